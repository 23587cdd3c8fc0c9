/*
 * Lifecycle observer holding the second ActionDialogs dialog; when the owner stops or is
 * destroyed, it closes that dialog if still visible, and the dialog's dismiss listener then
 * unregisters this observer.
 */
package app.ui.hilt;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import kotlin.jvm.internal.Intrinsics;

public final class SecondDialogDismisser implements DefaultLifecycleObserver {

    public final AlertDialog dialog;

    public SecondDialogDismisser(AlertDialog dialog) {
        this.dialog = dialog;
    }

 
    @Override
    public void onStop(LifecycleOwner owner) {
        Intrinsics.checkNotNullParameter(owner, "owner");
        // The guard skips a dialog already closed by confirm or close.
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
