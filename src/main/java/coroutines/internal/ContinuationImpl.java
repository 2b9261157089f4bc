/*
 * Adds a coroutine context and a cached, interceptor-wrapped view of the continuation to
 * BaseContinuationImpl. intercepted() builds the wrapper on first use from the context's
 * ContinuationInterceptor; when the frame finishes, resumeWith's call to releaseIntercepted hands
 * that wrapper back to the interceptor and leaves a completed marker in its place.
 */
package coroutines.internal;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.jvm.internal.CompletedContinuation;
import kotlin.jvm.internal.Intrinsics;

public abstract class ContinuationImpl extends BaseContinuationImpl {
    private CoroutineContext _context;
    /**
     * Transient, so it is dropped on serialization and built again by intercepted() when next
     * needed.
     */
    private transient Continuation<Object> intercepted;

    public ContinuationImpl(Continuation<Object> completion, CoroutineContext _context) {
        super(completion);
        this._context = _context;
    }

    @Override
    protected void releaseIntercepted() {
        Continuation<Object> interceptedContinuation = this.intercepted;
        // Nothing is released when no wrapper was built, or when the cache holds this object
        // because no wrapper was made.
        if (interceptedContinuation != null && interceptedContinuation != this) {
            ContinuationInterceptor interceptor = getContext().get(ContinuationInterceptor.Key);
            // While a wrapper exists, the interceptor that made it must still be in the context.
            Intrinsics.checkNotNull(interceptor);
            interceptor.releaseInterceptedContinuation(interceptedContinuation);
        }
        // Marks the frame finished; a later intercepted() call returns this marker instead of
        // asking the interceptor again.
        this.intercepted = CompletedContinuation.INSTANCE;
    }

    /**
     * Computed once and cached; with no interceptor, or when interceptContinuation returns null,
     * this continuation itself is cached.
     */
    public final Continuation<Object> intercepted() {
        Continuation<Object> result = this.intercepted;
        if (result == null) {
            ContinuationInterceptor interceptor = getContext().get(ContinuationInterceptor.Key);
            if (interceptor == null || (result = interceptor.interceptContinuation(this)) == null) {
                result = this;
            }
            this.intercepted = result;
        }
        return result;
    }

    @Override
    public CoroutineContext getContext() {
        CoroutineContext context = this._context;
        Intrinsics.checkNotNull(context);
        return context;
    }
}
