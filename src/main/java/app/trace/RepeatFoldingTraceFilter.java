/*
 * Folds recursion-like runs in a stack trace. collapseRepeats walks the frames, remembering where
 * each frame was last seen. When the block starting at that earlier spot repeats right away, the
 * next block is treated as a repeat. Each run keeps at most maxRepeats copies of the block, the
 * first included. filter returns the folded array only when it is shorter.
 */
package app.trace;

import java.util.HashMap;
import java.util.Map;

public class RepeatFoldingTraceFilter implements TraceFilter {
    public final int maxRepeats;

    public RepeatFoldingTraceFilter(int maxRepeats) {
        this.maxRepeats = maxRepeats;
    }

    /**
     * True when frames [start, end) repeat immediately at [end, 2*end-start); false if that second block
     * would run past the end.
     */
    public static boolean isRepeatingSequence(StackTraceElement[] frames, int start, int end) {
        int length = end - start;
        int secondEnd = end + length;
        if (secondEnd > frames.length) {
            return false;
        }
        for (int offset = 0; offset < length; offset++) {
            if (!frames[start + offset].equals(frames[end + offset])) {
                return false;
            }
        }
        return true;
    }

    // Copies the frames, keeping at most the given number of consecutive repeats of a frame sequence.
    public static StackTraceElement[] collapseRepeats(StackTraceElement[] frames, int maxRepeats) {
        Map hashMap = new HashMap();
        StackTraceElement[] folded = new StackTraceElement[frames.length];
        int index = 0;
        int foldedCount = 0;
        int repeatCount = 1;
        while (index < frames.length) {
            int position = index;
            StackTraceElement stackTraceElement = frames[index];
            Integer lastIndex = (Integer) hashMap.get(stackTraceElement);
            // A frame is copied alone when it is unseen or when the block since its last sighting
            // does not repeat; either case ends the current run.
            if (lastIndex == null || !isRepeatingSequence(frames, lastIndex.intValue(), index)) {
                folded[foldedCount] = frames[index];
                foldedCount++;
                repeatCount = 1;
            } else {
                int blockLength = index - lastIndex.intValue();
                // With maxRepeats 2, the frames A B A B A B C become A B A B C: the third A B
                // block is dropped.
                if (repeatCount < maxRepeats) {
                    System.arraycopy(frames, index, folded, foldedCount, blockLength);
                    foldedCount += blockLength;
                    repeatCount++;
                }
                // Skips the rest of the block; with the increment below, index lands just past it
                // whether or not it was copied.
                index += blockLength - 1;
            }
            hashMap.put(stackTraceElement, Integer.valueOf(position));
            index++;
        }
        StackTraceElement[] result = new StackTraceElement[foldedCount];
        System.arraycopy(folded, 0, result, 0, foldedCount);
        return result;
    }

    @Override
    public StackTraceElement[] filter(StackTraceElement[] frames) {
        StackTraceElement[] folded = collapseRepeats(frames, this.maxRepeats);
        return folded.length < frames.length ? folded : frames;
    }
}
