package app.ui.hilt;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.b_2;
import androidx.lifecycle.o_2;

import app.databinding.FirstDialogBinding;
import app.databinding.SecondDialogBinding;
import app.makeup3.DialogStyles;

import oi.t_2;

/**
 * Two chained dialogs. The first offers details or cancel, details opens the second, and only its
 * confirm button reports onConfirm.
 */
public final class ActionDialogs {
    public static final ActionDialogs INSTANCE;

    private ActionDialogs() {} // 单例

    static {
        INSTANCE = new ActionDialogs();
    }

    public interface ActionCallback {
        void onConfirm();
        void onCancel();
    }

    /**
     * 第一个对话框：底部显示，有详情和取消按钮
     */
    public final void showFirstDialog(Context context,
                                      o_2 lifecycle,
                                      ActionCallback
                                              callback) {
        // Only showFirstDialog checks its arguments; showSecondDialog receives them from here
        // through onDetailsClick.
        t_2.h(context, "context");
        t_2.h(lifecycle, "lifecycle");
        t_2.h(callback, "callback");


        b_2.a_2 builder = new b_2.a_2(context, DialogStyles.THEME);
        FirstDialogBinding binding = FirstDialogBinding.inflate(LayoutInflater.from(context));
        t_2.g(binding, "inflate(...)");
        builder.setView(binding.getRoot());
        b_2 dialog = builder.create();
        t_2.g(dialog, "create(...)");
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            android.view.WindowManager.LayoutParams params = window.getAttributes();
            // The margin is a fraction of the screen height, so 0.2 with bottom gravity places the
            // dialog a fifth of the screen above the bottom edge.
            params.verticalMargin = 0.2F;
        }

        binding.detailsButton.setOnClickListener(v -> onDetailsClick(dialog, context, lifecycle, callback,v));
        binding.cancelButton.setOnClickListener(v -> onCancelClick(dialog, callback,v));

        // 生命周期管理
        FirstDialogDismisser dismisser = new FirstDialogDismisser(dialog);
        dialog.setOnDismissListener(d -> onFirstDialogDismissed(lifecycle, dismisser,d));
        lifecycle.a(dismisser);

        dialog.show();
    }

    /**
     * 第二个对话框：有确认和关闭按钮
     */
    public final void showSecondDialog(Context context, o_2 lifecycle, ActionCallback
            callback) {
        b_2.a_2 builder = new b_2.a_2(context, DialogStyles.THEME);
        SecondDialogBinding binding = SecondDialogBinding.inflate(LayoutInflater.from(context));
        t_2.g(binding, "inflate(...)");
        builder.setView(binding.getRoot());

        b_2 dialog = builder.create();
        t_2.g(dialog, "create(...)");

        binding.confirmButton.setOnClickListener(v -> onConfirmClick(dialog, callback,v));
        binding.closeButton.setOnClickListener(v -> onCloseClick(dialog,v));

        // 生命周期管理
        SecondDialogDismisser dismisser = new SecondDialogDismisser(dialog);
        dialog.setOnDismissListener(d -> onSecondDialogDismissed(lifecycle, dismisser,d));
        lifecycle.a(dismisser);

        dialog.show();
    }

    // --- 事件回调处理 ---

    public static final void onDetailsClick(b_2 $dialog, Context $context,
                                             o_2 $lifecycle, ActionCallback $callback, View
                                                     it) {
        // Dismissing first unregisters this dialog's observer before the second dialog registers
        // its own.
        $dialog.dismiss();
        INSTANCE.showSecondDialog($context, $lifecycle, $callback);
    }

    public static final void onCancelClick(b_2 $dialog, ActionCallback $callback, View it) {
        $dialog.dismiss();
        // onCancel runs after the dialog is gone. Closing by back or outside touch reports
        // nothing.
        $callback.onCancel();
    }

    public static final void onFirstDialogDismissed(o_2 $lifecycle,
                                                     FirstDialogDismisser $dismisser, DialogInterface it) {
        $lifecycle.d($dismisser);
    }

    public static final void onConfirmClick(b_2 $dialog, ActionCallback $callback, View it) {
        $dialog.dismiss();
        $callback.onConfirm();
    }

    public static final void onCloseClick(b_2 $dialog, View it) {
        // The close button reports neither onConfirm nor onCancel.
        $dialog.dismiss();
    }

    public static final void onSecondDialogDismissed(o_2 $lifecycle,
                                                      SecondDialogDismisser $dismisser, DialogInterface it) {
        $lifecycle.d($dismisser);
    }

}
