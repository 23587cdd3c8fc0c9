package listener;

/**
 * Implemented by the shop activities: a shop page asks its host to close it.
 */
public interface ShopCloseListener {
    void onCancel();
}
