// Stands in for the cross-promotion SDK (net.fenvaro.android.xmlparser, not served): the recommended-apps screen, which has no apps to show.
package net.fenvaro.android.xmlparser;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class GiftActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView empty = new TextView(this);
        empty.setGravity(Gravity.CENTER);
        empty.setText("No recommended apps");
        setContentView(empty);
    }
}
