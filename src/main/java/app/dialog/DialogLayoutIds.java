package app.dialog;

/**
 * Layouts of the card-button dialogs.
 */
public abstract class DialogLayoutIds {
    public static int messageDialog = hd.filter.camera.R.layout.message_dialog_lock;
}
