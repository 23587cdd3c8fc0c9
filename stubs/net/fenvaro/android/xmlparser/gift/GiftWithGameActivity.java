// Stand-in for the cross-promotion SDK's gift wall (net.fenvaro.android.xmlparser.gift.GiftWithGameActivity):
// with no promotion server there are no promoted apps to list, and the page says so.
package net.fenvaro.android.xmlparser.gift;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import hd.filter.camera.R;

public class GiftWithGameActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView empty = new TextView(this);
        empty.setId(R.id.gift_empty);
        empty.setGravity(Gravity.CENTER);
        empty.setText(R.string.gift_empty);
        setContentView(empty);
    }
}
