package cpu;

public final class MathUtils {
    public static final MathUtils INSTANCE = new MathUtils();

    /**
     * Computes (d2 - d) * d3 / d4; (2.3, 2.4, 5, 0.2) gives 2.5.
     */
    public static final double scaledRatio(double d, double d2, double d3, double d4) {
        return ((d2 - d) * d3) / d4;
    }

}
