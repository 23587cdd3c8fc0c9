/*
 * Camera settings screen built from the camera_settings preference XML, under a custom toolbar and
 * a status bar spacer. Every click on a registered preference reaches onPreferenceClick, which
 * hands it to operatePreference. Most checkbox clicks write the new state into the TuApplication
 * singleton; the other entries open other screens or the remove-ads dialog. Leaving through the
 * toolbar arrow or the back key goes through Return, which uses falg to choose the result sent
 * back. EventBus registration in onCreate is paired with unregistration in onDestroy, and the ad
 * object and analytics follow the activity's resume, pause and destroy.
 */
package hd.filter.camera.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.umeng.analytics.MobclickAgent;

import hd.filter.camera.R;
import hd.filter.camera.TuApplication;
import hd.filter.camera.util.SizeDialogPrefrence;

import java.lang.reflect.Field;

import net.fenvaro.android.xmlparser.GiftActivity;
import net.fenvaro.android.xmlparser.OnRewardVideoCallBack;
import net.fenvaro.android.xmlparser.PrivacyActivity;
import net.fenvaro.android.xmlparser.PromotionSDK;

import org.simple.eventbus.EventBus;

public class SettingCameraActivity extends PreferenceActivity implements
		Preference.OnPreferenceClickListener {
	public static final int REQUEST_CODE = 553;

	/**
	 * Loading dialog shown by Return when falg is false; a background thread dismisses it after
	 * 3000 ms, and onDestroy dismisses it if it is still showing.
	 */
	private ProgressDialog proDialog;
	/**
	 * Rewarded video ad handed to the remove-ads dialog; the lifecycle methods forward to it only
	 * when it is non-null.
	 */
	private RewardedVideoAd mAd;

	private CheckBoxPreference pref_hard, pref_camera, pref_focusvoice,
			pref_grid, pref_preview, pref_volume, pref_picture;
	private Preference pref_camera_ad, pref_evaluation, pref_recommend,
			pref_privacy;
	private SizeDialogPrefrence pref_camera_picturesize_key;
	private Toolbar toolbar;
	private LinearLayout status_bar;
	/**
	 * Status bar height in pixels, set by initStateBar, which falls back to 50 when the lookup
	 * fails.
	 */
	private int statusBarHeight = 0;
	/**
	 * Starts true. It becomes false when the picture-size dialog reports false or the picture
	 * preview checkbox is clicked, and Return then sends the setting_camera extra back with a
	 * loading dialog.
	 */
	private boolean falg = true;
	/**
	 * Value of the CameraPresen intent extra (default true), echoed back as setting_camera in the
	 * result.
	 */
	private boolean cameraPresen;

	/**
	 * Sizes the status_bar spacer view to the system status bar height, so the layout keeps room
	 * for the status bar that onCreate's layout flags let content draw under.
	 */
	private void initStateBar() {
		status_bar = (LinearLayout) findViewById(R.id.status_bar);
		// -1 marks failure, so an exception in the reflection lookup falls through to the default
		// below.
		statusBarHeight = -1;
		// 获取status_bar_height资源的ID
		try {
			// Reads the platform's internal status_bar_height dimen id by reflection; any
			// exception here leaves the value at -1.
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object o = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(o).toString());
			statusBarHeight = getResources().getDimensionPixelSize(x);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Covers both a failed lookup and a zero result; in either case the spacer gets a fixed 50
		// pixels.
		if (statusBarHeight <= 0) {
			statusBarHeight = 50;
		}
		// This cast holds only while status_bar sits in a LinearLayout; any other parent gives a
		// ClassCastException.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) status_bar
				.getLayoutParams();
		params.height = statusBarHeight;
		status_bar.setLayoutParams(params);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settingcamera);
		// On Lollipop and later, the layout extends under the status and navigation bars and the
		// navigation bar is painted in the Primary color. On KitKat, only a translucent navigation
		// bar is requested.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();

			// 取消导航栏透明
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			// 添加Flag把系统栏设为可绘制模式
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

			// 设置导航栏颜色
			window.setNavigationBarColor(getResources().getColor(
					R.color.Primary));

		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
		// Preferences must be inflated before the findPreference calls below, which return null
		// for keys not yet on the screen.
		addPreferencesFromResource(R.xml.camera_settings);
		EventBus.getDefault().register(this);

		cameraPresen = getIntent().getBooleanExtra("CameraPresen", true);

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle(getString(R.string.menu_settings));
		toolbar.setTitleTextColor(Color.WHITE);
		toolbar.setNavigationIcon(R.drawable.ic_back);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Return();// 点击返回图标事件
			}
		});
		// Must run after setContentView, which supplies the status_bar view it sizes.
		initStateBar();

		pref_hard = (CheckBoxPreference) findPreference("pref_hard_key_shutter");
		pref_camera = (CheckBoxPreference) findPreference("pref_camera_timer_sound_key");
		pref_focusvoice = (CheckBoxPreference) findPreference("pref_camera_focusvoice_key");
		pref_grid = (CheckBoxPreference) findPreference("pref_hard_key_grid");
		pref_preview = (CheckBoxPreference) findPreference("pref_camera_preview_key");
		pref_camera_picturesize_key = (SizeDialogPrefrence) findPreference("pref_camera_picturesize_key");
		pref_camera_ad = findPreference("pref_camera_ad_key");
		pref_evaluation = findPreference("pref_evaluation_key");
		pref_recommend = findPreference("pref_recommend_key");
		pref_privacy = findPreference("pref_privacy_key");
		pref_volume = (CheckBoxPreference) findPreference("pref_camera_Volume_key");

		// The ad entry is removed when ads are already removed, and the recommend entry when
		// Google Play is not installed. Their fields still hold the detached Preference objects.
		if (PromotionSDK.isRemoveAds(this)) {
			getPreferenceScreen().removePreference(
					findPreference("pref_camera_ad_key"));
		}

		if (!PromotionSDK.isInstallGooglePlay(this)) {
			getPreferenceScreen().removePreference(
					findPreference("pref_recommend_key"));
		}

		pref_picture = (CheckBoxPreference) findPreference("pref_camera_picture_preview");
		// All clicks on these entries converge on operatePreference through onPreferenceClick.
		pref_hard.setOnPreferenceClickListener(this);

		pref_camera.setOnPreferenceClickListener(this);
		pref_focusvoice.setOnPreferenceClickListener(this);
		pref_camera_ad.setOnPreferenceClickListener(this);
		pref_grid.setOnPreferenceClickListener(this);
		pref_recommend.setOnPreferenceClickListener(this);
		pref_evaluation.setOnPreferenceClickListener(this);
		pref_privacy.setOnPreferenceClickListener(this);
		pref_preview.setOnPreferenceClickListener(this);
		pref_volume.setOnPreferenceClickListener(this);
		pref_picture.setOnPreferenceClickListener(this);
	}

	/**
	 * Chooses the result for the caller. Example: if the size dialog reports false, falg becomes
	 * false. A loading dialog then appears, the result carries setting_camera=cameraPresen, the
	 * activity finishes, and a thread dismisses the dialog after 3000 ms. If falg stays true, the
	 * result is RESULT_OK with no data.
	 */
	private void Return() {// 返回方法
		// Only a false DialogValue changes falg; a true one never resets a false value set earlier
		// by the picture preview click.
		if (!pref_camera_picturesize_key.DialogValue()) {
			falg = pref_camera_picturesize_key.DialogValue();
		}
		if (!falg) {
			proDialog = ProgressDialog.show(SettingCameraActivity.this, null,
					getString(R.string.Dialog));// 旋转loading
			Thread thread = new Thread() {
				@Override
				public void run() {
					try {
						sleep(3000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					if (proDialog != null) {
						proDialog.dismiss();
					}
				}
			};
			// The result is set before finish so that it reaches the caller's onActivityResult.
			Intent intent = new Intent();
			intent.putExtra("setting_camera", cameraPresen);
			setResult(RESULT_OK, intent);
			finish();
			thread.start();
		} else {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		operatePreference(preference);
		return false;
	}

	/**
	 * Dispatches by identity against the fields. Checkbox branches run after the
	 * CheckBoxPreference has toggled, so isChecked() is already the new state, which is stored
	 * under the given key through setIsCheck or setIsGrid.
	 */
	private void operatePreference(Preference preference) {
		if (preference == pref_hard) {
			TuApplication.me().setIsCheck(pref_hard.isChecked(), "PhotoSound");

		} else if (preference == pref_camera) {
			TuApplication.me().setIsCheck(pref_camera.isChecked(),
					"pref_camera");
		} else if (preference == pref_focusvoice) {
			// Stored inverted: a newly checked box writes false under pref_focusvoice, and an
			// unchecked one writes true.
			TuApplication.me().setIsCheck(pref_focusvoice.isChecked() ? false
					: true, "pref_focusvoice");
		} else if (preference == pref_camera_ad) {
			onADClick();
		} else if (preference == pref_grid) {
			TuApplication.me().setIsGrid(pref_grid.isChecked(), "pref_grid");
		} else if (preference == pref_camera_picturesize_key) {
			pref_camera_picturesize_key.onPreferenceClick(preference);
		} else if (preference == pref_recommend) {
			startActivity(new Intent(this, GiftActivity.class));
		} else if (preference == pref_evaluation) {
			PromotionSDK.goToRate(this);
		} else if (preference == pref_privacy) {
			Intent intent = new Intent(this, PrivacyActivity.class);
			startActivity(intent);
		} else if (preference == pref_preview) {
			TuApplication.me().setIsGrid(pref_preview.isChecked(),
					"pref_preview");
		} else if (preference == pref_volume) {
			TuApplication.me().setIsGrid(pref_volume.isChecked(),
					"pref_volume");
		} else if (preference == pref_picture) {
			TuApplication.me().setIsGrid(pref_picture.isChecked(),
					"pref_picture");
			// Marks a picture-related change, so Return sends the setting_camera extra and shows
			// the loading dialog.
			falg = false;
		}
	}

	@Override
	public void onBackPressed() {
		// Return sets the result and finishes before the default back handling runs.
		Return();//按返回键
		super.onBackPressed();
	}

	public void onADClick() {
		// Once the reward completes, the ad entry is removed from the screen immediately.
		PromotionSDK.showPromotionRemoveAdsDialog(this, mAd, "YOUR_REWARDED_AD_UNIT_ID", new OnRewardVideoCallBack() {
			@Override
			public void onSuccessRemoveVideo() {
				getPreferenceScreen().removePreference(
						findPreference("pref_camera_ad_key"));
			}
		});
	}

	@Override
	public void onResume() {
		if (mAd != null)
			mAd.resume(this);
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	public void onPause() {
		if (mAd != null)
			mAd.pause(this);
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	public void onDestroy() {
		if (mAd != null)
			mAd.destroy(this);
		// Ends the EventBus subscription made in onCreate; the dialog is dismissed so it does not
		// outlive the activity.
		EventBus.getDefault().unregister(this);
		if (proDialog != null) {
			proDialog.dismiss();
			proDialog = null;
		}
		super.onDestroy();
	}
}
