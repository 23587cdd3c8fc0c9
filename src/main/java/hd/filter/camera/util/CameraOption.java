/*
 * Builds the camera component's options from the user's stored settings and sizes photos to fit
 * the GPU. getOptionInstant reuses one static TuCameraOption and re-applies every setting on each
 * call. It then asks getMaxOutputSize for the largest fitting picture size and scales it by the
 * stored Photosize choice. getMaxOutputSize opens and releases the default camera; if that camera
 * cannot be opened, the output size falls back to 0x0.
 */
package hd.filter.camera.util;

import android.app.Activity;
import android.graphics.Color;
import android.hardware.Camera;
import android.hardware.Camera.Size;

import hd.filter.camera.TuApplication;
import hd.filter.camera.fragment.CameraComponentFragment;

import java.util.List;

import org.lasque.tusdk.core.struct.TuSdkSize;
import org.lasque.tusdk.core.utils.hardware.CameraHelper;
import org.lasque.tusdk.core.utils.hardware.TuSdkGPU;
import org.lasque.tusdk.impl.components.camera.TuCameraOption;

public class CameraOption {

    // 缓存相机选项实例
    public static TuCameraOption optionInstant;

    /**
     * Returns the shared instance; because it is static and changed on every call, all callers see
     * the settings from the latest call.
     */
    public static TuCameraOption getOptionInstant(Activity context) {
        if (optionInstant == null) {
            optionInstant = new TuCameraOption();

        }

        optionInstant.setDisplayGuideLine(TuApplication.me().getGrid("pref_grid")); //是否显示参考线
        optionInstant.setDisableFocusBeep(TuApplication.me().getCheck("pref_focusvoice")); //是否禁用对焦提示音
        optionInstant.setEnableLongTouchCapture(false); //是否允许长按连拍
        // The stored PhotoSound flag means the sound is on, so it is negated for the disable
        // setter.
        optionInstant.setDisableCaptureSound(!TuApplication.me().getCheck("PhotoSound")); //是否禁用拍照声音
        optionInstant.setEnablePreview(false); //是否开启拍照后预览
        optionInstant.setComponentClazz(CameraComponentFragment.class); //设置相机控制器
        optionInstant.setOutputCompress(100); //拍照输出压缩的比例
        optionInstant.setDisableContinueFoucs(true); //禁用持续自动对焦
        optionInstant.setRegionViewColor(Color.BLACK); //显示对焦框颜色
        optionInstant.setAutoSelectGroupDefaultFilter(true); //自动选择分组的默认滤镜
        optionInstant.setAutoReleaseAfterCaptured(true); //拍照后是否自动关闭相机组件
        optionInstant.setEnableOnlineFilter(true); //是否允许使用在线滤镜
        optionInstant.setDisplayAlbumPoster(true); //是否显示相册封面

        // 设置拍摄照片的尺寸
        try {
            Size size = getMaxOutputSize();
            String width = null;
            String height = null;
            if (size.width!=0 && size.height!=0) {
                // With no stored Photosize the output size is left as it is, keeping whatever an
                // earlier call set on the cached instance. "0" or any unknown value uses the full
                // size, "1" halves each side and "2" divides each side by three. For example,
                // 3264x2448 becomes 1632x1224 or 1088x816 with integer division.
                if (TuApplication.me().getPhotoSize("Photosize") != null) {
                    String type=TuApplication.me().getPhotoSize("Photosize");
                    if (type.equals("0")) {
                        optionInstant.setOutputSize(new TuSdkSize(size.width,size.height));
                    } else if (type.equals("1")) {
                        width=size.width/2+"";
                        height=size.height/2+"";

                    } else if (type.equals("2")) {
                        width=size.width/3+"";
                        height=size.height/3+"";
                    }else {
                        optionInstant.setOutputSize(new TuSdkSize(size.width,size.height));
                    }

                    // 仅在选择缩小尺寸时覆盖输出尺寸
                    if (width != null && height != null) {
                        optionInstant.setOutputSize(new TuSdkSize(Integer.parseInt(width),
                                Integer.parseInt(height)));
                    }
                }
            }else {
                // A zero-sized result sets 0x0 as the output size, and the catch below does the
                // same for any exception, such as the camera failing to open.
                optionInstant.setOutputSize(new TuSdkSize(0,0));
            }


        } catch (Exception e) {
            optionInstant.setOutputSize(new TuSdkSize(0,0));
        }
        optionInstant.setRatioType(3);
        optionInstant.enableFaceDetection = true;

        return optionInstant;
    }



    /**
     * 获取满足GPU输出尺寸的最大拍照尺寸
     *
     * @return 满足条件的拍照尺寸，默认为GPU输出尺寸
     */
    @SuppressWarnings("deprecation")
    public static Size getMaxOutputSize() {
        // Camera.open opens the first back-facing camera and throws if it is unavailable; the
        // caller's catch turns that into a 0x0 size.
        Camera camera = Camera.open();

        List<Size> sizes = camera.getParameters().getSupportedPictureSizes();

        sizes = CameraHelper.sortSizeList(sizes);

        int outputSize = TuSdkGPU.getGpuType().getSize();

        // Default result when no supported size fits: a square with sides equal to the GPU output
        // size.
        Size screenSize = camera.new Size(outputSize, outputSize);

        // 寻找最大的拍摄照片输出尺寸
        for (Size size : sizes) {
            // Both sides must be strictly below the GPU size, and the first match in sorted order
            // wins. For example, with a limit of 4096, 4160x3120 is skipped and 3264x2448 is
            // taken.
            if (size.width < outputSize && size.height < outputSize) {
                screenSize = size;
                break;
            }
        }

        // The camera is released before returning so that the camera component can open it
        // afterwards.
        camera.stopPreview();
        camera.release();
        return screenSize;
    }

}
