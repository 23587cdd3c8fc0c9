// Stand-in for the platform's MediaStore consent screen (com.android.providers.media.PermissionActivity)
// on the test host: started through a create*Request PendingIntent, it applies the request as the
// user's "Allow" would and answers RESULT_OK.
package com.android.providers.media;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;

public class PermissionActivity extends Activity {
    static final String EXTRA_METHOD = "method";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ClipData clip = getIntent().getParcelableExtra("clip_data");
        ContentValues values = getIntent().getParcelableExtra("content_values");
        ArrayList<Uri> uris = new ArrayList<>();
        for (int i = 0; clip != null && i < clip.getItemCount(); i++) {
            uris.add(clip.getItemAt(i).getUri());
        }
        MediaProvider.current().apply(getIntent().getStringExtra(EXTRA_METHOD), uris, values);
        setResult(RESULT_OK);
        finish();
    }
}
