/*
 * Glide listener for the zoom screen's preview load. It starts the postponed enter transition
 * whether the load succeeds or fails. On success it also points the zoomable view at the
 * activity's image path. Both callbacks return false, so Glide still hands the result or the error
 * to its target.
 */
package imageload;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.fenvaro.lib.photos.editor.activity.ZoomImageActivity;

/**
 * Starts the zoom screen's postponed entrance once the preview is loaded, and gives the zoomable
 * view the same image.
 */
public final class LoadCallback implements RequestListener<Bitmap> {
    private final ZoomImageActivity activity;
    private final int kind;

    public LoadCallback(ZoomImageActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
        // Without this the screen would stay postponed and never appear after a failed load.
        activity.startPostponedEnterTransition();
        return false;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource,
                                   boolean isFirstResource) {
        // The zoomable view loads from the path itself, not from the preview bitmap Glide
        // returned.
        if (activity.imagePath != null) {
            activity.scaleImageView.setImage(ImageSource.uri(activity.imagePath));
        }
        activity.startPostponedEnterTransition();
        return false;
    }
}
