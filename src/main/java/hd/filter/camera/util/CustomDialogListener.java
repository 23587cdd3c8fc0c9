/*
 * Callback that receives the button view clicked in a CustomDialog.
 */
package hd.filter.camera.util;

import android.view.View;

public interface CustomDialogListener {
    void OnClick(View id);
}
