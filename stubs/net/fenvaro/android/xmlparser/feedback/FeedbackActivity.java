// Stand-in for the cross-promotion SDK's feedback page (net.fenvaro.android.xmlparser.feedback.FeedbackActivity):
// the user writes a message and "Send" hands it to a mail app, addressed to the app's feedback
// address (AbstractApplication.getFeedbackInfo).
package net.fenvaro.android.xmlparser.feedback;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import feedback.FeedbackInfo;
import hd.filter.camera.R;
import net.fenvaro.android.xmlparser.application.AbstractApplication;

public class FeedbackActivity extends AppCompatActivity {
    public static final String EXTRA_SOURCE = "feedback_source";

    /** Opens the feedback page; source tells where it was opened from. */
    public static void g1(Activity activity, int source) {
        activity.startActivity(new Intent(activity, FeedbackActivity.class).putExtra(EXTRA_SOURCE, source));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        EditText message = new EditText(this);
        message.setId(R.id.feedback_message);
        message.setHint(R.string.feedback_hint);
        Button send = new Button(this);
        send.setId(R.id.feedback_send);
        send.setText(R.string.feedback_send);
        root.addView(message, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(send);
        setContentView(root);
        send.setOnClickListener(v -> {
            Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address()));
            mail.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback_subject, getApplicationInfo().loadLabel(getPackageManager())));
            mail.putExtra(Intent.EXTRA_TEXT, message.getText().toString());
            try {
                startActivity(mail);
                finish();
            } catch (ActivityNotFoundException e) {
                // No mail app: the page stays open with the message.
            }
        });
    }

    private String address() {
        if (getApplication() instanceof AbstractApplication) {
            FeedbackInfo info = ((AbstractApplication) getApplication()).getFeedbackInfo();
            return info != null ? info.email : "";
        }
        return "";
    }
}
