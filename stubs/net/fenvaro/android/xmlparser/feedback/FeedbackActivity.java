// Stand-in for the promotion SDK's feedback page (net.fenvaro.android.xmlparser.feedback.FeedbackActivity): the user
// writes a message and it is handed to a mail app, addressed to the application's FeedbackInfo.
package net.fenvaro.android.xmlparser.feedback;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import feedback.FeedbackInfo;
import net.fenvaro.android.xmlparser.application.AbstractApplication;

public class FeedbackActivity extends AppCompatActivity {

    public static final String EXTRA_TYPE = "feedback_type";

    private EditText message;

    public static void start(Context context, int type) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        message = new EditText(this);
        message.setHint("Your feedback");
        message.setMinLines(4);
        Button send = new Button(this);
        send.setText("Send");
        send.setOnClickListener(v -> send());
        layout.addView(message);
        layout.addView(send);
        setContentView(layout);
    }

    private void send() {
        FeedbackInfo info = ((AbstractApplication) getApplication()).getFeedbackInfo();
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + info.email));
        intent.putExtra(Intent.EXTRA_SUBJECT, ((AbstractApplication) getApplication()).getAppName() + " feedback (" + info.packageName + ")");
        intent.putExtra(Intent.EXTRA_TEXT, message.getText().toString());
        startActivity(Intent.createChooser(intent, null));
        finish();
    }
}
