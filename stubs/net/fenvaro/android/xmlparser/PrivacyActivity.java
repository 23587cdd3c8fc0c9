// Stand-in for the promotion SDK's privacy page (net.fenvaro.android.xmlparser.PrivacyActivity): shows the given URL in a WebView.
package net.fenvaro.android.xmlparser;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Loads the URL into a default WebView, JavaScript off; with no URL extra the screen stays blank.
 */
public class PrivacyActivity extends AppCompatActivity {

    public static final String EXTRA_PRIVACY_URL = "privacy_url";

    public static void startPrivacy(Context context, String url) {
        Intent intent = new Intent(context, PrivacyActivity.class);
        intent.putExtra(EXTRA_PRIVACY_URL, url);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        String url = getIntent().getStringExtra(EXTRA_PRIVACY_URL);
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
