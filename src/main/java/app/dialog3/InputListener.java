package app.dialog3;

/**
 * Input of an InputDialog: isValid decides whether confirm is accepted, onConfirm then gets the
 * text.
 */
public interface InputListener {
    void onConfirm(String text);

    boolean isValid(String text);
}
