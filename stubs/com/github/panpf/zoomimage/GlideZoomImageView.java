// Stands in for zoomimage's GlideZoomImageView (io.github.panpf.zoomimage, not served): an image view Glide loads into.
package com.github.panpf.zoomimage;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class GlideZoomImageView extends AppCompatImageView {
    public GlideZoomImageView(Context context) {
        super(context);
    }

    public GlideZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GlideZoomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
