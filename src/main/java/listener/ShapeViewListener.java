package listener;

/**
 * Listener a shape cutout view can be given; the view keeps it for its owner.
 */
public interface ShapeViewListener {
}
