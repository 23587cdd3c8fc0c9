package app.trace;

import java.util.Stack;

public class ThrowableInfo {
    public final ThrowableInfo cause;
    public final String className;
    public final String message;
    public final StackTraceElement[] stackTrace;

    public ThrowableInfo(String str, String str2, StackTraceElement[] stackTraceElementArr, ThrowableInfo throwableInfo) {
        this.message = str;
        this.className = str2;
        this.stackTrace = stackTraceElementArr;
        this.cause = throwableInfo;
    }

    /**
     * Pushes the cause chain onto a stack so the innermost cause is built first and each outer
     * info links to it; null input gives null.
     */
    public static ThrowableInfo fromThrowable(Throwable th, TraceFilter traceFilter) {
        Stack stack = new Stack();
        while (th != null) {
            stack.push(th);
            th = th.getCause();
        }
        ThrowableInfo throwableInfo = null;
        while (!stack.isEmpty()) {
            Throwable th2 = (Throwable) stack.pop();
            throwableInfo = new ThrowableInfo(th2.getLocalizedMessage(), th2.getClass().getName(), traceFilter.filter(th2.getStackTrace()), throwableInfo);
        }
        return throwableInfo;
    }
}
