package com.fenvaro.photos.gallery.simple.widget;

import insets.InsetsListener;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.core.view.C_2;
import androidx.core.view.E_2;
import androidx.core.view.N;
import androidx.core.view.s0_2;
import androidx.core.view.t0_2;
import androidx.core.view.u0_2;
import androidx.core.view.u_2;

import java.util.WeakHashMap;

/**
 * FrameLayout with the same inset setup and an extra C_2.c call, plus a child container looked up
 * after inflation.
 */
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

    /**
     * Both shorter constructors delegate here, so setup runs however the view is built.
     */
    public SelectDetailFitSystemLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        setupForInsets(context);
    }

    private void setupForInsets(Context context) {
        InsetsListener insetsListener = new InsetsListener(this,8);
        WeakHashMap weakHashMap = N.a;
        E_2.l(this, insetsListener);
        C_2.c(this);
        // On API 30 and above, only an Activity context reaches the window branch; others return
        // after the listener.
        if (Build.VERSION.SDK_INT >= 30) {
            if (context instanceof Activity) {
                Window window = ((Activity) context).getWindow();
                u_2 keyboardController = new u_2(this);
                (Build.VERSION.SDK_INT >= 35 ? new u0_2(window, keyboardController) : Build.VERSION.SDK_INT >= 30 ? new t0_2(window, keyboardController) : new s0_2(window, keyboardController)).y(2);
                return;
            }
            return;
        }
         // 1280 is LAYOUT_STABLE plus LAYOUT_FULLSCREEN, 256 + 1024, used only below API 30.
         setSystemUiVisibility(1280);
    }
    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        // This runs only for XML inflation; contentContainer stays null for code-built views or
        // without that child id.
        this.contentContainer = (ViewGroup) findViewById(2131296764);
    }

}
