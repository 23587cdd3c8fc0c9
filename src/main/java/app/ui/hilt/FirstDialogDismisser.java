/*
 * Lifecycle observer holding the first ActionDialogs dialog; when the owner stops or is destroyed,
 * it dismisses the dialog if still showing, and the dialog's dismiss listener then removes this
 * observer.
 */
package app.ui.hilt;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import kotlin.jvm.internal.Intrinsics;

public final class FirstDialogDismisser implements DefaultLifecycleObserver {
    public final AlertDialog dialog;

    public FirstDialogDismisser(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        Intrinsics.checkNotNullParameter(owner, "owner");
        // The isShowing guard skips a dialog that a button has already closed.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        Intrinsics.checkNotNullParameter(owner, "owner");
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
