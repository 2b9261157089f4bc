/*
 * Exposes a continuation as a stack frame linked to its caller.
 */
package coroutines.internal;

public interface CoroutineStackFrame {
    CoroutineStackFrame getCallerFrame();

    StackTraceElement getStackTraceElement();
}
