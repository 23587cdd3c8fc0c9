package app.dialog2;

import androidx.fragment.app.Fragment;

import app.dialog.BaseDialogFragment;

import kotlin.Unit;

import app.func.l_2;

import oi.t_2;

public abstract class DialogBinder {

    public static final BaseDialogFragment bindDismissListener(
            BaseDialogFragment dialog, Fragment fragment,
            l_2 onDismiss) {
        t_2.h(dialog, "<this>");
        t_2.h(fragment, "fragment");
        // The class name is used as the tag, so a dialog of the same class is not shown while one
        // is present. The dialog is returned whether or not it was shown.
        if (fragment.J2() && fragment.S2() &&
                fragment.V1().n0(dialog.getClass().getName()) == null) {
            dialog.V4(fragment.V1(), dialog.getClass().getName());
            dialog.setOnCreateListener(it -> {
                t_2.h(it, "it");
                if (onDismiss != null) {
                    onDismiss.a(dialog);
                }
                return Unit.INSTANCE;
            });
        }
        return dialog;
    }
}
