/*
 * Truncates a trace longer than maxLength to its first and last frames, giving the head the larger
 * share.
 */
package app.trace;

public class HeadTailTraceFilter implements TraceFilter {
    public final int maxLength;

    public HeadTailTraceFilter(int maxLength) {
        this.maxLength = maxLength;
    }

    @Override
    public StackTraceElement[] filter(StackTraceElement[] frames) {
        if (frames.length <= this.maxLength) {
            return frames;
        }
        // With maxLength 5 on 12 frames, tail is 2 and head is 3, so frames 0-2 and 10-11 are
        // kept; an odd limit gives the head the extra frame.
        int tailCount = this.maxLength / 2;
        int headCount = this.maxLength - tailCount;
        StackTraceElement[] trimmed = new StackTraceElement[this.maxLength];
        System.arraycopy(frames, 0, trimmed, 0, headCount);
        System.arraycopy(frames, frames.length - tailCount, trimmed, headCount, tailCount);
        return trimmed;
    }
}
