/*
 * Inflates the module download dialog's layout and binds its five views, failing with the name of
 * the first view it cannot find. Both inflate and bind lead to the same binding, and bind alone
 * builds it, through the private constructor.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import views.ViewFinder;

/**
 * Binding for the module download dialog (app.dialog3.DownloadDialog): title, message, progress,
 * download and cancel buttons.
 */
public final class DialogBinding {
    public final LinearLayout root;
    public final TextView tvTitle;
    public final TextView tvMsg;
    public final ProgressBar progressBar;
    public final TextView btnDownload;
    public final TextView btnCancel;

    /**
     * Private, so every binding comes from bind, which checks that each view exists.
     */
    private DialogBinding(LinearLayout root, TextView tvTitle, TextView tvMsg, ProgressBar progressBar,
            TextView btnDownload, TextView btnCancel) {
        this.root = root;
        this.tvTitle = tvTitle;
        this.tvMsg = tvMsg;
        this.progressBar = progressBar;
        this.btnDownload = btnDownload;
        this.btnCancel = btnCancel;
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static DialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated against the parent for its layout params, then attached only when asked.
        View view = inflater.inflate(app.R.layout.module_download_dialog, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static DialogBinding bind(View view) {
        int id;
        // The single-pass do-while lets each failed lookup break out with id still naming the view
        // that was not found; a full pass returns instead.
        do {
            id = app.R.id.tv_title;
            TextView tvTitle = ViewFinder.findChildViewById(view, id);
            if (tvTitle == null) break;
            id = app.R.id.tv_msg;
            TextView tvMsg = ViewFinder.findChildViewById(view, id);
            if (tvMsg == null) break;
            id = app.R.id.progress_bar;
            ProgressBar progressBar = ViewFinder.findChildViewById(view, id);
            if (progressBar == null) break;
            id = app.R.id.btnDownload_dismiss;
            TextView btnDownload = ViewFinder.findChildViewById(view, id);
            if (btnDownload == null) break;
            id = app.R.id.btn_negative_download_006;
            TextView btnCancel = ViewFinder.findChildViewById(view, id);
            if (btnCancel == null) break;
            // The root itself must be a LinearLayout, or the cast throws.
            return new DialogBinding((LinearLayout) view, tvTitle, tvMsg, progressBar, btnDownload, btnCancel);
        } while (false);
        // Reached only after a break: when tv_msg is absent, for example, the message carries that
        // id's resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
