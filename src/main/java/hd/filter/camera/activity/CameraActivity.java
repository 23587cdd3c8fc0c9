/*
 * Hosts the TuSdk camera fragment in a full-screen activity. onCreate adjusts the system bars,
 * registers with EventBus, starts the promotion library and asks TuSdk to check its filter
 * manager. When the manager is ready and the camera is supported, the delegate checks permissions,
 * and then either builds the fragment through showSample or requests permissions. The permission
 * result and the return from app settings both lead back to showSample or to a dialog. Captured
 * photo paths are posted on EventBus under the tag "camera", and preferences from TuApplication
 * choose the lens facing, the flash mode and whether volume keys fire the shutter.
 */
package hd.filter.camera.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import hd.filter.camera.R;
import hd.filter.camera.TuApplication;
import hd.filter.camera.util.CameraOption;
import hd.filter.camera.util.CustomDialog;
import hd.filter.camera.util.CustomDialogListener;

import java.util.ArrayList;

import net.fenvaro.android.xmlparser.CloseActivity;
import net.fenvaro.android.xmlparser.GiftEntity;
import net.fenvaro.android.xmlparser.LoadAppInfoListener;
import net.fenvaro.android.xmlparser.PromotionSDK;

import org.lasque.tusdk.core.TuSdk;
import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.seles.tusdk.FilterManager;
import org.lasque.tusdk.core.utils.hardware.CameraConfigs;
import org.lasque.tusdk.core.utils.hardware.CameraHelper;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.components.camera.TuCameraFragment;
import org.lasque.tusdk.impl.components.camera.TuCameraOption;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 相机组件 Sample
 */

public class CameraActivity extends AppCompatActivity
        implements TuCameraFragment.TuCameraFragmentDelegate, LoadAppInfoListener {

    /**
     * Holds the option built by the most recent showSample call.
     */
    private TuCameraOption option;
    /**
     * Request code for the app settings screen; onActivityResult matches it to run the filter
     * manager check again after the user returns.
     */
    private final int REQUEST_PRE_SET = 260;
    /**
     * Set by the "showsample" event and cleared by onBackPressed; while it is true, onDestroy
     * skips PromotionSDK.onDes.
     */
    private boolean falg = false;
    private static final int PERMISSION_REQUEST_CODE = 1;
    /**
     * All three are requested together, but the delegate tests only WRITE_EXTERNAL_STORAGE and
     * CAMERA before showing the camera.
     */
    private static String[] PERMISSIONS_CAMERA_AND_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
    };

    /**
     * Receives the result of TuSdk.checkFilterManager, which onCreate calls and onActivityResult
     * calls again.
     */
    private FilterManager.FilterManagerDelegate mFilterManagerDelegate = new FilterManager.FilterManagerDelegate()
    {
        /** 渲染器创建成功 */
        @Override
        public void onFilterManagerInited(FilterManager manager)
        {
            // 判断是否支持当前设备
            if (CameraActivity.this == null || CameraHelper.showAlertIfNotSupportCamera(CameraActivity.this)) return;

            // Below API 23, permissions are granted at install time, so the camera is shown
            // directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int permission = ActivityCompat.checkSelfPermission(CameraActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                int permissionCamera = ContextCompat.checkSelfPermission(CameraActivity.this,
                        Manifest.permission.CAMERA);

                // If either permission is missing, all three are requested, and the answer arrives
                // in onRequestPermissionsResult.
                if (permission == PackageManager.PERMISSION_GRANTED && permissionCamera == PackageManager.PERMISSION_GRANTED) {
                    showSample(CameraActivity.this);
                } else {
                    ActivityCompat.requestPermissions(
                            CameraActivity.this,
                            PERMISSIONS_CAMERA_AND_STORAGE,
                            PERMISSION_REQUEST_CODE
                    );
                }
            } else {
                showSample(CameraActivity.this);
            }
        }
    };
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // From Lollipop on, content is laid out behind the system bars, and drawing the bar
        // backgrounds lets the semi-transparent navigation colour take effect; KitKat uses the
        // translucent flag instead, and older versions change nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Window window = getWindow();

            // Translucent navigation bar off

            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // Navigation bar color

            window.setNavigationBarColor(Color.parseColor("#96000000"));

        } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            Window window = getWindow();

            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        }
        // This layout supplies lsq_fragment_container, which showSample adds the fragment to.
        setContentView(R.layout.tusdk_activity_fragment_context_layout);

        // Needed for the @Subscriber method Sample to receive events; onDestroy unregisters.
        EventBus.getDefault().register(this);
        // Passing this as the listener routes the loaded list to onAppInfoLoaded.
        PromotionSDK.init(this, this, "V2/PhotoAppList.xml");
        PromotionSDK.startAppInfoLoadTask(this);

        PromotionSDK.createStartDialog(this);
        // Camera setup starts only when this check calls back into mFilterManagerDelegate.
        TuSdk.checkFilterManager(mFilterManagerDelegate);
    }

    /**
     * Given to option.setRootViewLayoutId as the fragment's root layout.
     */
    public static int getLayoutId()
    {
        return R.layout.tusdk_impl_component_camera_fragment;
    }

    /**
     * Every call builds a new fragment and adds it without removing any earlier one.
     */
    public void showSample(Activity activity) {
        // 判断是否支持当前设备
        if (null == activity || CameraHelper.showAlertIfNotSupportCamera(activity)) return;
        option = CameraOption.getOptionInstant(activity);
        // 关闭照相机预览界面
        option.setEnablePreview(false);
        // 设置照相机 Fragment
        option.setComponentClazz(CameraActivity.class);
        // 你可以根据需要，在拍摄或者选择照片后保存临时图片
        option.setSaveToTemp(false);
        //拍照后保存照片到相册
        option.setSaveToAlbum(true);
        // 相片质量 0 - 100
        option.setOutputCompress(100);
        // 是否开启滤镜支持, 关闭将不会加载滤镜资源文件
        option.setEnableFilters(true);
        // 是否默认显示滤镜栏
        option.setShowFilterDefault(false);
        // 是否保留上次使用的滤镜
        option.setSaveLastFilter(false);
        // 相机区域视图颜色
        option.setRegionViewColor(Color.BLACK);
        // 设置滤镜组显示：自动选择第一个滤镜作为默认滤镜
        option.setAutoSelectGroupDefaultFilter(true);
        // 相片处理完成自动回收内存
        option.setAutoReleaseAfterCaptured(true);
        // 关闭滤镜历史记录
        option.setEnableFiltersHistory(false);
        // 相机滤镜视图默认已启用在线滤镜
        option.setEnableOnlineFilter(true);
        // 设置显示滤镜标题
        option.setDisplayFiltersSubtitles(true);
        //设置自定义组件布局
        option.setRootViewLayoutId(getLayoutId());
        // 开启显示前一张照片
        option.setDisplayAlbumPoster(true);

        // "getCamera" in "sys_info" set to true selects the front camera; false or unset selects
        // the back camera.
        if (TuApplication.me().getGrid("getCamera")) {
            option.setAvPostion(CameraConfigs.CameraFacing.Front);
        } else {
            option.setAvPostion(CameraConfigs.CameraFacing.Back);
        }

        option.setRatioType(3);

        // A missing value, or one that matches none of the six names, leaves the flash mode at the
        // option's default. For example, "Torch" selects CameraFlash.Torch, but "torch" matches
        // nothing, because equals is case-sensitive.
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
        // 设置是否开启人脸检测功能
        option.enableFaceDetection = true;
        // 初始化相机Fragment
        // 以自带相机为例，实现获取拍摄的照片
        TuCameraFragment fragment = option.fragment();
        // With this delegate, captured results reach onTuCameraFragmentCaptured.
        fragment.setDelegate(this);
        // 添加到当前的Scrren容器中
        FragmentManager manager = this.getSupportFragmentManager();
        FragmentTransaction t = manager.beginTransaction();
        // The fragment is tagged with its class name; commit schedules the transaction to run
        // later on the main thread, not at once.
        t.add(R.id.lsq_fragment_container, fragment, fragment.getClass().getName());
        t.commit();
    }

    @Override
    public void onDestroy() {
        // The unregister pairs with the register in onCreate.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (!falg)
            PromotionSDK.onDes();
    }

    @Override
    protected void onResume() {
        // Runs before super.onResume; if the promotion exit ad has already been shown, the
        // activity exits with progress.
        PromotionSDK.onResume(this);
        if (PromotionSDK.isExitAdShowed()) {
            PromotionSDK.exitWithProgress(this);
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }



    /**
     * EventBus delivers a boolean posted with the tag "showsample"; it is logged and stored in the
     * field falg.
     */
    @Subscriber(tag = "showsample")
    private void Sample(boolean s) {
        Log.d("reg", "s::::" + s);
        falg = s;
    }

    /**
     * Returns without posting when there is no result, no image info, or a path that is null,
     * empty or the literal text "null".
     */
    @Override
    public void onTuCameraFragmentCaptured(TuCameraFragment fragment, TuSdkResult result) {
        // 将拍摄照片的路径发送出去，并重新开始相机预览
        if (result == null)return;
        if (result.imageSqlInfo == null) return;
        if (result.imageSqlInfo.path == null) return;
        String url = result.imageSqlInfo.path;
        if (url.equals("null") || url.equals("")) return;
        // Subscribers on the tag "camera" receive the photo path as a String.
        EventBus.getDefault().post(url, "camera");
        // Restarts capture for the next shot only when the fragment still has a camera.
        if (fragment.getCamera() != null) {
            fragment.getCamera().startCameraCapture();
        }
    }

    @Override
    public void onTuAlbumDemand(TuCameraFragment tuCameraFragment)
    {

    }

    @Override
    public boolean onTuCameraFragmentCapturedAsync(TuCameraFragment tuCameraFragment, TuSdkResult tuSdkResult)
    {
        return false;
    }

    @Override
    public void onComponentError(TuFragment tuFragment, TuSdkResult tuSdkResult, Error error)
    {

    }

    /**
     * super is not called, so the back key does not finish the activity here, and
     * PromotionSDK.exitWithRate takes over. falg is reset so that onDestroy calls onDes.
     */
    @Override
    public void onBackPressed() {
        falg = false;
        PromotionSDK.exitWithRate(this);
    }

    /**
     * Hands the loaded list to PromotionSDK and asks for the options menu to be rebuilt; any
     * exception from that is only logged.
     */
    @Override
    public void onAppInfoLoaded(ArrayList<GiftEntity> arrayList) {
        PromotionSDK.InitAppInfoList(arrayList);
        try {
            this.invalidateOptionsMenu();
        } catch (Exception e) {
            Log.e("err:", "" + e);
        }
    }

    /**
     * Stops at the first denial and shows a single dialog. For example, grants of [GRANTED,
     * DENIED, GRANTED] stop at index 1, set isAllGranted to false and show one dialog. When no
     * rationale should be shown, the dialog offers the settings screen; otherwise showDialog asks
     * again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // False for an empty grantResults, so an interrupted request does not reach showSample.
        boolean isAllGranted = grantResults.length > 0;
        for (int i = 0; i < grantResults.length; ++i) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                isAllGranted = false;
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                    final CustomDialog dialog = new CustomDialog(this, R.style.MyCustomDialog, getString(R.string.Cancel), getString(R.string.hint), getString(R.string.permission), getString(R.string.Apply), R.drawable.ic_launcher, new CustomDialogListener() {
                        @Override
                        public void OnClick(View view) {
                            if (view.getId() == R.id.positiveButton) {
                                    // The positive button closes the app through CloseActivity.
                                    CloseActivity.close();
                                } else if (view.getId() == R.id.negativeButton) {
                                    // Opens this app's details page in system settings; the return
                                    // comes to onActivityResult under REQUEST_PRE_SET.
                                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
                                    intent.setData(uri);
                                    startActivityForResult(intent, REQUEST_PRE_SET);
                                }
                        }
                    });
                    dialog.setCancelable(false);
                    dialog.show();
                } else {
                    showDialog();
                }
                break;
            }
        }
        // showSample runs only when grantResults is non-empty and every entry was granted.
        if (isAllGranted) {
            showSample(this);
        }
    }

    /**
     * The negative button requests the same three permissions again, and the answer returns to
     * onRequestPermissionsResult, so the cycle repeats until the user grants them or closes the
     * app.
     */
    private void showDialog() {
        CustomDialog settingsDialog = new CustomDialog(this,
                R.style.MyCustomDialog, getString(R.string.Cancel),
                getString(R.string.hint), getString(R.string.permission),
                getString(R.string.Apply), R.drawable.ic_launcher,
                new CustomDialogListener() {
                    @Override
                    public void OnClick(View v) {
                        if (v.getId() == R.id.positiveButton) {
                                CloseActivity.close();
                            } else if (v.getId() == R.id.negativeButton) {
                                ActivityCompat.requestPermissions(
                                        CameraActivity.this,
                                        PERMISSIONS_CAMERA_AND_STORAGE,
                                        PERMISSION_REQUEST_CODE);
                            }
                    }
                });
        // Not cancelable, so the back key and outside touches do not close it; only its buttons
        // do.
        settingsDialog.setCancelable(false);
        settingsDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only REQUEST_PRE_SET is handled; the filter manager check runs again instead of calling
        // showSample directly, so permissions are tested again after settings.
        switch (requestCode) {
            case REQUEST_PRE_SET:
                TuSdk.checkFilterManager(mFilterManagerDelegate);

                break;
        }
    }
    // 音量键处理

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This local variable hides the field of the same name, so the field is never changed
        // here.
        boolean falg = true;
        View shutter = findViewById(R.id.lsq_captureButton);
        // When "pref_volume" is true (it defaults to false), the volume up, down and mute keys
        // click the shutter and return true, which consumes the key so the volume does not change;
        // they still return true when the shutter view is absent.
        if (TuApplication.me().getGrid("pref_volume")) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_VOLUME_UP:
                    if (shutter != null) shutter.performClick();
                    break;
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                    if (shutter != null) shutter.performClick();
                    break;
                case KeyEvent.KEYCODE_VOLUME_MUTE:
                    if (shutter != null) shutter.performClick();
                    break;
                default:
                    falg = super.onKeyDown(keyCode, event);
                    break;
            }
        } else {
            falg = super.onKeyDown(keyCode, event);
        }
        return falg;
    }
}
