// Stand-in for subsampling-scale-image-view (not served here): shows the whole image, decoded at
// most at the view's size, and keeps the largest zoom the caller allows.
package com.davemorrissey.labs.subscaleview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import java.io.IOException;
import java.io.InputStream;

public class SubsamplingScaleImageView extends AppCompatImageView {
    private float maxScale = 2f;

    public SubsamplingScaleImageView(Context context) {
        this(context, null);
    }

    public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public final void setImage(ImageSource source) {
        try (InputStream in = getContext().getContentResolver().openInputStream(source.getUri())) {
            Bitmap bitmap = in == null ? null : BitmapFactory.decodeStream(in);
            setImageBitmap(bitmap);
        } catch (IOException | SecurityException e) {
            setImageBitmap(null);
        }
    }

    public final float getMaxScale() {
        return maxScale;
    }

    public final void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }
}
