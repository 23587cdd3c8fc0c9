// Stands in for the cross-promotion SDK's launch screen (net.fenvaro.android.xmlparser, not served): it asks for the app's permissions, then opens the main screen; it shows no ad.
package net.fenvaro.android.xmlparser.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractLaunchActivity extends AppCompatActivity {
    private static final int PERMISSION_REQUEST_CODE = 1;

    protected int mAdShowInterval;
    protected int mMaxLastTime;
    protected int mMinLastTime;
    protected String mAdsId;
    protected String mHighAdsId;

    protected abstract void initParams();

    protected abstract String[] getPermissions();

    protected abstract Class getActivityClass();

    protected abstract boolean isEnterWithoutAds();

    protected abstract boolean isDebug();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParams();
        List<String> missing = new ArrayList<>();
        for (String permission : getPermissions()) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) missing.add(permission);
        }
        if (missing.isEmpty()) enterMain();
        else ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), PERMISSION_REQUEST_CODE);
    }

    /** The main screen opens whatever the answer: it asks again for what it cannot do without. */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) enterMain();
    }

    private void enterMain() {
        startActivity(new Intent(this, getActivityClass()));
        finish();
    }
}
