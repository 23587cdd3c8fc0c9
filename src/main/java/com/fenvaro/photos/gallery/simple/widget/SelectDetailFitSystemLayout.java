/*
 * A FrameLayout with the same inset setup as the linear variant, with two differences. Its
 * InsetsListener receives the value 8, and an inset dispatch is requested right after the listener
 * is registered. After inflation it keeps a reference to a child ViewGroup found by resource id.
 */
package com.fenvaro.photos.gallery.simple.widget;

import insets.InsetsListener;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import java.util.WeakHashMap;

public class SelectDetailFitSystemLayout extends FrameLayout {
    public static final int DEFAULT_FLAGS;
    public ViewGroup contentContainer;

    static {
        DEFAULT_FLAGS = 0;
    }

    public SelectDetailFitSystemLayout(Context context) {
        this(context, null);
    }

    public SelectDetailFitSystemLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public SelectDetailFitSystemLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        setupForInsets(context);
    }

    private void setupForInsets(Context context) {
        InsetsListener insetsListener = new InsetsListener(this,8);
        ViewCompat.setOnApplyWindowInsetsListener(this, insetsListener);
        // Requesting insets here makes the freshly registered listener receive them on the next
        // pass, even if the window's insets never change.
        ViewCompat.requestApplyInsets(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (context instanceof Activity) {
                Window window = ((Activity) context).getWindow();
                new WindowInsetsControllerCompat(window, this).show(WindowInsetsCompat.Type.navigationBars());
                return;
            }
            return;
        }
         // LAYOUT_STABLE plus LAYOUT_FULLSCREEN, used only below API 30.
         setSystemUiVisibility(SYSTEM_UI_FLAG_LAYOUT_STABLE | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }
    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        // This runs after all XML children are added, so the lookup can find them. findViewById
        // yields null if no view has the id, and the cast throws if the view found is not a
        // ViewGroup.
        this.contentContainer = (ViewGroup) findViewById(2131296764);
    }

}
