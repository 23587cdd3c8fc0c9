package app.ui.hilt;

import androidx.appcompat.app.b_2;
import androidx.lifecycle.f_2;
import androidx.lifecycle.w_2;

import oi.t_2;

/**
 * Observer owned by one dialog; ActionDialogs removes it when that dialog is dismissed.
 */
public final class FirstDialogDismisser implements f_2 {
    public final b_2 dialog;

    public FirstDialogDismisser(b_2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void w(w_2 owner) {
        t_2.h(owner, "owner");
        // Dismisses only a showing dialog, so late calls do nothing.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onDestroy(w_2 owner) {
        t_2.h(owner, "owner");
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
