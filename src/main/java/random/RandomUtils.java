package random;

/**
 * Bit and range helpers shared by the Random2 implementations.
 */
public final class RandomUtils {
    private RandomUtils() {
    }

    /**
     * The upper bitCount bits of value as a non-negative int; 0 when bitCount is 0.
     */
    public static int takeUpperBits(int value, int bitCount) {
        return (value >>> (32 - bitCount)) & ((-bitCount) >> 31);
    }

    /**
     * The floor of log2(value) for a positive value.
     */
    public static int fastLog2(int value) {
        return 31 - Integer.numberOfLeadingZeros(value);
    }

    public static void checkRangeBounds(int from, int until) {
        if (until <= from) {
            throw new IllegalArgumentException("Random range is empty: [" + from + ", " + until + ").");
        }
    }
}
