/*
 * Dialog that shows a formatted permission message with two buttons and can run a ConfirmListener.
 * create goes through the five-argument constructor, which only applies the style and stores the
 * arguments. The layout, the views and the click wiring are set up in onCreate, and onClick
 * dispatches on the clicked view's id.
 */
package app.permission;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import app.checksum.DimenResources;
import app.checksum.IntegerIds;
import app.checksum.StringResources;
import app.checksum.ViewIds;

public class RationaleDialog extends Dialog implements View.OnClickListener {
    /**
     * The view fields stay null until onCreate assigns them from the inflated layout.
     */
    public AppCompatTextView cancelView;
    public ConfirmListener callback;
    public AppCompatTextView confirmView;
    public String message;
    public boolean sticky;
    public AppCompatTextView titleView;

    public interface ConfirmListener {
        void onConfirm();
    }

    public static RationaleDialog create(Context context, boolean sticky, String message, ConfirmListener listener) {
        return new RationaleDialog(context, sticky, message, listener, null);
    }

    public RationaleDialog(Context context, boolean sticky, String message, ConfirmListener listener, Placeholder2 placeholder2) {
        // Applies the dialog style through the Dialog constructor; message and listener are kept
        // for onCreate and onClick, and the listener may be null.
        super(context, DimenResources.permissionDialogStyle);
        this.sticky = sticky;
        this.message = message;
        this.callback = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(IntegerIds.permissionDialog);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Taps outside the dialog do not close it, so it is closed through its buttons; back-press
        // handling is left unchanged here.
        setCanceledOnTouchOutside(false);
        this.titleView = (AppCompatTextView) findViewById(ViewIds.permissionTitle);
        this.confirmView = (AppCompatTextView) findViewById(ViewIds.permissionConfirm);
        this.cancelView = (AppCompatTextView) findViewById(ViewIds.permissionCancel);
        // The format resource receives the message as its argument, for example the joined labels
        // built by PermissionUtils.
        String string = String.format(getContext().getResources().getString(StringResources.permissionTipsFormat), this.message);
        this.titleView.setText(string);
        this.confirmView.setOnClickListener(this);
        this.cancelView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks on any view other than the two buttons do nothing.
        int viewId = v.getId();
        if (viewId == ViewIds.permissionConfirm) {
            dismiss();
        } else if (viewId == ViewIds.permissionCancel) {
            ConfirmListener confirmListener = this.callback;
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
            dismiss();
        }
    }

    public interface Placeholder2 {
    }
}
