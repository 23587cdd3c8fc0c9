/*
 * Shortens a stack trace to at most limit frames. The filters run in order only while the trace is
 * still too long. If they leave it over the limit, the head-and-tail truncator cuts it to exactly
 * limit frames.
 */
package app.trace;

public class ChainedTraceFilter implements TraceFilter {
    public final int limit;
    public final TraceFilter[] filters;
    public final HeadTailTraceFilter truncator;

    public ChainedTraceFilter(int limit, TraceFilter... filters) {
        this.limit = limit;
        this.filters = filters;
        this.truncator = new HeadTailTraceFilter(limit);
    }

    @Override
    public StackTraceElement[] filter(StackTraceElement[] frames) {
        if (frames.length <= this.limit) {
            return frames;
        }
        StackTraceElement[] filtered = frames;
        for (TraceFilter traceFilter : this.filters) {
            if (filtered.length <= this.limit) {
                break;
            }
            filtered = traceFilter.filter(filtered);
        }
        return filtered.length > this.limit ? this.truncator.filter(filtered) : filtered;
    }
}
