/*
 * Holds the penalty helper that DeviceScorer subtracts from each frequency band's top score.
 */
package cpu;

public final class MathUtils {
    public static final MathUtils INSTANCE = new MathUtils();

    /**
     * Computes (base - value) * factor / step; (2.3, 2.4, 5, 0.2) gives 2.5.
     */
    public static final double scaledRatio(double value, double base, double factor, double step) {
        return ((base - value) * factor) / step;
    }

}
