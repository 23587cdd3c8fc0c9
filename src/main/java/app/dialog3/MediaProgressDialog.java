package app.dialog3;

import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

/**
 * Progress of a gallery operation over many items (move, copy, delete, make private): a title,
 * a bar and an "n / total" text. It cannot be cancelled; the operation dismisses it.
 */
public class MediaProgressDialog extends AppCompatDialog {
    private final TextView titleView;
    private final ProgressBar progressBar;
    private final TextView messageView;

    public MediaProgressDialog(Context context) {
        super(context);
        setContentView(app.R.layout.media_progress_dialog);
        titleView = findViewById(app.R.id.media_progress_title);
        progressBar = findViewById(app.R.id.media_progress_bar);
        messageView = findViewById(app.R.id.media_progress_text);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void setTitle(int titleId) {
        titleView.setText(titleId);
    }

    public void setProgressTitle(int titleId) {
        setTitle(titleId);
    }

    public void setOperationTitle(int titleId) {
        setTitle(titleId);
    }

    public void setDialogTitle(int titleId) {
        setTitle(titleId);
    }

    public void setMessage(String text) {
        messageView.setText(text);
    }

    public void setProgressText(String text) {
        setMessage(text);
    }

    public int getMax() {
        return progressBar.getMax();
    }

    public void setMax(int max) {
        progressBar.setMax(max);
    }

    public void setMaxProgress(int max) {
        setMax(max);
    }

    public int getProgress() {
        return progressBar.getProgress();
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    public void setCurrentProgress(int progress) {
        setProgress(progress);
    }
}
