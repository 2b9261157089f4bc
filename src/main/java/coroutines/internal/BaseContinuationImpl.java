/*
 * Runs one suspended frame of a chain of continuations and forwards its outcome to the caller
 * stored in completion. resumeWith calls invokeSuspend, turns a thrown exception into a failure
 * result, releases the frame's interception hook, then climbs to the completion in a loop rather
 * than by recursion and feeds it that result. It stops when a frame suspends or when the
 * completion is not of this class, which is then resumed directly. getCallerFrame and
 * getStackTraceElement let debuggers walk the chain.
 */
package coroutines.internal;

import java.io.Serializable;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.DebugProbesKt;
import kotlin.jvm.internal.Intrinsics;

public abstract class BaseContinuationImpl implements Continuation<Object>, CoroutineStackFrame, Serializable {
    /**
     * The continuation resumed with this frame's result; resumeWith requires it to be non-null.
     */
    private Continuation<Object> completion;

    public BaseContinuationImpl(Continuation<Object> completion) {
        this.completion = completion;
    }

    @Override
    public CoroutineStackFrame getCallerFrame() {
        Continuation<Object> caller = this.completion;
        if (caller instanceof CoroutineStackFrame) {
            return (CoroutineStackFrame) caller;
        }
        return null;
    }

    @Override
    public StackTraceElement getStackTraceElement() {
        return DebugMetadataReader.getStackTraceElement(this);
    }

    protected abstract Object invokeSuspend(Object result);

    protected void releaseIntercepted() {
    }

    @Override
    public final void resumeWith(Object result) {
        BaseContinuationImpl current = this;
        while (true) {
            DebugProbesKt.probeCoroutineResumed(current);
            Continuation<Object> completion = current.completion;
            Intrinsics.checkNotNull(completion);
            try {
                Object outcome = current.invokeSuspend(result);
                // Returning the COROUTINE_SUSPENDED object stops here, skipping releaseIntercepted
                // and leaving the caller unresumed.
                if (outcome == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    return;
                }
                result = outcome;
            } catch (Throwable exception) {
                // The failure becomes the next frame's input, so an exception travels up the chain
                // until some invokeSuspend handles it.
                result = ResultKt.createFailure(exception);
            }
            current.releaseIntercepted();
            if (!(completion instanceof BaseContinuationImpl)) {
                completion.resumeWith(result);
                return;
            }
            current = (BaseContinuationImpl) completion;
        }
    }

    public String toString() {
        Object stackTraceElement = getStackTraceElement();
        if (stackTraceElement == null) {
            stackTraceElement = getClass().getName();
        }
        return "Continuation at " + stackTraceElement;
    }
}
