package coroutines.internal;

import java.io.Serializable;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.DebugProbesKt;
import kotlin.jvm.internal.Intrinsics;

public abstract class BaseContinuationImpl implements Continuation<Object>, CoroutineStackFrame, Serializable {
    private Continuation<Object> completion;

    public BaseContinuationImpl(Continuation<Object> completion) {
        this.completion = completion;
    }

    @Override // coroutines.internal.CoroutineStackFrame
    public CoroutineStackFrame getCallerFrame() {
        Continuation<Object> caller = this.completion;
        if (caller instanceof CoroutineStackFrame) {
            return (CoroutineStackFrame) caller;
        }
        return null;
    }

    @Override // coroutines.internal.CoroutineStackFrame
    public StackTraceElement getStackTraceElement() {
        return f_2.d(this);
    }

    protected abstract Object invokeSuspend(Object obj);

    protected void releaseIntercepted() {
    }

    @Override // kotlin.coroutines.Continuation
    public final void resumeWith(Object obj) {
        BaseContinuationImpl current = this;
        // Walking the completion chain in a loop, not by recursive resumeWith calls, keeps stack
        // depth fixed however long the chain is.
        while (true) {
            DebugProbesKt.probeCoroutineResumed(current);
            BaseContinuationImpl frame = current;
            Continuation completion = frame.completion;
            Intrinsics.checkNotNull(completion);
            try {
                Object outcome = frame.invokeSuspend(obj);
                // Returning the COROUTINE_SUSPENDED object stops here, skipping releaseIntercepted
                // and leaving the caller unresumed.
                if (outcome == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    return;
                }
                Result.Companion resultCompanion = Result.Companion;
                obj = outcome;
            } catch (Throwable th) {
                Result.Companion resultCompanion = Result.Companion;
                obj = ResultKt.createFailure(th);
            }
            frame.releaseIntercepted();
            // The first completion that is not a BaseContinuationImpl gets resumeWith once and
            // ends the walk.
            if (!(completion instanceof BaseContinuationImpl)) {
                completion.resumeWith(obj);
                return;
            }
            current = (BaseContinuationImpl) completion;
        }
    }

    public String toString() {
        StringBuilder sbAppend = new StringBuilder().append("Continuation at ");
        Object stackTraceElement = getStackTraceElement();
        if (stackTraceElement == null) {
            stackTraceElement = getClass().getName();
        }
        return sbAppend.append(stackTraceElement).toString();
    }
}
