/*
 * Configures the promotion library's launch screen: the ad timing values and ad keys, the three
 * permissions it requests, CameraActivity as the next screen, entry allowed without ads, and a
 * debug flag.
 */
package hd.filter.camera.activity;

import android.Manifest;

import hd.filter.camera.BuildConfig;
import hd.filter.camera.util.AppConfig;

import net.fenvaro.android.xmlparser.activity.AbstractLaunchActivity;

public class LaunchActivity extends AbstractLaunchActivity {

	private String[] PERMISSIONS_CAMERA_AND_STORAGE = {
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.CAMERA,
	};

	@Override
	protected void initParams() {
		mAdShowInterval = 4;
		mMaxLastTime = 300;
		mMinLastTime = 100;
		mAdsId = AppConfig.FULL_AD_KEY;
		mHighAdsId = AppConfig.FULL_ADHIGHT_KEY;
	}

	@Override
	protected String[] getPermissions() {
		return PERMISSIONS_CAMERA_AND_STORAGE;
	}

	@Override
	protected Class getActivityClass() {
		return CameraActivity.class;
	}

	@Override
	protected boolean isEnterWithoutAds() {
		return true;
	}

	@Override
	protected boolean isDebug() {
		// The flag follows BuildConfig, which parses the string "false", so it is false in this
		// build.
		return BuildConfig.DEBUG;
	}
}
