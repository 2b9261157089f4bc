package coroutines.internal;

import java.io.Serializable;

import x3.i_2;
import x3.j_2;

public abstract class BaseContinuationImpl implements a4.d_2<Object>, CoroutineStackFrame, Serializable {
    private a4.d_2<Object> completion;

    @Override // coroutines.internal.CoroutineStackFrame
    public CoroutineStackFrame getCallerFrame() {
        a4.d_2<Object> caller = this.completion;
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

    @Override // a4.d_2
    public final void resumeWith(Object obj) {
        BaseContinuationImpl current = this;
        // Walking the completion chain in a loop, not by recursive resumeWith calls, keeps stack
        // depth fixed however long the chain is.
        while (true) {
            g_2.a(current);
            BaseContinuationImpl frame = current;
            a4.d_2 completion = frame.completion;
            j4.g_2.b(completion);
            try {
                Object outcome = frame.invokeSuspend(obj);
                // Returning the b4.b_2.b() object stops here, skipping releaseIntercepted and
                // leaving the caller unresumed.
                if (outcome == b4.b_2.b()) {
                    return;
                }
                i_2.a_2 resultCompanion = i_2.e;
                obj = i_2.a(outcome);
            } catch (Throwable th) {
                i_2.a_2 resultCompanion = i_2.e;
                obj = i_2.a(j_2.a(th));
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
