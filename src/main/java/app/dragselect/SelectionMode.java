package app.dragselect;

/** How DragSelectTouchListener selects: PATH toggles each item passed over, RANGE selects from the start index. */
public enum SelectionMode {
    RANGE,
    PATH
}
