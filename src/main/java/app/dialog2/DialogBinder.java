/*
 * Shows a dialog inside a host fragment's child fragment manager and hooks a callback that gets
 * the dialog once its create listener fires, returning the dialog so calls can be chained.
 */
package app.dialog2;

import androidx.fragment.app.Fragment;

import app.dialog.BaseDialogFragment;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public abstract class DialogBinder {

    public static final <T extends BaseDialogFragment> T bindCreateListener(
            T dialog, Fragment fragment,
            Function1<? super T, Unit> onCreate) {
        Intrinsics.checkNotNullParameter(dialog, "<this>");
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        // The dialog's class name is also its tag, so a call is skipped while a dialog of the same
        // class is already in the child manager; the dialog is returned either way, but onCreate
        // is wired only when it is shown.
        if (fragment.isAdded() && fragment.isResumed() &&
                fragment.getChildFragmentManager().findFragmentByTag(dialog.getClass().getName()) == null) {
            dialog.show(fragment.getChildFragmentManager(), dialog.getClass().getName());
            dialog.setOnCreateListener(it -> {
                Intrinsics.checkNotNullParameter(it, "it");
                if (onCreate != null) {
                    onCreate.invoke(dialog);
                }
                return Unit.INSTANCE;
            });
        }
        return dialog;
    }
}
