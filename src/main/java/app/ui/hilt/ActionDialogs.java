/*
 * Shows a two-step confirmation flow with AlertDialogs built from view bindings. The first dialog
 * sits at the bottom of the screen. Its details button dismisses it and opens the second with the
 * same context, lifecycle and callback, while cancel dismisses it and calls onCancel. In the
 * second, confirm dismisses and calls onConfirm, and close only dismisses. Each dialog gets its
 * own dismisser observer on the lifecycle, added before show and removed by the dialog's dismiss
 * listener.
 */
package app.ui.hilt;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Lifecycle;

import app.databinding.FirstDialogBinding;
import app.databinding.SecondDialogBinding;
import app.makeup3.DialogStyles;

import kotlin.jvm.internal.Intrinsics;

public final class ActionDialogs {
    /**
     * Single shared instance created in the static initialiser; the class keeps no other state, so
     * nothing is shared between dialogs.
     */
    public static final ActionDialogs INSTANCE;

    private ActionDialogs() {} // 单例

    static {
        INSTANCE = new ActionDialogs();
    }

    /**
     * Within one flow started by showFirstDialog, at most one method fires: onCancel from the
     * first dialog or onConfirm from the second; closing the second or a lifecycle dismissal calls
     * neither.
     */
    public interface ActionCallback {
        void onConfirm();
        void onCancel();
    }

    /**
     * 第一个对话框：底部显示，有详情和取消按钮
     */
    public final void showFirstDialog(Context context,
                                      Lifecycle lifecycle,
                                      ActionCallback
                                              callback) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(lifecycle, "lifecycle");
        Intrinsics.checkNotNullParameter(callback, "callback");


        AlertDialog.Builder builder = new AlertDialog.Builder(context, DialogStyles.THEME);
        FirstDialogBinding binding = FirstDialogBinding.inflate(LayoutInflater.from(context));
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
        builder.setView(binding.getRoot());
        AlertDialog dialog = builder.create();
        Intrinsics.checkNotNullExpressionValue(dialog, "create(...)");
        // getWindow is nullable, so the bottom placement is applied only when a window exists.
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            android.view.WindowManager.LayoutParams params = window.getAttributes();
            params.verticalMargin = 0.2F;
        }

        // Details dismisses the first dialog before showing the second, so only one of the two is
        // left showing.
        binding.detailsButton.setOnClickListener(v -> onDetailsClick(dialog, context, lifecycle, callback,v));
        binding.cancelButton.setOnClickListener(v -> onCancelClick(dialog, callback,v));

        // 生命周期管理
        FirstDialogDismisser dismisser = new FirstDialogDismisser(dialog);
        // Set before addObserver and show, so any later dismissal, by button or by lifecycle,
        // removes the observer from the lifecycle.
        dialog.setOnDismissListener(d -> onFirstDialogDismissed(lifecycle, dismisser,d));
        lifecycle.addObserver(dismisser);

        dialog.show();
    }

    /**
     * 第二个对话框：有确认和关闭按钮
     */
    public final void showSecondDialog(Context context, Lifecycle lifecycle, ActionCallback
            callback) {
        // The window keeps its default placement here; only the first dialog is moved to the
        // bottom.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, DialogStyles.THEME);
        SecondDialogBinding binding = SecondDialogBinding.inflate(LayoutInflater.from(context));
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
        builder.setView(binding.getRoot());

        AlertDialog dialog = builder.create();
        Intrinsics.checkNotNullExpressionValue(dialog, "create(...)");

        binding.confirmButton.setOnClickListener(v -> onConfirmClick(dialog, callback,v));
        binding.closeButton.setOnClickListener(v -> onCloseClick(dialog,v));

        // 生命周期管理
        SecondDialogDismisser dismisser = new SecondDialogDismisser(dialog);
        // Same cleanup as the first dialog: dismissal by any route removes this dialog's observer.
        dialog.setOnDismissListener(d -> onSecondDialogDismissed(lifecycle, dismisser,d));
        lifecycle.addObserver(dismisser);

        dialog.show();
    }

    // --- 事件回调处理 ---

    public static final void onDetailsClick(AlertDialog dialog, Context context,
                                             Lifecycle lifecycle, ActionCallback callback, View
                                                     it) {
        dialog.dismiss();
        // Reuses the same callback, so the outcome of the second dialog reaches the caller of
        // showFirstDialog.
        INSTANCE.showSecondDialog(context, lifecycle, callback);
    }

    public static final void onCancelClick(AlertDialog dialog, ActionCallback callback, View it) {
        dialog.dismiss();
        // Dismiss runs before onCancel, so the callback sees the dialog already closing.
        callback.onCancel();
    }

    public static final void onFirstDialogDismissed(Lifecycle lifecycle,
                                                     FirstDialogDismisser dismisser, DialogInterface it) {
        lifecycle.removeObserver(dismisser);
    }

    public static final void onConfirmClick(AlertDialog dialog, ActionCallback callback, View it) {
        dialog.dismiss();
        callback.onConfirm();
    }

    public static final void onCloseClick(AlertDialog dialog, View it) {
        // Close reports no outcome; the caller gets neither onConfirm nor onCancel.
        dialog.dismiss();
    }

    public static final void onSecondDialogDismissed(Lifecycle lifecycle,
                                                      SecondDialogDismisser dismisser, DialogInterface it) {
        lifecycle.removeObserver(dismisser);
    }

}
