package app.fastscroll;

/**
 * Callbacks from ActionDialog; onConfirm runs just before the dialog cancels.
 */
public interface DialogListener {
    void onConfirm();

    void onStateChanged(boolean state);

    abstract class DialogListenerUtil {
        public static void dispatchStateChanged(DialogListener listener, boolean state) {}
    }
}
