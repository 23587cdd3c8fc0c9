/*
 * Implements MakeupView by building a PhotoEffectPresenter lazily, on the first onStart of the
 * lifecycle passed to attach, from the callback's GL surface and photo id plus the injected
 * SdkConfigurator. Bitmaps from that presenter flow back through presenterCallback to the caller's
 * onPhotoReady. attach must come first: until it runs, any path that reads photoCallback throws
 * UninitializedPropertyAccessException, and setEnabled throws the same exception until onStart has
 * created the presenter.
 */
package makeup.bridge;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import app.preview.PhotoEffectPresenter;
import app.preview.SdkConfigurator;
import kotlin.jvm.internal.Intrinsics;

public final class MakeupViewPresenter implements MakeupView, DefaultLifecycleObserver {

    @NonNull
    public final SdkConfigurator sdkConfigurator;

    /**
     * Null until the first onStart; it is then created once and reused on later starts.
     */
    @Nullable
    public PhotoEffectPresenter photoPresenter;

    @NonNull
    public final PhotoEffectPresenter.BitmapCallback presenterCallback;

    @Nullable
    public MakeupView.PhotoCallback photoCallback;

    public MakeupViewPresenter(@NonNull SdkConfigurator sdkConfigurator) {
        Intrinsics.checkNotNullParameter(sdkConfigurator, "sdkConfigurator");
        this.sdkConfigurator = sdkConfigurator;
        // Created once in the constructor and handed to the presenter, so each bitmap goes to the
        // callback that attach stored most recently.
        this.presenterCallback = new PhotoEffectPresenter.BitmapCallback() {
            @Override
            public void onBitmapReady(@NonNull Bitmap image) {
                Intrinsics.checkNotNullParameter(image, "image");
                MakeupView.PhotoCallback cb = MakeupViewPresenter.this.photoCallback;
                // A bitmap that arrives before attach throws UninitializedPropertyAccessException
                // rather than being dropped.
                if (cb == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("photoCallback");
                    cb = null;
                }
                cb.onPhotoReady(image);
            }
        };
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        Intrinsics.checkNotNullParameter(owner, "owner");
        DefaultLifecycleObserver.super.onCreate(owner);
    }

    @Override
    public void release() {
        // Does nothing if onStart never created a presenter; otherwise it asks the presenter for a
        // snapshot, which is release's only effect here.
        PhotoEffectPresenter presenter = this.photoPresenter;
        if (presenter != null) {
            if (presenter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("photoPresenter");
                presenter = null;
            }
            presenter.requestSnapshot();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        PhotoEffectPresenter presenter = this.photoPresenter;
        // Unlike release, this method has no guard, so calling it before onStart throws
        // UninitializedPropertyAccessException.
        if (presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("photoPresenter");
            presenter = null;
        }
        presenter.setPreviewEnabled(enabled);
    }

    @Override
    public void attach(@NonNull Lifecycle lifecycle, @NonNull MakeupView.PhotoCallback callback) {
        Intrinsics.checkNotNullParameter(lifecycle, "lifecycle");
        Intrinsics.checkNotNullParameter(callback, "callback");
        // The callback is stored before addObserver because an already started lifecycle delivers
        // onStart during addObserver, and onStart reads the callback at once.
        this.photoCallback = callback;
        lifecycle.addObserver(this);
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        Intrinsics.checkNotNullParameter(owner, "owner");
        // The null check makes later starts reuse the first presenter, which keeps the owner,
        // surface and photo id from that first start.
        if (this.photoPresenter == null) {
            PhotoEffectPresenter presenter = new PhotoEffectPresenter(owner, this.sdkConfigurator, resolvePreviewViewOrThrow(),
                    resolvePhotoIdOrThrow(), this.presenterCallback);
            this.photoPresenter = presenter;
        }
    }

    /**
     * Both resolvers throw UninitializedPropertyAccessException naming photoCallback when attach
     * has not run, rather than a NullPointerException.
     */
    private final GLSurfaceView resolvePreviewViewOrThrow() {
        MakeupView.PhotoCallback callback = this.photoCallback;
        if (callback == null) {
            Intrinsics.throwUninitializedPropertyAccessException("photoCallback");
            callback = null;
        }
        return callback.getPreviewView();
    }

    private final String resolvePhotoIdOrThrow() {
        MakeupView.PhotoCallback callback = this.photoCallback;
        if (callback == null) {
            Intrinsics.throwUninitializedPropertyAccessException("photoCallback");
            callback = null;
        }
        return callback.getPhotoId();
    }
}
