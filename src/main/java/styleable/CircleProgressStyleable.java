package styleable;

/**
 * Attributes of CircleProgressView: index 0 is the ring colour, index 1 the stroke width.
 */
public final class CircleProgressStyleable {
    private CircleProgressStyleable() {
    }

    public static final int[] attrs = hd.filter.camera.R.styleable.CircleProgressView;
}
