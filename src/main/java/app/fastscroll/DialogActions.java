/*
 * Declares three no-argument callbacks for a dialog's primary action, secondary action and
 * dismissal.
 */
package app.fastscroll;

public interface DialogActions {

    void onPrimary();

    void onSecondary();

    void onDismiss();
}
