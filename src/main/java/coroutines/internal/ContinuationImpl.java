package coroutines.internal;

public abstract class ContinuationImpl extends BaseContinuationImpl {
    private a4.f_2 _context;
    /**
     * Transient, so after deserialization it is null and intercepted() looks it up again.
     */
    private transient a4.d_2<Object> intercepted;

    @Override // coroutines.internal.BaseContinuationImpl
    protected void releaseIntercepted() {
        a4.d_2<Object> interceptedContinuation = this.intercepted;
        if (interceptedContinuation != null && interceptedContinuation != this) {
            a4.f_2.b_2 element = getContext().get(a4.e_2.a_5);
            j4.g_2.b(element);
            ((a4.e_2) element).w(interceptedContinuation);
        }
        this.intercepted = b_2.e;
    }

    /**
     * Computed once and cached; with no interceptor, or when u returns null, this continuation
     * itself is cached.
     */
    public final a4.d_2<Object> intercepted() {
        a4.d_2<Object> result = this.intercepted;
        if (result == null) {
            a4.e_2 interceptor = getContext().get(a4.e_2.a_5);
            if (interceptor == null || (result = interceptor.u(this)) == null) {
                result = this;
            }
            this.intercepted = result;
        }
        return result;
    }

    @Override // a4.d_2
    public a4.f_2 getContext() {
        a4.f_2 context = this._context;
        j4.g_2.b(context);
        return context;
    }
}
