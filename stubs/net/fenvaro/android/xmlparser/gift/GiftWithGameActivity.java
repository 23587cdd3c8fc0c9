// Stand-in for the promotion SDK's gift wall (net.fenvaro.android.xmlparser.gift.GiftWithGameActivity): there is no
// promotion service, so the wall lists no apps and says so.
package net.fenvaro.android.xmlparser.gift;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class GiftWithGameActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView message = new TextView(this);
        message.setGravity(Gravity.CENTER);
        message.setText("No recommended apps");
        setContentView(message);
    }
}
