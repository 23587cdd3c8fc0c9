package com.fenvaro.cutout.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Base of the cutout views that draw a picture with a shape over it.
 */
public class AlgorithmView extends View {
    public AlgorithmView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
