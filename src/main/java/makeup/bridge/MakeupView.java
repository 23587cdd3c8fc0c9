/*
 * Contract for a makeup preview. attach binds it to a lifecycle and to a PhotoCallback, which
 * supplies the GL surface and photo id and receives finished bitmaps; release and setEnabled act
 * on it afterwards.
 */
package makeup.bridge;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

public interface MakeupView {
    void attach(@NonNull Lifecycle lifecycle, @NonNull PhotoCallback photoCallback);

    void release();

    void setEnabled(boolean enabled);

    public interface PhotoCallback {

        @NonNull
        GLSurfaceView getPreviewView();

        @NonNull
        String getPhotoId();

        void onPhotoReady(@NonNull Bitmap bitmap);
    }
}
