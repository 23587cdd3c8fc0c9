// Stands in for the TuSDK renderer (not served): the camera screen. Its capture button (lsq_captureButton in the root layout)
// takes the camera's frame as a JPEG, saved where the option asks, and hands the result to the delegate.
package org.lasque.tusdk.impl.components.camera;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.struct.TuSdkSize;
import org.lasque.tusdk.core.utils.hardware.CameraConfigs;
import org.lasque.tusdk.core.utils.hardware.TuSdkStillCamera;
import org.lasque.tusdk.core.utils.sqllite.ImageSqlInfo;
import org.lasque.tusdk.impl.activity.TuFragment;

public class TuCameraFragment extends TuFragment {
    public interface TuCameraFragmentDelegate {
        void onTuCameraFragmentCaptured(TuCameraFragment fragment, TuSdkResult result);

        /** True when the delegate takes the result itself, so onTuCameraFragmentCaptured is skipped. */
        boolean onTuCameraFragmentCapturedAsync(TuCameraFragment fragment, TuSdkResult result);

        void onTuAlbumDemand(TuCameraFragment fragment);

        void onComponentError(TuFragment fragment, TuSdkResult result, Error error);
    }

    private TuCameraFragmentDelegate delegate;
    private TuCameraOption option = new TuCameraOption();
    private TuSdkStillCamera camera;

    public void setDelegate(TuCameraFragmentDelegate delegate) {
        this.delegate = delegate;
    }

    public TuCameraFragmentDelegate getDelegate() {
        return delegate;
    }

    void setOption(TuCameraOption option) {
        this.option = option;
    }

    public TuCameraOption getOption() {
        return option;
    }

    /** The flash mode in use: the option's default, as the stand-in has no flash control. */
    public CameraConfigs.CameraFlash getDefaultFlashMode() {
        return option.getDefaultFlashMode();
    }

    public TuSdkStillCamera getCamera() {
        return camera;
    }

    @Override
    protected void loadView(ViewGroup view) {
        super.loadView(view);
        camera = new TuSdkStillCamera(option.getAvPostion());
        camera.adapter().setDisplayGuideLine(option.isDisplayGuideLine());
        camera.adapter().setDisableFocusBeep(option.isDisableFocusBeep());
        camera.adapter().setDisableCaptureSound(option.isDisableCaptureSound());
        int captureId = view.getResources().getIdentifier("lsq_captureButton", "id", view.getContext().getPackageName());
        View capture = captureId == 0 ? null : view.findViewById(captureId);
        if (capture != null) {
            capture.setOnClickListener(v -> handleCaptureButton());
        }
        camera.startCameraCapture();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (camera != null) camera.resumeCameraCapture();
    }

    @Override
    public void onPause() {
        if (camera != null) camera.pauseCameraCapture();
        super.onPause();
    }

    /** Takes a photo and reports it; nothing happens while the camera is not capturing. */
    protected void handleCaptureButton() {
        if (camera == null) return;
        TuSdkSize size = option.getOutputSize();
        // The frame is a plain gray bitmap of the output size, 1280 by 960 when the option sets
        // none, rather than a picture from the device camera as in TuSDK.
        int width = size != null && size.width > 0 ? size.width : 1280;
        int height = size != null && size.height > 0 ? size.height : 960;
        Bitmap frame = camera.captureFrame(width, height);
        if (frame == null) return;
        TuSdkResult result = new TuSdkResult();
        result.image = frame;
        try {
            Context context = requireContext();
            if (option.isSaveToTemp()) {
                result.imageFile = save(frame, new File(context.getCacheDir(), "lsq_" + System.currentTimeMillis() + ".jpg"));
            }
            if (option.isSaveToAlbum()) {
                File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
                File file = save(frame, new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg"));
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/Camera");
                } else {
                    values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
                }
                context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                ImageSqlInfo info = new ImageSqlInfo();
                info.path = file.getAbsolutePath();
                info.width = width;
                info.height = height;
                result.imageSqlInfo = info;
            }
        } catch (IOException | RuntimeException e) {
            if (delegate != null) delegate.onComponentError(this, result, new Error(e));
            return;
        }
        if (delegate != null && !delegate.onTuCameraFragmentCapturedAsync(this, result)) {
            delegate.onTuCameraFragmentCaptured(this, result);
        }
    }

    private File save(Bitmap frame, File file) throws IOException {
        File dir = file.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            frame.compress(Bitmap.CompressFormat.JPEG, option.getOutputCompress(), out);
        }
        return file;
    }

    @Override
    public void onDestroy() {
        if (camera != null) camera.destroy();
        super.onDestroy();
    }
}
