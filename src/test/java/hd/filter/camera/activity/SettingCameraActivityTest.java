package hd.filter.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.widget.ListView;

import hd.filter.camera.TuApplication;
import hd.filter.camera.util.CameraOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lasque.tusdk.impl.components.camera.TuCameraOption;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The TuSDK version's settings screen writes the stores its camera reads. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TuApplication.class)
public class SettingCameraActivityTest {

    private static void click(SettingCameraActivity activity, String key) {
        ListView list = activity.findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                shadowOf(list).performItemClick(i);
                return;
            }
        }
        throw new AssertionError("no preference " + key);
    }

    private static SharedPreferences store(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Test
    public void togglesAndPictureSizeAreStoredWhereTheCameraReadsThem() {
        ActivityController<SettingCameraActivity> controller = Robolectric.buildActivity(SettingCameraActivity.class).setup();
        SettingCameraActivity activity = controller.get();

        click(activity, "pref_hard_key_grid");
        click(activity, "pref_camera_focusvoice_key");
        click(activity, "pref_camera_Volume_key");
        assertTrue(store("sys_info").getBoolean("pref_grid", false));
        assertTrue(store("sys_info").getBoolean("pref_volume", false));
        // The focus sound checkbox stores the opposite: checked means muted.
        assertFalse(store("sys_info").getBoolean("pref_focusvoice", true));

        click(activity, "pref_camera_picturesize_key");
        AlertDialog sizes = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(sizes).clickOnItem(1);
        assertEquals("1", store("photo_size").getString("Photosize", null));
        assertEquals("1", TuApplication.me().getPhotoSize("Photosize"));

        TuCameraOption option = CameraOption.getOptionInstant(activity);
        assertTrue(option.isDisplayGuideLine());
        assertFalse(option.isDisableFocusBeep());
        // Size 1 is half the largest picture size.
        assertEquals(CameraOption.getMaxOutputSize().width / 2, option.getOutputSize().width);

        // Leaving after a size change reports the change to the camera.
        activity.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().hasExtra("setting_camera"));
        // Destroying closes the loading dialog before its timer thread would.
        controller.destroy();
    }

    @Test
    public void rateOpensTheStorePageAndRecommendOpensTheGiftWallWhenPlayIsInstalled() {
        android.content.pm.PackageInfo store = new android.content.pm.PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(store);
        ActivityController<SettingCameraActivity> controller = Robolectric.buildActivity(SettingCameraActivity.class).setup();
        SettingCameraActivity activity = controller.get();

        click(activity, "pref_evaluation_key");
        assertEquals("market://details?id=" + activity.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
        click(activity, "pref_recommend_key");
        assertEquals(net.fenvaro.android.xmlparser.GiftActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        controller.destroy();
    }
}
