package app.trace;

import java.util.HashMap;
import java.util.Map;

public class RepeatFoldingTraceFilter implements TraceFilter {
    public final int maxRepeats;

    public RepeatFoldingTraceFilter(int i) {
        this.maxRepeats = i;
    }

    /**
     * True when frames [i, i2) repeat immediately at [i2, 2*i2-i); false if that second block
     * would run past the end.
     */
    public static boolean isRepeatingSequence(StackTraceElement[] stackTraceElementArr, int i, int i2) {
        int i3 = i2 - i;
        int i4 = i2 + i3;
        if (i4 > stackTraceElementArr.length) {
            return false;
        }
        for (int i5 = 0; i5 < i3; i5++) {
            if (!stackTraceElementArr[i + i5].equals(stackTraceElementArr[i2 + i5])) {
                return false;
            }
        }
        return true;
    }

    // Copies the frames, keeping at most the given number of consecutive repeats of a frame sequence.
    public static StackTraceElement[] collapseRepeats(StackTraceElement[] stackTraceElementArr, int i) {
        // Maps a frame to the index where it was last examined; frames inside a skipped block are
        // not recorded.
        Map hashMap = new HashMap();
        StackTraceElement[] stackTraceElementArr2 = new StackTraceElement[stackTraceElementArr.length];
        int i2 = 0;
        int i3 = 0;
        // Number of consecutive copies of the current block kept so far, counting the first
        // occurrence.
        int i4 = 1;
        while (i2 < stackTraceElementArr.length) {
            int position = i2;
            StackTraceElement stackTraceElement = stackTraceElementArr[i2];
            Integer num = (Integer) hashMap.get(stackTraceElement);
            if (num == null || !isRepeatingSequence(stackTraceElementArr, num.intValue(), i2)) {
                stackTraceElementArr2[i3] = stackTraceElementArr[i2];
                i3++;
                i4 = 1;
            } else {
                int intValue = i2 - num.intValue();
                if (i4 < i) {
                    System.arraycopy(stackTraceElementArr, i2, stackTraceElementArr2, i3, intValue);
                    i3 += intValue;
                    i4++;
                }
                // Skips the whole repeated block whether or not it was copied; minus one for the
                // loop's own increment. With maxRepeats 2, A B A B A B folds to A B A B.
                i2 += intValue - 1;
            }
            hashMap.put(stackTraceElement, Integer.valueOf(position));
            i2++;
        }
        StackTraceElement[] stackTraceElementArr3 = new StackTraceElement[i3];
        System.arraycopy(stackTraceElementArr2, 0, stackTraceElementArr3, 0, i3);
        return stackTraceElementArr3;
    }

    @Override
    public StackTraceElement[] filter(StackTraceElement[] stackTraceElementArr) {
        StackTraceElement[] collapseRepeats = collapseRepeats(stackTraceElementArr, this.maxRepeats);
        // Returns the original array when nothing was folded.
        return collapseRepeats.length < stackTraceElementArr.length ? collapseRepeats : stackTraceElementArr;
    }
}
