package calc;

/**
 * Placement arithmetic of the cutout shape tool.
 */
public final class MathUtils {
    private MathUtils() {
    }

    /**
     * Offset that puts the middle of a span of the given size, scaled, on point: point - size *
     * scale / divisor (divisor 2 for the middle).
     */
    public static float offsetToCenter(float size, float scale, float divisor, float point) {
        return point - size * scale / divisor;
    }
}
