/*
 * A two-button confirm dialog with an optional title and message. The constructor picks a light or
 * dark theme, inflates the layout through a themed inflater, hides the title and message until
 * they are set, and wires the buttons. Cancel only closes the dialog. Confirm first tells the
 * optional DialogListener and then closes. getLayoutId is called during construction, so any
 * layout it returns must hold the title, message, confirm and cancel view ids.
 */
package app.fastscroll;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;

import app.ids.LayoutIds;
import app.ids.StyleIds;
import app.ids.ViewIds;

import app.util2.ThemeHelper;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public class ActionDialog extends BaseDialog {
    public final TextView confirmButton;
    public final TextView messageView;
    public DialogListener listener;
    public final TextView titleView;

    public ActionDialog(Context context) {
        this(context, 0);
    }

    public ActionDialog(Context context, int themeResId, int defaultMask, DefaultConstructorMarker marker) {
        // Constructor for callers using the default argument: bit 2 in the mask marks themeResId
        // as omitted and turns it into 0, e.g. mask 2 with themeResId 5 still passes 0, so the
        // theme follows dark mode.
        this(context, (defaultMask & 2) != 0 ? 0 : themeResId);
    }

    public static final void onCancelClicked(ActionDialog dialog, View view) {
        dialog.cancel();
    }

    public static final void onConfirmClicked(ActionDialog dialog, View view) {
        // The listener runs before the dialog is cancelled.
        dialog.onConfirm();
        dialog.cancel();
    }

    public void onConfirm() {
        DialogListener dialogListener = this.listener;
        // The listener is optional; without one, confirm just closes the dialog.
        if (dialogListener != null) {
            dialogListener.onConfirm();
        }
    }

    public int getLayoutId() {
        return LayoutIds.actionDialog;
    }

    public final DialogListener getListener() {
        return listener;
    }

    public final TextView getTitleView() {
        return titleView;
    }

    public final void setConfirmText(int stringRes) {
        confirmButton.setText(stringRes);
    }

    @Override
    public void setTitle(int stringRes) {
        titleView.setText(stringRes);
        // The title starts out GONE and is shown only once text is set.
        if (titleView.getVisibility() != View.VISIBLE) {
            titleView.setVisibility(View.VISIBLE);
        }
    }

    public final void setMessageText(int stringRes) {
        messageView.setText(stringRes);
        if (messageView.getVisibility() != View.VISIBLE) {
            messageView.setVisibility(View.VISIBLE);
        }
    }

    public final void setListener(DialogListener listener) {
        this.listener = listener;
    }

    public ActionDialog(Context context, int themeResId) {
        // With no theme given, the window takes the content's light or dark dialog theme, so its
        // background matches the text (the host page may be dark in day mode, as the viewer is).
        super(context, themeResId != 0 ? themeResId : ThemeHelper.Companion.getInstance(context).isDarkMode()
                ? StyleIds.dialogDark : StyleIds.dialogLight);
        // Window features must be requested before the content view is set further down.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        Intrinsics.checkNotNullParameter(context, "context");
        boolean isDarkMode = ThemeHelper.Companion.getInstance(context).isDarkMode();
        int localThemeRes = isDarkMode ? StyleIds.dialogDark : StyleIds.dialogLight;
        // The inflater is cloned into a dark- or light-themed context, so the views resolve theme
        // attributes from that style even when an explicit themeResId set the window theme.
        ContextThemeWrapper themedContext = new ContextThemeWrapper(context, localThemeRes);
        View dialogView = getLayoutInflater().cloneInContext(themedContext).inflate(getLayoutId(), null);
        titleView = dialogView.findViewById(ViewIds.dialogTitle);
        messageView = dialogView.findViewById(ViewIds.dialogMessage);
        confirmButton = dialogView.findViewById(ViewIds.dialogConfirm);
        // Hidden until set so an unused title or message takes no space.
        titleView.setVisibility(View.GONE);
        messageView.setVisibility(View.GONE);
        setContentView(dialogView);

        // The cancel button is not kept in a field; it is only wired here.
        View cancelButton = dialogView.findViewById(ViewIds.dialogCancel);
        cancelButton.setOnClickListener(view -> onCancelClicked(this, view));
        confirmButton.setOnClickListener(view -> onConfirmClicked(this, view));
    }
}
