package widget;

/**
 * Told when the cutout view's undo/redo state or its shape changes.
 */
public interface CutoutViewListener {
    /** 3 no history, 2 nothing to redo, 1 nothing to undo, 0 both possible. */
    void onStateChanged(int state);

    void onShapeChanged();
}
