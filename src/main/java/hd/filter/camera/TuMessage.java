/*
 * Implements TuSdk's message hub interface by forwarding each call to TuProgressHub inside a try
 * block, so any exception the hub throws is printed and not passed back to the SDK. There is one
 * special case: a string status equal to the lsq_save_saveToTemp resource text shows a dialog of
 * this class's own instead of a hub status. That dialog stays up until a later success, error or
 * dismiss call closes it through the field. The field is never reset to null, so later calls
 * dismiss the same dialog object again.
 */
package hd.filter.camera;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import org.lasque.tusdk.core.TuSdkContext;
import org.lasque.tusdk.impl.view.widget.TuMessageHubInterface;
import org.lasque.tusdk.impl.view.widget.TuProgressHub;

/**
 * TuSDK SDK 窗口事件接口 (如提示窗口， 吐丝， 进度条实现
 */
public class TuMessage implements TuMessageHubInterface {


    /**
     * Set by verifyDialog. It is dismissed by showSuccess with a String, by both showError
     * variants, by dismiss and by dismissRightNow, but not by showSuccess with a resource id.
     */
    private Dialog dialog;

    /**
     * equals is called on sttatus, so a null status throws inside the try and is only printed; the
     * match is exact against the current localized resource text.
     */
    @Override
    public void setStatus(Context context, String sttatus)
    {
        try {
            if (sttatus.equals(TuSdkContext.getString(R.string.lsq_save_saveToTemp))){
                verifyDialog(context);
            }else {
                TuProgressHub.setStatus(context, sttatus);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * This variant never shows the custom dialog, because only the string form is compared with
     * lsq_save_saveToTemp.
     */
    @Override
    public void setStatus(Context context, int sttatusResId) {
        try {
            TuProgressHub.setStatus(context, sttatusResId);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void showToast(Context context, String message) {
        try {
            TuProgressHub.showToast(context, message);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void showToast(Context context, int messageResId) {
        try {
            TuProgressHub.showToast(context, messageResId);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * The dialog is closed before the hub shows success; this dismiss sits outside the try, so an
     * exception from it is not caught.
     */
    @Override
    public void showSuccess(Context context, String successMessage) {
        if (dialog!=null)
            dialog.dismiss();
        try {
            TuProgressHub.showSuccess(context, successMessage);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void showSuccess(Context context, int successMessageResId) {
        try {
            TuProgressHub.showSuccess(context, successMessageResId);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void showError(Context context, String errorMessage) {
        if (dialog!=null)
            dialog.dismiss();
        try {
            TuProgressHub.showError(context, errorMessage);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void showError(Context context, int errorMessageResId) {
        if (dialog!=null)
            dialog.dismiss();
        try {
            TuProgressHub.showError(context, errorMessageResId);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void dismiss() {
        if (dialog!=null)
            dialog.dismiss();
        try {
            TuProgressHub.dismiss();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Closes the custom dialog as well as the hub, because the dialog is not part of TuProgressHub
     * and the hub's dismiss would leave it showing.
     */
    @Override
    public void dismissRightNow() {
        if (dialog!=null)
            dialog.dismiss();
        try {
            TuProgressHub.dismissRightNow();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void applyToViewWithNavigationBarHidden(boolean isHidden) {
        try {
            TuProgressHub.applyToViewWithNavigationBarHidden(isHidden);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Each call replaces the field, so a dialog from an earlier call that is still showing is no
     * longer referenced and cannot be closed by this class. Because it is not cancelable, the back
     * key does not close it; only the dismissing hub calls do.
     */
    private void verifyDialog(Context context){
        AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_camera, null);
        ImageView image = (ImageView) view.findViewById(R.id.image);
        builder.setView(view);
        dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
    }
}
