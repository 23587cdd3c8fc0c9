package app.trace;

public class HeadTailTraceFilter implements TraceFilter {
    public final int maxLength;

    public HeadTailTraceFilter(int i) {
        this.maxLength = i;
    }

    @Override
    public StackTraceElement[] filter(StackTraceElement[] stackTraceElementArr) {
        // Returns the input array itself when nothing needs cutting.
        if (stackTraceElementArr.length <= this.maxLength) {
            return stackTraceElementArr;
        }
        int i = this.maxLength;
        int i2 = i / 2;
        // On odd limits the head gets the extra frame: maxLength 5 keeps the first 3 and the last
        // 2 frames.
        int i3 = i - i2;
        StackTraceElement[] stackTraceElementArr2 = new StackTraceElement[i];
        System.arraycopy(stackTraceElementArr, 0, stackTraceElementArr2, 0, i3);
        System.arraycopy(stackTraceElementArr, stackTraceElementArr.length - i2, stackTraceElementArr2, i3, i2);
        return stackTraceElementArr2;
    }
}
