package app.dialog3;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

/**
 * A dialog asking for one line of text (album name, new file name). Confirm closes it only when
 * the listener accepts the text; cancel closes it.
 */
public class InputDialog extends AppCompatDialog {
    private final TextView titleView;
    private final EditText inputView;
    private InputListener inputListener;

    public InputDialog(Context context) {
        super(context);
        setContentView(app.R.layout.input_dialog);
        titleView = findViewById(app.R.id.input_dialog_title);
        inputView = findViewById(app.R.id.input_dialog_text);
        findViewById(app.R.id.input_dialog_cancel).setOnClickListener(view -> cancel());
        findViewById(app.R.id.input_dialog_confirm).setOnClickListener(this::onConfirmClicked);
    }

    private void onConfirmClicked(View view) {
        String text = inputView.getText().toString();
        if (inputListener == null) {
            dismiss();
        } else if (inputListener.isValid(text)) {
            inputListener.onConfirm(text);
            dismiss();
        }
    }

    @Override
    public void setTitle(int titleId) {
        titleView.setText(titleId);
    }

    public void setHint(int hintId) {
        inputView.setHint(hintId);
    }

    public void setInputText(String text) {
        inputView.setText(text);
        inputView.setSelection(text.length());
    }

    public void setInputListener(InputListener inputListener) {
        this.inputListener = inputListener;
    }
}
