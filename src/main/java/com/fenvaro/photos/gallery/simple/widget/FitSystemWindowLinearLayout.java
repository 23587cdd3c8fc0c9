/*
 * A LinearLayout that, on construction, hands window-inset handling to an InsetsListener built
 * with this view and the value 7. On API 30 and later, with an Activity context, it asks that
 * window's insets controller to show the navigation bars; a non-Activity context gets no further
 * setup. Before API 30 it instead sets the layout-stable and fullscreen-layout system UI flags on
 * itself.
 */
package com.fenvaro.photos.gallery.simple.widget;

import insets.InsetsListener;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import java.util.WeakHashMap;

public class FitSystemWindowLinearLayout extends LinearLayout {
    public static final int DEFAULT_FLAGS;

    static {
        DEFAULT_FLAGS = 0;
    }

    public FitSystemWindowLinearLayout(Context context) {
        this(context, null);
    }

    public FitSystemWindowLinearLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public FitSystemWindowLinearLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        setupForInsets(context);
    }

    private void setupForInsets(Context context) {
        InsetsListener insetsListener = new InsetsListener(this,7);
        ViewCompat.setOnApplyWindowInsetsListener(this, insetsListener);
        // Both early returns keep the legacy flags below from being set on API 30 and later,
        // whether or not the context is an Activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (context instanceof Activity) {
                Window window = ((Activity) context).getWindow();
                new WindowInsetsControllerCompat(window, this).show(WindowInsetsCompat.Type.navigationBars());
                return;
            }
            return;
        }
         // LAYOUT_STABLE plus LAYOUT_FULLSCREEN, so content lays out under the
         // status bar before API 30.
         setSystemUiVisibility(SYSTEM_UI_FLAG_LAYOUT_STABLE | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

}
