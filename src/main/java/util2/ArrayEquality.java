/*
 * Static helpers that delegate to Arrays.equals for byte, int, long and short arrays: two nulls
 * count as equal, a single null as unequal, and otherwise the arrays must match in length and
 * element by element.
 */
package util2;

import java.util.Arrays;

public abstract class ArrayEquality {
    public static boolean equalsBytes(byte[] first, byte[] second) {
        return Arrays.equals(first, second);
    }

    public static boolean equalsInts(int[] first, int[] second) {
        return Arrays.equals(first, second);
    }

    public static boolean equalsLongs(long[] first, long[] second) {
        return Arrays.equals(first, second);
    }

    public static boolean equalsShorts(short[] first, short[] second) {
        return Arrays.equals(first, second);
    }
}
