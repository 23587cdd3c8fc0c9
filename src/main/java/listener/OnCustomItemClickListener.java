package listener;

/**
 * Click on an item of a custom list view.
 */
public interface OnCustomItemClickListener {
    void onItemClick(int position);
}
