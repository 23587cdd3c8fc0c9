/*
 * Wraps a layout whose root is the ShapeableImageView itself. bind null-checks the view, casts it
 * and stores that one object as both rootView and image. No inflate or getRoot is provided, so
 * callers read rootView directly.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.imageview.ShapeableImageView;

public final class ShapeableImageOnlyBinding {
    @NonNull
    public final ShapeableImageView rootView;

    @NonNull
    public final ShapeableImageView image;

    public ShapeableImageOnlyBinding(@NonNull ShapeableImageView rootView,
            @NonNull ShapeableImageView image) {
        this.rootView = rootView;
        this.image = image;
    }

    @NonNull
    public static ShapeableImageOnlyBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        ShapeableImageView image = (ShapeableImageView) rootView;

        return new ShapeableImageOnlyBinding((ShapeableImageView) rootView, image);
    }
}
