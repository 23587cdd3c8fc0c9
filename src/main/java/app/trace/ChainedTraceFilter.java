package app.trace;

/**
 * Applies its filters in order until the trace fits within limit, then falls back to head/tail
 * truncation if it is still too long.
 */
public class ChainedTraceFilter implements TraceFilter {
    public final int limit;
    public final TraceFilter[] filters;
    public final HeadTailTraceFilter truncator;

    public ChainedTraceFilter(int i, TraceFilter... traceFilterArr) {
        this.limit = i;
        this.filters = traceFilterArr;
        this.truncator = new HeadTailTraceFilter(i);
    }

    @Override
    public StackTraceElement[] filter(StackTraceElement[] stackTraceElementArr) {
        // A trace already within limit comes back as the same array, untouched.
        if (stackTraceElementArr.length <= this.limit) {
            return stackTraceElementArr;
        }
        StackTraceElement[] stackTraceElementArr3 = stackTraceElementArr;
        for (TraceFilter traceFilter : this.filters) {
            if (stackTraceElementArr3.length <= this.limit) {
                break;
            }
            stackTraceElementArr3 = traceFilter.filter(stackTraceElementArr3);
        }
        return stackTraceElementArr3.length > this.limit ? this.truncator.filter(stackTraceElementArr3) : stackTraceElementArr3;
    }
}
