/*
 * Drives a camera screen built on TuSDK. showSample turns saved preferences into a TuCameraOption
 * and presents the camera, with this class acting as both the component and its delegate. loadView
 * wires the controls, including a self-timer in which a Timer posts one-second ticks to the
 * handler until handleCaptureButton fires. Each captured path is posted on EventBus under
 * "camera", where the Camera(String) subscriber either opens PreviewActivity or refreshes the
 * gallery thumbnail. TuApplication keys such as "radio", "mode" and "getCamera" carry choices
 * across launches, and the lifecycle methods pause, resume and release the camera, countdown,
 * event subscription and promotion icon loop.
 */
package hd.filter.camera.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import hd.filter.camera.R;
import hd.filter.camera.SampleBase;
import hd.filter.camera.SampleGroup;
import hd.filter.camera.TuApplication;
import hd.filter.camera.activity.ImageBrowseActivity;
import hd.filter.camera.activity.PreviewActivity;
import hd.filter.camera.activity.SettingCameraActivity;
import hd.filter.camera.util.CameraOption;
import hd.filter.camera.util.CameraProvider;
import hd.filter.camera.util.CustomDialog;
import hd.filter.camera.util.CustomDialogListener;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import net.fenvaro.android.xmlparser.CloseActivity;
import net.fenvaro.android.xmlparser.GiftEntity;
import net.fenvaro.android.xmlparser.LoadAppInfoListener;
import net.fenvaro.android.xmlparser.PromotionSDK;
import net.fenvaro.android.xmlparser.utils.ScreenUtils;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.activity.TuSdkFragmentActivity;
import org.lasque.tusdk.core.utils.anim.AnimHelper;
import org.lasque.tusdk.core.utils.hardware.CameraConfigs;
import org.lasque.tusdk.core.utils.hardware.CameraHelper;
import org.lasque.tusdk.core.utils.hardware.InterfaceOrientation;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.components.camera.TuCameraFragment;
import org.lasque.tusdk.impl.components.camera.TuCameraOption;
import org.lasque.tusdk.modules.components.TuSdkHelperComponent;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Serves as the sample launcher through showSample and, because showSample sets this class as the
 * component class, also as the camera UI itself. It receives capture callbacks as
 * TuCameraFragmentDelegate, control clicks as OnClickListener, and promotion app lists as
 * LoadAppInfoListener.
 */
@SuppressLint("NewApi")
public class CameraComponentFragment extends SampleBase implements TuCameraFragment.TuCameraFragmentDelegate, View.OnClickListener, LoadAppInfoListener {
    private LinearLayout line_flashButton, line_switch, status_bar, countdown_lien, compare, countdown, countdown_1_line;
    private RelativeLayout promotion_layout;
    private CircleImageView img_vew;
    private RadioButton close_line, radio_3, radio_6, radio_9;
    /**
     * Holds the tick sound during a countdown and the final sound at its last second. quxiao
     * releases it, and quxiao resets the countdown UI only when this is non-null.
     */
    private MediaPlayer mMediaPlayer;
    /**
     * Posts one PHOTO_TIMING message per run; it is cancelled and nulled by quxiao and rebuilt on
     * each countdown start.
     */
    private TimerTask mTimerTask;
    private TextView countdown_1, recommend_ad;
    /**
     * When true, the capture button takes the self-timer path in Camera(). It is set by opening
     * the timer panel or by restoring a saved "radio" timing. It is cleared by close_line and by
     * each capture callback.
     */
    private boolean falg = false;
    /**
     * Replaced with a fresh Timer on each countdown start, because quxiao cancels it and sets it
     * to null, and a cancelled java.util.Timer cannot schedule again.
     */
    private Timer timer = new Timer();
    /**
     * recLen counts down once per tick, and recLen_1 keeps the starting value so quxiao can
     * restore it. Both hold the chosen seconds plus one (3 s gives 4) because the handler
     * decrements before showing. volume counts the volume-key events handled in
     * onActivityKeyDispatcher.
     */
    private int recLen, recLen_1, volume = 0, statusBarHeight = 0;
    /**
     * Set when the camera is reopened from the settings result, so onDestroy skips
     * PromotionSDK.onDes; onBackPressed clears it again.
     */
    private boolean return_falg = false;
    private ImageView ima_ad, lsq_ic_setting;
    /**
     * Both storage permissions are requested together at every request site, and a request is made
     * only when both are missing.
     */
    private String[] PERMISSIONS_CAMERA_AND_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Permission request code. It shares the value 1 with PHOTO_TIMING, but the two travel through
     * different channels (permission callback versus handler message), so they do not clash.
     */
    private final int PERMISSION_REQUEST_CODE = 1;
    /**
     * Handler message codes: PICTURE_PREVIEW refreshes the thumbnail, and PHOTO_TIMING is one
     * countdown tick.
     */
    private final int PICTURE_PREVIEW = 3;
    private final int PHOTO_TIMING = 1;
    /**
     * Request code used when the user is sent to this app's system settings page after a denial
     * with no rationale.
     */
    private final int REQUEST_PRE_SET = 260;
    /**
     * camera_falg caches the "pref_camera" check read at countdown start and gates every countdown
     * sound. isSelected is true while a countdown runs, so a second press cancels it instead of
     * starting another.
     */
    private boolean camera_falg, isSelected;
    /**
     * Controls whether updatePromotionIconRunnable reposts itself; it is true from onResume until
     * onPause.
     */
    private boolean isStartUpdatePromotionRunnable = false;
    /**
     * Passed to setRootViewLayoutId in showSample, so every id looked up in loadView must exist in
     * this layout.
     */
    public static int getLayoutId() {
        return R.layout.tusdk_impl_component_camera_fragment;
    }

    /**
     * Hands the sample group and the title string resource to SampleBase.
     */
    public CameraComponentFragment() {
        super(SampleGroup.GroupType.SuiteSample, R.string.sample_CameraComponent);
    }

    /**
     * 初始化控件
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void loadView(ViewGroup view) {
        super.loadView(view);
        // On Lollipop and later, content is laid out under the status and navigation bars, and the
        // navigation bar gets a translucent colour. KitKat only gets the translucent-navigation
        // flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getActivity().getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setNavigationBarColor(Color.parseColor("#96000000"));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        // On notched screens the status bar is tinted, and FLAG_FULLSCREEN is cleared through
        // setStatusBarVisible so the status bar is shown.
        if (ScreenUtils.hasNotchScreen(getActivity())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getActivity().getWindow();
                window.setStatusBarColor(Color.parseColor("#80000000"));
            }
            setStatusBarVisible(getActivity(), true);
        }
        // Registers this fragment as the LoadAppInfoListener, whose onAppInfoLoaded receives the
        // list once the load task started next completes. The activity is also added to
        // CloseActivity, on which the back, settings and permission paths later call close.
        PromotionSDK.init(this, getActivity(), "V2/PhotoAppList.xml");
        PromotionSDK.startAppInfoLoadTask(getActivity());
        CloseActivity.add(getActivity());
        // Subscribes the "camera" and "Edit" handlers further down; onDestroy unregisters them.
        EventBus.getDefault().register(this);
        ButtonListener listener = new ButtonListener();
        ima_ad = (ImageView) getViewById(R.id.ima_ad);
        line_flashButton = (LinearLayout) getViewById(R.id.line_flashButton);
        promotion_layout = (RelativeLayout) getViewById(R.id.promotion_layout);
        recommend_ad = (TextView) getViewById(R.id.recommend_ad);
        compare = (LinearLayout) getViewById(R.id.compare);
        line_switch = (LinearLayout) getViewById(R.id.line_switch);
        compare.setOnClickListener(listener);
        compare.setOnTouchListener(listener);
        img_vew = (CircleImageView) getViewById(R.id.img_vew);
        countdown = (LinearLayout) getViewById(R.id.countdown);
        close_line = (RadioButton) getViewById(R.id.close_line);
        radio_3 = (RadioButton) getViewById(R.id.radio_3);
        radio_6 = (RadioButton) getViewById(R.id.radio_6);
        radio_9 = (RadioButton) getViewById(R.id.radio_9);
        countdown_1 = (TextView) getViewById(R.id.countdown_1);
        countdown_1_line = (LinearLayout) getViewById(R.id.countdown_1_line);
        lsq_ic_setting = (ImageView) getViewById(R.id.lsq_ic_setting);
        // The switch-camera control is shown only when the device reports a front camera, a back
        // camera and a camera at all.
        if (CameraProvider.hasFrontFacingCamera() && CameraProvider.hasBackFacingCamera() && CameraProvider.hasCamera()) {
            line_switch.setVisibility(View.VISIBLE);
        } else {
            line_switch.setVisibility(View.GONE);
        }
        // initViews runs after compare has received ButtonListener, so compare's clicks go to this
        // fragment's onClick while its touch events still reach ButtonListener.
        initViews();
        // Turning the timer off slides the panel away, restores the plain timer icon, zeroes both
        // counters and clears falg so presses capture at once. It also removes the saved "radio"
        // timing so loadView will not restore it next time.
        close_line.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Hide(countdown_lien);
                Display(getViewById(R.id.lsq_configBar));
                countdown_lien.setVisibility(View.GONE);
                getViewById(R.id.lsq_configBar).setVisibility(View.VISIBLE);
                getViewById(R.id.photograph).setBackground(getActivity().getResources().getDrawable(R.drawable.home_ic_delayed_photograph));
                radio_3.setChecked(false);
                radio_6.setChecked(false);
                recLen = 0;
                recLen_1 = 0;
                falg = false;
                TuApplication.me().Clean("radio");
            }
        });
        // countdown_lien must be looked up before the restore block below uses it; the close_line
        // listener above runs only later, on a click.
        countdown_lien = (LinearLayout) getViewById(R.id.countdown_lien);
        // Opening the timer panel sets falg, so a capture press now goes through the countdown
        // path even before a duration is chosen; with recLen still 0 that path captures at once.
        countdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Display(countdown_lien);
                falg = true;
                Hide(getViewById(R.id.lsq_configBar));
                countdown_lien.setVisibility(View.VISIBLE);
                getViewById(R.id.lsq_configBar).setVisibility(View.GONE);
            }
        });

        // Opens the album browser only when the newest camera-folder photo has a non-empty path.
        // On Marshmallow and later, if both storage permissions are missing, it requests them
        // instead and does not open the browser on that click.
        img_vew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int permission = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    int permission1 = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
                    if (permission != PackageManager.PERMISSION_GRANTED && permission1 != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(getActivity(), PERMISSIONS_CAMERA_AND_STORAGE, PERMISSION_REQUEST_CODE);
                    } else {
                        Pair<Long, String> LatestPhoteo = getLatestPhoto(getContext());
                        if (LatestPhoteo != null && !LatestPhoteo.equals("")) {
                            if (LatestPhoteo.second != null && !LatestPhoteo.second.equals("")) {
                                Local();
                            }
                        }
                    }
                } else {
                    Pair<Long, String> LatestPhoteo = getLatestPhoto(getContext());
                    if (LatestPhoteo != null && !LatestPhoteo.equals("")) {
                        if (LatestPhoteo.second != null && !LatestPhoteo.second.equals("")) {
                            Local();
                        }
                    }
                }
            }
        });
        // Restores the timing saved in onClick. Each branch mirrors the matching radio branch
        // there, putting seconds plus one into both counters (for example, "6" gives 7).
        if (TuApplication.me().getTiming("radio") != null) {
            falg = true;
            if (TuApplication.me().getTiming("radio").equals("3")) {
                radio_3.setChecked(true);
                recLen = 4;
                recLen_1 = 4;
                Hide(countdown_lien);
                getViewById(R.id.photograph).setBackground(getActivity().getResources().getDrawable(R.drawable.home_ic_delayed_photograph_3_on));
                countdown_lien.setVisibility(View.GONE);
                getViewById(R.id.lsq_configBar).setVisibility(View.VISIBLE);
                Display(getViewById(R.id.lsq_configBar));
            } else if (TuApplication.me().getTiming("radio").equals("6")) {
                radio_6.setChecked(true);
                recLen = 7;
                recLen_1 = 7;
                Hide(countdown_lien);
                getViewById(R.id.photograph).setBackground(getActivity().getResources().getDrawable(R.drawable.home_ic_delayed_photograph_6_on));
                countdown_lien.setVisibility(View.GONE);
                getViewById(R.id.lsq_configBar).setVisibility(View.VISIBLE);
                Display(getViewById(R.id.lsq_configBar));
            } else if (TuApplication.me().getTiming("radio").equals("9")) {
                radio_9.setChecked(true);
                recLen = 10;
                recLen_1 = 10;
                Hide(countdown_lien);
                getViewById(R.id.photograph).setBackground(getActivity().getResources().getDrawable(R.drawable.home_ic_delayed_photograph_9_on));
                countdown_lien.setVisibility(View.GONE);
                getViewById(R.id.lsq_configBar).setVisibility(View.VISIBLE);
                Display(getViewById(R.id.lsq_configBar));
            }
        }
        // Every capture-button press goes through Camera(), which decides between immediate
        // capture, starting a countdown and cancelling one.
        getViewById(R.id.lsq_captureButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Camera();
            }
        });
    }


    /**
     * Reads the navigation bar height by reflection on the internal dimen class and does nothing
     * when hasNavBar is false. The status_bar top margin is set from the status bar height, not
     * from this value.
     */
    public void getNavigationBarHeight(Context context) {
        status_bar = (LinearLayout) getViewById(R.id.status_bar);
        statusBarHeight = -1;
        if (hasNavBar(context)) {
            try {
                Class<?> aClass = Class.forName("com.android.internal.R$dimen");
                Object o = aClass.newInstance();
                int height = Integer.parseInt(aClass.getField("navigation_bar_height").get(o).toString());
                statusBarHeight = getResources().getDimensionPixelSize(height);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Fallback for when the reflection threw or produced a non-positive size, for example
            // the -1 left from the reset above.
            if (statusBarHeight <= 0) {
                statusBarHeight = 50;
            }
            int statusBarHeight1 = 0;
            // Without a notch, statusBarHeight1 stays 0, so the margin set below is zero.
            if (ScreenUtils.hasNotchScreen(getActivity())) {
                int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
                if (resourceId > 0) {
                    statusBarHeight1 = getResources().getDimensionPixelSize(resourceId);
                }
            }
            Log.d("reg", "statusBarHeight1:" + statusBarHeight1);
            RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) status_bar.getLayoutParams();
            linearParams.setMargins(0, statusBarHeight1, 0, 0);
            status_bar.setLayoutParams(linearParams);
        }
    }

    /**
     * Starts from the platform's config_showNavigationBar boolean and lets the qemu.hw.mainkeys
     * property override it: "1" means no bar, "0" forces a bar, and anything else, including null,
     * keeps the config value. Without that resource it assumes a bar whenever there is no
     * permanent menu key.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public boolean hasNavBar(Context context) {
        Resources res = context.getResources();
        int resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android");
        if (resourceId != 0) {
            boolean hasNav = res.getBoolean(resourceId);
            String sNavBarOverride = getNavBarOverride();
            if ("1".equals(sNavBarOverride)) {
                hasNav = false;
            } else if ("0".equals(sNavBarOverride)) {
                hasNav = true;
            }
            return hasNav;
        } else {
            return !ViewConfiguration.get(context).hasPermanentMenuKey();
        }
    }

    /**
     * Calls the hidden SystemProperties.get through reflection. Any throwable, or an API level
     * below KitKat, yields null, which hasNavBar treats as no override.
     */
    private String getNavBarOverride() {
        String sNavBarOverride = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                Class<?> c = Class.forName("android.os.SystemProperties");
                Method m = c.getDeclaredMethod("get", String.class);
                m.setAccessible(true);
                sNavBarOverride = (String) m.invoke(null, "qemu.hw.mainkeys");
            } catch (Throwable e) {
            }
        }
        return sNavBarOverride;
    }

    /**
     * 拍照
     */
    private void Camera() {
        // With falg off, the shot is taken at once. With falg on, a press during a countdown
        // cancels it through quxiao; otherwise the press locks the timer control, shows the
        // countdown text and starts ticking. For "3": recLen is 4, ticks at 1, 2, 3 and 4 s show
        // 3, 2, 1 and 0, and the fourth tick captures.
        if (falg) {
            if (isSelected) {
                isSelected = false;
                countdown.setClickable(true);
                getViewById(R.id.lsq_captureButton).setBackground(getActivity().getResources().getDrawable(R.drawable.button_select_camera));
                countdown_1_line.setVisibility(View.GONE);
                countdown_1.setText("");
                quxiao();
            } else {
                countdown.setClickable(false);
                if (countdown_lien.getVisibility() == View.VISIBLE) {
                    Hide(countdown_lien);
                    countdown_lien.setVisibility(View.GONE);
                    Display(getViewById(R.id.lsq_configBar));
                }
                getViewById(R.id.lsq_configBar).setVisibility(View.VISIBLE);
                getViewById(R.id.lsq_captureButton).setBackground(getActivity().getResources().getDrawable(R.drawable.home_ic_camera_on));
                countdown_1_line.setVisibility(View.VISIBLE);
                isSelected = true;
                // The tick player is created on every start, and camera_falg is read here, so a
                // sound preference changed mid-countdown applies from the next start.
                mMediaPlayer = MediaPlayer.create(getActivity(), R.raw.count);
                camera_falg = TuApplication.me().getCheck("pref_camera");
                mTimerTask = new TimerTask() {
                    @Override
                    public void run() {
                        // Runs on the Timer thread, so it only posts a message and leaves the view
                        // work to the handler.
                        handler.obtainMessage(PHOTO_TIMING).sendToTarget();
                    }
                };
                // A new Timer is needed because quxiao cancelled the previous one. The first tick
                // comes after 1000 ms, then one every 1000 ms. With recLen 0, as when the panel
                // was opened but no duration picked, it captures immediately and sets the default
                // capture background.
                if (recLen > 0) {
                    timer = new Timer();
                    if (timer != null && mTimerTask != null) {
                        timer.schedule(mTimerTask, 1000, 1000);
                    }
                } else {
                    handleCaptureButton();
                    getViewById(R.id.lsq_captureButton).setBackground(getActivity().getResources().getDrawable(R.drawable.lsq_style_default_camera_button_capture));
                }
            }
        } else {
            handleCaptureButton();
        }
    }

    /**
     * Called on cancel, on pause and on destroy, so it tolerates a null player, timer and task.
     * The UI reset runs only when a player exists, which is the case once a countdown has started.
     * recLen is always restored from recLen_1 so the next countdown starts full.
     */
    private void quxiao() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
            countdown_1_line.setVisibility(View.GONE);
            getViewById(R.id.lsq_captureButton).setBackground(getActivity().getResources().getDrawable(R.drawable.button_select_camera));
            falg = true;
            isSelected = false;
            countdown.setClickable(true);
        }
        recLen = recLen_1;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        if (countdown_1 != null) {
            countdown_1.setText("");
        }
    }

    /**
     * Activity方向改变
     */
    @Override
    public void onOrientationChanged(InterfaceOrientation o) {
        // Keeps the icons upright by rotating each of them to the new orientation with a 200 ms
        // animation.
        super.onOrientationChanged(o);
        AnimHelper.rotateAnimation(getViewById(R.id.photograph), o, 200);
        AnimHelper.rotateAnimation(getViewById(R.id.img_vew), o, 200);
        AnimHelper.rotateAnimation(getViewById(R.id.radio_3), o, 200);
        AnimHelper.rotateAnimation(getViewById(R.id.radio_6), o, 200);
        AnimHelper.rotateAnimation(getViewById(R.id.radio_9), o, 200);
        AnimHelper.rotateAnimation(getViewById(R.id.compare), o, 200);
        AnimHelper.rotateAnimation(getViewById(R.id.lsq_ic_setting), o, 200);
        AnimHelper.rotateAnimation(getViewById(R.id.countdown_1), o, 200);
    }

    /**
     * 初始化Views
     */
    private void initViews() {
        // Routes the three timing radios, compare and the settings icon to onClick(View).
        View[] views = new View[]{radio_3, radio_6, radio_9, compare, lsq_ic_setting};
        for (View view : views) {
            view.setOnClickListener(this);
        }

    }

    /**
     * 显示样例
     */
    @Override
    public void showSample(Activity activity) {
        // Returns without presenting anything when there is no activity or when CameraHelper has
        // shown a no-camera alert.
        if (activity == null) return;

        if (CameraHelper.showAlertIfNotSupportCamera(activity)) return;

        TuCameraOption option = CameraOption.getOptionInstant(activity);

        // pref_picture chooses a temp file over the album. onTuCameraFragmentCaptured and the
        // "camera" subscriber read the same key to know whether imageFile or imageSqlInfo carries
        // the path.
        if (TuApplication.me().getGrid("pref_picture")) {
            option.setSaveToTemp(true);
            option.setSaveToAlbum(false);
        } else {
            option.setSaveToTemp(false);
            option.setSaveToAlbum(true);
        }

        // The SDK's own preview step is off; the preview, when used, is PreviewActivity, which the
        // "camera" subscriber opens.
        option.setEnablePreview(false);

        // Has the SDK build this class as the camera component, which is why loadView and the
        // delegate callbacks run on the presented fragment.
        option.setComponentClazz(CameraComponentFragment.class);

        // 输出图片压缩比例[0-100]
        option.setOutputCompress(100);

        // 开启滤镜支持
        option.setEnableFilters(true);
        // 设置滤镜默认是否显示
        option.setShowFilterDefault(false);
        // 是否保存上次选择使用的滤镜
        option.setSaveLastFilter(false);

        // 设置框选区域颜色
        option.setRegionViewColor(Color.BLACK);
        // 设置是否默认选中默认选中滤镜组第一个滤镜
        option.setAutoSelectGroupDefaultFilter(true);
        // 拍照后是否自动释放
        option.setAutoReleaseAfterCaptured(true);
        // 禁用滤镜历史功能
        option.setEnableFiltersHistory(false);
        // 是否使用在线滤镜功能
        option.setEnableOnlineFilter(true);
        // 滤镜是否显示名称
        option.setDisplayFiltersSubtitles(true);
        // 设置视图布局文件ID
        option.setRootViewLayoutId(getLayoutId());
        // 是否显示本地相册入口
        option.setDisplayAlbumPoster(true);
        // "getCamera" holds the facing saved by onPause or onActivityResult: true selects the
        // front camera and false the back camera.
        if (TuApplication.me().getGrid("getCamera")) {
            option.setAvPostion(CameraConfigs.CameraFacing.Front);
        } else {
            option.setAvPostion(CameraConfigs.CameraFacing.Back);
        }
        // Maps the string saved by onPause from getDefaultFlashMode().toString() back to a flash
        // mode. A missing or unmatched string leaves the option's default.
        if (TuApplication.me().getTiming("mode") != null) {
            if (TuApplication.me().getTiming("mode").equals("Off")) {
                option.setDefaultFlashMode(CameraConfigs.CameraFlash.Off);
            } else if (TuApplication.me().getTiming("mode").equals("Auto")) {
                option.setDefaultFlashMode(CameraConfigs.CameraFlash.Auto);
            } else if (TuApplication.me().getTiming("mode").equals("On")) {
                option.setDefaultFlashMode(CameraConfigs.CameraFlash.On);
            } else if (TuApplication.me().getTiming("mode").equals("Torch")) {
                option.setDefaultFlashMode(CameraConfigs.CameraFlash.Torch);
            } else if (TuApplication.me().getTiming("mode").equals("Always")) {
                option.setDefaultFlashMode(CameraConfigs.CameraFlash.Always);
            } else if (TuApplication.me().getTiming("mode").equals("RedEye")) {
                option.setDefaultFlashMode(CameraConfigs.CameraFlash.RedEye);
            }
        }

        option.enableFaceDetection = true;

        // 获取相机组件
        TuCameraFragment fragment = option.fragment();

        // 设置相机组件回调
        fragment.setDelegate(this);

        // The camera fragment is presented as a modal navigation activity through the helper
        // stored in componentHelper.
        componentHelper = new TuSdkHelperComponent(activity);
        componentHelper.presentModalNavigationActivity(fragment, true);
    }

    /**
     * Posts the saved path under "camera", reading the field that matches the pref_picture choice
     * made in showSample; nothing is posted when that field or its path is null. Capture is then
     * restarted on the fragment's camera when there is one, and falg is cleared.
     */
    @Override
    public void onTuCameraFragmentCaptured(TuCameraFragment fragment, TuSdkResult result) {
        if (result != null) {
            if (TuApplication.me().getGrid("pref_picture")) {
                if (result.imageFile != null && result.imageFile.getPath() != null) {
                    EventBus.getDefault().post(result.imageFile.getPath(), "camera");
                }
            } else {
                if (result.imageSqlInfo != null && result.imageSqlInfo.path != null) {
                    EventBus.getDefault().post(result.imageSqlInfo.path, "camera");
                }
            }
        }
        if (fragment.getCamera() != null) {
            fragment.getCamera().startCameraCapture();
        }
        falg = false;
    }

    @Override
    public boolean onTuCameraFragmentCapturedAsync(TuCameraFragment fragment, TuSdkResult result) {
        return false;
    }

    /**
     * Album requests from the SDK are ignored; the thumbnail click wired in loadView opens the
     * browser instead.
     */
    @Override
    public void onTuAlbumDemand(TuCameraFragment fragment) {
    }

    @Override
    public void onComponentError(TuFragment fragment, TuSdkResult result, Error error) {
    }

    /**
     * Returns the modified time and the file path of the most recently added image in the
     * DCIM/Camera folder of primary external storage. It returns null for a null context, when
     * both storage permissions are denied on Marshmallow and later, when there is no content
     * resolver, on a null cursor, or when the folder has no images.
     */
    public static Pair<Long, String> getLatestPhoto(Context mContext) {
        if (mContext == null) {
            return null;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permission = ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int permission1 = ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE);
            if (permission != PackageManager.PERMISSION_GRANTED && permission1 != PackageManager.PERMISSION_GRANTED) {
                return null;
            }
        }
        final String CAMERA_IMAGE_BUCKET_NAME = Environment.getExternalStorageDirectory().toString() + "/DCIM/Camera";
        // The bucket id comes from getBucketId on the folder path, and the query below keeps only
        // rows whose BUCKET_ID equals it.
        final String CAMERA_IMAGE_BUCKET_ID = getBucketId(CAMERA_IMAGE_BUCKET_NAME);


        String[] projection = new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_MODIFIED};
        String selection = MediaStore.Images.Media.BUCKET_ID + " = ?";
        String[] selectionArgs = {CAMERA_IMAGE_BUCKET_ID};
        if (mContext.getContentResolver() == null) {
            return null;
        }
        // Rows are sorted by DATE_ADDED ascending, so moveToLast lands on the newest addition;
        // DATE_MODIFIED becomes the pair's first value and DATA its second.
        Cursor imageCursor = mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, MediaStore.Images.Media.DATE_ADDED + " ASC");
        if (imageCursor != null) {
            Pair<Long, String> pair = null;
            if (imageCursor.moveToLast()) {
                pair = new Pair<>(imageCursor.getLong(imageCursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED)), imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.Media.DATA)));


            }
            // The cursor is closed on both the found and the empty path before the method returns.
            if (!imageCursor.isClosed())
                imageCursor.close();
            if (pair != null)
                return pair;
        }
        return null;
    }

    /**
     * Lower-cases the path, takes its String.hashCode and returns that int in decimal, which may
     * carry a minus sign; equal paths differing only in case give the same id.
     */
    private static String getBucketId(String resultBucketName) {
        return String.valueOf(resultBucketName.toLowerCase().hashCode());
    }

    /**
     * Each radio saves its seconds under "radio", loads both counters with seconds plus one,
     * slides the panel up and shows the config bar; falg was already set when the panel opened.
     * The settings icon opens SettingCameraActivity, passing the camera facing when a camera
     * exists, and its result returns through onActivityResult.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.radio_3) {
                TuApplication.me().setTiming("radio", "3");
                recLen = 4;
                recLen_1 = 4;
                Hide(countdown_lien);
                getViewById(R.id.photograph).setBackground(getActivity().getResources().getDrawable(R.drawable.home_ic_delayed_photograph_3_on));
                countdown_lien.setVisibility(View.GONE);
                getViewById(R.id.lsq_configBar).setVisibility(View.VISIBLE);
                Display(getViewById(R.id.lsq_configBar));
            } else if (v.getId() == R.id.radio_6) {
                TuApplication.me().setTiming("radio", "6");
                recLen = 7;
                recLen_1 = 7;
                Hide(countdown_lien);
                getViewById(R.id.photograph).setBackground(getActivity().getResources().getDrawable(R.drawable.home_ic_delayed_photograph_6_on));
                countdown_lien.setVisibility(View.GONE);
                getViewById(R.id.lsq_configBar).setVisibility(View.VISIBLE);
                Display(getViewById(R.id.lsq_configBar));
            } else if (v.getId() == R.id.radio_9) {
                TuApplication.me().setTiming("radio", "9");
                recLen = 10;
                recLen_1 = 10;
                Hide(countdown_lien);
                getViewById(R.id.photograph).setBackground(getActivity().getResources().getDrawable(R.drawable.home_ic_delayed_photograph_9_on));
                countdown_lien.setVisibility(View.GONE);
                getViewById(R.id.lsq_configBar).setVisibility(View.VISIBLE);
                Display(getViewById(R.id.lsq_configBar));
            } else if (v.getId() == R.id.lsq_ic_setting) {
                Intent intent = new Intent(getActivity(), SettingCameraActivity.class);
                if(getCamera()!=null){
                    intent.putExtra("CameraPresen",getCamera().isFrontFacingCameraPresent());
                }
                startActivityForResult(intent, SettingCameraActivity.REQUEST_CODE);
            }
    }

    /**
     * Slides the view up by its own height over 500 ms. It only animates, so callers change
     * visibility themselves.
     */
    private void Hide(View view) {
        TranslateAnimation Action = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
        Action.setDuration(500);
        view.startAnimation(Action);
    }

    /**
     * The reverse of Hide: over 500 ms the view slides from one own height above into its place.
     */
    private void Display(View view) {
        TranslateAnimation mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, -0.0f);
        mShowAction.setRepeatMode(Animation.REVERSE);
        mShowAction.setDuration(500);
        view.startAnimation(mShowAction);
    }

    /**
     * Does view work on its looper for messages from the timer task and from the onResume worker
     * thread, and also runs updatePromotionIconRunnable.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == PHOTO_TIMING) {
                // Each tick decrements first, shows the new value, then replays the tick sound
                // when camera_falg is on.
                recLen--;
                countdown_1.setText("" + recLen);
                if (mMediaPlayer != null) {
                    if (camera_falg) {
                        mMediaPlayer.start();
                    }
                }
                // At 1 the tick player is released and replaced by the final sound, which also
                // plays only when camera_falg is on.
                if (recLen == 1) {
                    if (mMediaPlayer != null) {
                        mMediaPlayer.stop();
                        mMediaPlayer.release();
                        mMediaPlayer = null;
                    }
                    mMediaPlayer = MediaPlayer.create(getActivity(), R.raw.bbg);
                    if (camera_falg) {
                        mMediaPlayer.start();
                    }
                }
                // At 0, quxiao stops the timer and sound and restores recLen, then the shot is
                // taken. falg stays true, so the next press repeats the same timing.
                if (recLen == 0) {
                    quxiao();
                    countdown_1_line.setVisibility(View.GONE);
                    handleCaptureButton();
                    getViewById(R.id.lsq_captureButton).setBackground(getActivity().getResources().getDrawable(R.drawable.button_select_camera));
                    falg = true;
                    isSelected = false;
                    countdown_1.setText("");
                }
            } else if (msg.what == PICTURE_PREVIEW) {
                Pair<Long, String> LatestPhoteo = getLatestPhoto(getContext());
                if (LatestPhoteo == null || LatestPhoteo.equals("")) {
                    Glide.with(getActivity())
                            .load(R.drawable.home_ic_photo)
                            .into(img_vew);
                } else {
                    if (LatestPhoteo.second != null && !LatestPhoteo.second.equals("")) {
                        Glide(LatestPhoteo.second);
                    }
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Teardown order: the camera is destroyed, the countdown cancelled, the promotion SDK released
     * unless return_falg marks a reopen from settings, and EventBus unregistered before the base
     * teardown.
     */
    @Override
    public void onDestroy() {
        if (getCamera() != null) {
            getCamera().destroy();
        }
        quxiao();
        if (!return_falg) {
            PromotionSDK.onDes();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Saves the camera facing under "getCamera" and the flash mode under "mode" for the next
     * showSample, cancels any countdown, and stops the promotion loop by clearing its flag and
     * removing queued runs.
     */
    @Override
    public void onPause() {
        if (getCamera() != null) {
            TuApplication.me().setIsGrid(getCamera().isFrontFacingCameraPresent(), "getCamera");
            getCamera().pauseCameraCapture();
        }
        TuApplication.me().setTiming("mode", getDefaultFlashMode().toString());
        quxiao();
        MobclickAgent.onPause(getActivity());
        isStartUpdatePromotionRunnable = false;
        handler.removeCallbacks(updatePromotionIconRunnable);
        super.onPause();
    }

    /**
     * Loads the image at pathname into the thumbnail and shows the placeholder drawable if the
     * load fails.
     */
    private void Glide(String pathname) {
        Glide.with(getActivity())
                .load(pathname)
                .error(R.drawable.home_ic_photo)
                .into(img_vew);
    }

    /**
     * Full brightness when isHdPreView is true; otherwise BRIGHTNESS_OVERRIDE_NONE leaves
     * brightness to the system setting.
     */
    public static void setBrightnessForCamera(Window mWindow, boolean isHdPreView) {
        WindowManager.LayoutParams params = mWindow.getAttributes();
        if (isHdPreView) {
            params.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
        } else {
            params.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        }
        mWindow.setAttributes(params);
    }

    /**
     * Shows the promotion exit dialog and calls CloseActivity.close only if that throws.
     * return_falg is cleared so onDestroy releases the promotion SDK, and false is returned either
     * way.
     */
    @Override
    public boolean onBackPressed() {
        return_falg = false;
        try {
            PromotionSDK.exitWithRate(getActivity(), R.style.Theme_AppCompat_DayNight_Dialog);
        } catch (Exception e) {
            CloseActivity.close();
        }
        return false;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        // When the promotion SDK reports that its exit ad has been shown, exitWithProgress runs
        // before the camera resumes.
        if (PromotionSDK.isExitAdShowed()) {
            PromotionSDK.exitWithProgress(getActivity());
        }
        if (getCamera() != null) {
            getCamera().resumeCameraCapture();
        }
        // The flag is set before the first post because the runnable reposts itself only while the
        // flag is true.
        isStartUpdatePromotionRunnable=true;
        handler.post(updatePromotionIconRunnable);
        PromotionSDK.createStartUpDialog(getActivity());
        PromotionSDK.onResume(getActivity());
        setBrightnessForCamera(getActivity().getWindow(), TuApplication.me().getGrid("pref_preview"));
        // img_vew is null until loadView has run, so no refresh is tried before the views exist.
        // The permission check runs on a new thread, and the image load happens on the handler
        // through PICTURE_PREVIEW.
        if (img_vew != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        int permission = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        int permission1 = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
                        if (permission != PackageManager.PERMISSION_GRANTED && permission1 != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(getActivity(), PERMISSIONS_CAMERA_AND_STORAGE, PERMISSION_REQUEST_CODE);
                        } else {
                            handler.obtainMessage(PICTURE_PREVIEW).sendToTarget();
                        }
                    } else {
                        handler.obtainMessage(PICTURE_PREVIEW).sendToTarget();
                    }
                }
            }).start();
        }
        MobclickAgent.onResume(getActivity());
        super.onResume();
    }


    /**
     * Opens ImageBrowseActivity from the hosting activity; the thumbnail click reaches this only
     * after finding a photo.
     */
    private void Local() {
        Intent intent = new Intent(getActivity(), ImageBrowseActivity.class);
        getActivity().startActivity(intent);
    }

    /**
     * Subscriber for paths posted by onTuCameraFragmentCaptured. In temp-file mode it opens
     * PreviewActivity with the path under the "camera" extra and a fade transition. In album mode
     * it re-enables the timer control and shows the new photo as the thumbnail.
     */
    @Subscriber(tag = "camera")
    private void Camera(String eventmsg) {
        Intent intent;
        if (TuApplication.me().getGrid("pref_picture")) {
            intent = new Intent(getActivity(), PreviewActivity.class);
            intent.putExtra("camera", eventmsg);
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(0, 0);
            getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else {
            countdown.setClickable(true);
            Glide.with(this).load(eventmsg).into(img_vew);
            img_vew.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Subscriber for the "Edit" tag. It ignores the message and reloads the thumbnail from the
     * newest camera-folder photo, or the placeholder when there is none.
     */
    @Subscriber(tag = "Edit")
    private void Edit(String eventmsg) {
        Pair<Long, String> LatestPhoteo = getLatestPhoto(getContext());
        if (LatestPhoteo != null && !LatestPhoteo.equals("")) {
            if (LatestPhoteo.second != null && !LatestPhoteo.second.equals("")) {
                Glide.with(getActivity())
                        .load(getLatestPhoto(getActivity()).second)
                        .error(R.drawable.home_ic_photo)
                        .into(img_vew);
            }
        } else {
            Glide.with(this).load(R.drawable.home_ic_photo).into(img_vew);
        }
    }

    /**
     * Asks the promotion SDK to show its icon. When the promotion layout is not showing, it gives
     * the flash button half weight, centred. It reposts itself every 10000 ms while
     * isStartUpdatePromotionRunnable is true: onResume starts the loop and onPause ends it.
     */
    private Runnable updatePromotionIconRunnable = new Runnable() {
        @SuppressWarnings("deprecation")
        @Override
        public void run() {
            if (promotion_layout != null && ima_ad != null) {
                PromotionSDK.startPlayIconInfo(getActivity(), promotion_layout, ima_ad, recommend_ad);
            }
            if (!promotion_layout.isShown()) {
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                linearParams.weight = 0.5f;
                linearParams.gravity = Gravity.CENTER_HORIZONTAL;
                line_flashButton.setLayoutParams(linearParams);

            }
            if (isStartUpdatePromotionRunnable) {
                handler.postDelayed(updatePromotionIconRunnable, 10000);
            }
        }
    };

    /**
     * Hands the loaded list to PromotionSDK and rebuilds the options menu; a failure, such as
     * having no activity, is only logged.
     */
    @Override
    public void onAppInfoLoaded(
            ArrayList<GiftEntity> arrayList) {
        PromotionSDK.InitAppInfoList(arrayList);
        try {
            getActivity().invalidateOptionsMenu();
        } catch (Exception e) {
            Log.e("err:", "" + e);
        }
    }

    /**
     * For a successful settings result with data, it stores the chosen facing (default true,
     * front), sets return_falg, presents a new camera through showSample, then calls
     * CloseActivity.close. Either way, an existing camera then takes the grid, focus-beep and
     * capture-sound preferences, and capture sound is disabled when "PhotoSound" is off.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SettingCameraActivity.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                boolean setting_camera=data.getBooleanExtra("setting_camera",true);
                TuApplication.me().setIsGrid(setting_camera,"getCamera");
                return_falg = true;
                showSample(getActivity());
                CloseActivity.close();
            }
            if (getCamera() != null) {
                getCamera().adapter().setDisplayGuideLine(TuApplication.me().getGrid("pref_grid"));
                getCamera().adapter().setDisableFocusBeep(TuApplication.me().getCheck("pref_focusvoice"));
                getCamera().adapter().setDisableCaptureSound(!TuApplication.me().getCheck("PhotoSound"));
            }
        }

    }

    /**
     * With "pref_volume" on, volume up and down are reported as handled and call Camera() on every
     * other event, counted by volume: values 0, 2 and 4 act, while 1 and 3 are ignored. Other
     * keys, or the preference off, go to the base class.
     */
    @Override
    public boolean onActivityKeyDispatcher(TuSdkFragmentActivity tuCameraActivity, int keyCode) {
        boolean isHandel = true;
        if (TuApplication.me().getGrid("pref_volume")) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                case KeyEvent.KEYCODE_VOLUME_UP:
                    if (volume % 2 == 0) {
                        Camera();
                    }
                    volume++;
                    return isHandel;
            }
        }
        return super.onActivityKeyDispatcher(tuCameraActivity, keyCode);
    }

    /**
     * true clears FLAG_FULLSCREEN so the status bar shows; false adds it and hides the bar.
     */
    public void setStatusBarVisible(Activity activity, boolean isVisible) {
        if (isVisible) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Lays content out under both system bars and hides the status bar; the flags are combined
     * with the level-dependent one before a single setSystemUiVisibility call.
     */
    public void setHideVirtualKey(Window window) {
        int systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN;
        // Immersive sticky is only added on API 19 and above. Older versions get low profile instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            systemUiVisibility |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            systemUiVisibility |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
        }
        window.getDecorView().setSystemUiVisibility(systemUiVisibility);
    }

    /**
     * Acts only on the first denied permission, then stops; nothing happens when all are granted.
     * If no rationale would be shown, the dialog's negative button opens this app's details page
     * in system settings; otherwise showDialog offers to request again. The positive button calls
     * CloseActivity.close in both cases.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean isGuaranteed = true;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                isGuaranteed = false;
                boolean error = ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permissions[i]);
                if (!error) {
                    CustomDialog customDialog = new CustomDialog(getActivity(),
                            R.style.MyCustomDialog,
                            getString(R.string.Cancel),
                            getString(R.string.hint),
                            getString(R.string.permission),
                            getString(R.string.Apply),
                            R.drawable.ic_launcher, new CustomDialogListener() {
                        @Override
                        public void OnClick(View v) {
                            if (v.getId() == R.id.positiveButton) {
                                    CloseActivity.close();
                                } else if (v.getId() == R.id.negativeButton) {
                                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                                    Uri uri = Uri.fromParts("package", getActivity().getApplicationContext().getPackageName(), null);
                                    intent.setData(uri);
                                    startActivityForResult(intent, REQUEST_PRE_SET);
                                }
                        }
                    });
                    customDialog.setCancelable(false);
                    customDialog.show();

                } else {
                    showDialog(getString(R.string.Cancel),
                            getString(R.string.hint),
                            getString(R.string.permission),
                            getString(R.string.Apply));
                }
                break;
            }
        }
    }


    /**
     * Builds a non-cancelable dialog: positive calls CloseActivity.close, and negative requests
     * storage permissions again when both are still missing.
     */
    private void showDialog(String cancel_str, String tit, String content, String
            determine_str) {
        CustomDialog customDialog = new CustomDialog(getActivity(),
                R.style.MyCustomDialog,
                cancel_str,
                tit,
                content,
                determine_str,
                R.drawable.ic_launcher, new CustomDialogListener() {
            @Override
            public void OnClick(View v) {
                if (v.getId() == R.id.positiveButton) {
                        CloseActivity.close();
                    } else if (v.getId() == R.id.negativeButton) {
                        int permission = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        int permission1 = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
                        if (permission1 != PackageManager.PERMISSION_GRANTED && permission != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(getActivity(), PERMISSIONS_CAMERA_AND_STORAGE, PERMISSION_REQUEST_CODE);
                        }
                    }
            }
        });
        customDialog.setCancelable(false);
        customDialog.show();
    }

    /**
     * Only logs presses, releases and clicks on compare. onTouch returns false so the touch
     * carries on to normal handling, and the click handler here is replaced by the fragment's in
     * initViews.
     */
    class ButtonListener implements View.OnClickListener, View.OnTouchListener {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.compare) {
                Log.d("reg", "监听");
            }
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (v.getId() == R.id.compare) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Log.d("reg", "松开");
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Log.d("reg", "按下");
                }
            }
            return false;
        }
    }

}
