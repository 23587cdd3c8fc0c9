/*
 * Immutable snapshot of a throwable and its cause chain, with each stack trace passed through a
 * TraceFilter. fromThrowable pushes the chain onto a stack and pops from the root cause outward,
 * so each node is built after its cause and can link to it. It returns the outermost throwable, or
 * null for null input.
 */
package app.trace;

import java.util.Stack;

public class ThrowableInfo {
    public final ThrowableInfo cause;
    public final String className;
    public final String message;
    public final StackTraceElement[] stackTrace;

    public ThrowableInfo(String message, String className, StackTraceElement[] stackTrace, ThrowableInfo cause) {
        this.message = message;
        this.className = className;
        this.stackTrace = stackTrace;
        this.cause = cause;
    }

    public static ThrowableInfo fromThrowable(Throwable th, TraceFilter traceFilter) {
        Stack stack = new Stack();
        while (th != null) {
            stack.push(th);
            th = th.getCause();
        }
        ThrowableInfo throwableInfo = null;
        while (!stack.isEmpty()) {
            Throwable current = (Throwable) stack.pop();
            throwableInfo = new ThrowableInfo(current.getLocalizedMessage(), current.getClass().getName(), traceFilter.filter(current.getStackTrace()), throwableInfo);
        }
        return throwableInfo;
    }
}
