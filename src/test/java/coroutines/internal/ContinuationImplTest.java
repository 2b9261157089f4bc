/*
 * Drives ContinuationImpl through small frames: each Frame runs a lambda as its invokeSuspend
 * body, Completion records whatever reaches the end of a chain, and Interceptor counts
 * interception requests and records what it is asked to release. The tests build a chain of two
 * frames ending in a Completion, resume the inner one and check what arrives at the end: a mapped
 * value, a failure, or nothing after a suspension. The other tests check that intercepted() asks
 * the context's interceptor once and keeps its answer, that resuming releases that answer, and
 * that toString is built from DebugMetadata.
 */
package coroutines.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

import kotlin.ResultKt;
import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import org.junit.Test;

public class ContinuationImplTest {
    /** A frame whose body maps the result it is resumed with. */
    static class Frame extends ContinuationImpl {
        /**
         * Whatever the lambda returns is the frame's result, so a lambda that returns
         * COROUTINE_SUSPENDED makes the frame suspend.
         */
        final UnaryOperator<Object> body;

        Frame(Continuation<Object> completion, CoroutineContext context, UnaryOperator<Object> body) {
            super(completion, context);
            this.body = body;
        }

        @Override
        protected Object invokeSuspend(Object result) {
            return body.apply(result);
        }
    }

    @DebugMetadata(f = "Job.kt", l = {12, 20}, m = "run", c = "demo.Job")
    static class DescribedFrame extends Frame {
        int label = 2;

        DescribedFrame() {
            super(null, EmptyCoroutineContext.INSTANCE, r -> r);
        }
    }

    /** The end of a chain: keeps what it is resumed with. */
    static class Completion implements Continuation<Object> {
        /**
         * Results are kept exactly as resumeWith receives them, so a failure arrives wrapped and
         * is only raised again by ResultKt.throwOnFailure.
         */
        final List<Object> results = new ArrayList<>();

        @Override
        public CoroutineContext getContext() {
            return EmptyCoroutineContext.INSTANCE;
        }

        @Override
        public void resumeWith(Object result) {
            results.add(result);
        }
    }

    static class Interceptor extends AbstractCoroutineContextElement implements ContinuationInterceptor {
        int intercepts;
        Continuation<?> released;
        /**
         * The same wrapper is handed out for every continuation, so the tests can compare it by
         * identity.
         */
        final Completion wrapper = new Completion();

        Interceptor() {
            super(ContinuationInterceptor.Key);
        }

        @SuppressWarnings("unchecked")
        @Override
        public <T> Continuation<T> interceptContinuation(Continuation<? super T> continuation) {
            intercepts++;
            return (Continuation<T>) wrapper;
        }

        @Override
        public void releaseInterceptedContinuation(Continuation<?> continuation) {
            released = continuation;
        }
    }

    @Test
    public void resultsAndFailuresArePassedUpTheChain() {
        Completion end = new Completion();
        // Traced: "value" becomes "value inner" in the inner frame and "value inner outer" in the
        // outer frame before it reaches end.
        new Frame(outer(end), EmptyCoroutineContext.INSTANCE, r -> r + " inner").resumeWith("value");
        assertEquals(List.of("value inner outer"), end.results);

        // The exception thrown here must reach the outer frame as a failure result, which
        // throwOnFailure raises again, so end records a failure as its second entry.
        new Frame(outer(end), EmptyCoroutineContext.INSTANCE, r -> {
            throw new IllegalStateException("broken");
        }).resumeWith("value");
        assertThrows(IllegalStateException.class, () -> ResultKt.throwOnFailure(end.results.get(1)));
    }

    /** A frame that hands a failure on and adds to a value. */
    private static Frame outer(Completion end) {
        return new Frame(end, EmptyCoroutineContext.INSTANCE, r -> {
            ResultKt.throwOnFailure(r);
            return r + " outer";
        });
    }

    @Test
    public void suspensionStopsTheWalk() {
        Completion end = new Completion();
        Frame outer = new Frame(end, EmptyCoroutineContext.INSTANCE, r -> r);
        // Once the inner frame suspends, the outer frame must not be resumed, so end stays empty.
        new Frame(outer, EmptyCoroutineContext.INSTANCE, r -> IntrinsicsKt.getCOROUTINE_SUSPENDED()).resumeWith("value");
        assertEquals(List.of(), end.results);
    }

    @Test
    public void interceptorIsAskedOnceAndGetsTheResultBack() {
        Interceptor interceptor = new Interceptor();
        Frame frame = new Frame(new Completion(), interceptor, r -> r);
        assertSame(interceptor.wrapper, frame.intercepted());
        // The count stays at 1, which shows that the second call reuses the first answer.
        assertSame(interceptor.wrapper, frame.intercepted());
        assertEquals(1, interceptor.intercepts);

        frame.resumeWith("value");
        assertSame(interceptor.wrapper, interceptor.released);

        Frame plain = new Frame(new Completion(), EmptyCoroutineContext.INSTANCE, r -> r);
        // With no interceptor in the context, the frame stands for itself.
        assertSame(plain, plain.intercepted());
    }

    @Test
    public void toStringNamesTheFrame() {
        assertEquals("Continuation at demo.Job.run(Job.kt:20)", new DescribedFrame().toString());
        Frame plain = new Frame(null, EmptyCoroutineContext.INSTANCE, r -> r);
        // Frame carries no DebugMetadata, so no stack trace element exists and toString falls back
        // to the class name.
        assertNull(plain.getStackTraceElement());
        assertEquals("Continuation at " + Frame.class.getName(), plain.toString());
    }
}
