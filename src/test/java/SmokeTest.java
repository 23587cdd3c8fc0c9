import android.app.Application;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmokeTest {
    @Test public void appCompat() {
        AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        TextView t = new TextView(a);
        t.setText(hd.filter.camera.R.string.app_name);
        assertEquals("Camera6", t.getText().toString());
        assertTrue(a.getResources().getIdentifier("abc_action_bar_title_item", "layout", "hd.filter.camera") != 0);
    }
}
