/*
 * Callbacks through which the drag listener tests, reads and sets an adapter position's selection.
 */
package app.dragselect;

public interface SelectionHost {
    boolean isSelectable(int index);

    boolean isItemSelected(int index);

    void setItemSelected(int index, boolean isSelected);
}
