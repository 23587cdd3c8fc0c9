/*
 * Shows one saved image full screen with pinch zoom, entering and leaving through a shared-element
 * transition. A plain ImageView loaded by Glide carries the transition, and when the enter
 * transition ends the SubsamplingScaleImageView replaces it. Tapping the image or the back button
 * swaps back to the plain view before finishAfterTransition, and finishAfterTransition repeats
 * that swap itself. The back button hides while the image is zoomed past its minimum scale.
 */
package com.fenvaro.lib.photos.editor.activity;

import transition.SharedImageTransition;

import imageload.LoadCallback;

import common.ActionClickListener;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Bundle;
import android.transition.Transition;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.fenvaro.lib.photos.editor.R;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

public class ZoomImageActivity extends AppCompatActivity implements View.OnClickListener {
    public SubsamplingScaleImageView scaleImageView;
    public AppCompatImageView ivBack;
    /**
     * Read from the savePath extra and handed to Glide.
     */
    public String imagePath;
    public ImageView ivPreview;

    /**
     * Kept so that back and finishAfterTransition can detach transitionListener.
     */
    public Transition enterTransition;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before content is set; the flags let the content
        // run under transparent status and navigation bars.
        requestWindowFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        Window window = getWindow();
        window.setStatusBarColor(Color.TRANSPARENT);
        Window w = getWindow();
        w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        w.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        w.setNavigationBarColor(Color.TRANSPARENT);
        super.onCreate(savedInstanceState);
        Window transitionWindow = getWindow();
        if (transitionWindow != null) {
            // Both the enter and the exit shared-element transitions use SharedImageTransition(0).
            transitionWindow.setSharedElementEnterTransition(new SharedImageTransition(0));
            transitionWindow.setSharedElementExitTransition(new SharedImageTransition(0));
            transitionWindow.setAllowReturnTransitionOverlap(true);
            transitionWindow.setAllowEnterTransitionOverlap(true);
            enterTransition = transitionWindow.getEnterTransition();
            if (enterTransition != null) {
                enterTransition.addListener(transitionListener);
            }
        }
        setContentView(R.layout.editor_activity_zoom_image);
        ivPreview = findViewById(R.id.iv_zoom);
        scaleImageView = findViewById(R.id.zoom_view);
        scaleImageView.setOnClickListener(this);
        ivBack = findViewById(R.id.btn_zoom_back);
        RelativeLayout parent = findViewById(R.id.rl_zoom_img);
        // Holds the enter transition back until startPostponedEnterTransition is called.
        postponeEnterTransition();
        scaleImageView.setMinimumTileDpi(160);
        scaleImageView.setMinimumDpi(80);
        // Looks up the platform status_bar_height dimension by name; if it is not found (id 0),
        // the margin is 0. The layout runs under the status bar, so the back button is pushed down
        // by that height.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = (int) (resourceId > 0 ? (int) getResources().getDimensionPixelSize(resourceId) : 0);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivBack.getLayoutParams();
        layoutParams.topMargin = statusBarHeight;
        ivBack.setLayoutParams(layoutParams);
        Intent intent = getIntent();
        if (intent != null) {
            imagePath = intent.getStringExtra("savePath");
        }
        ivBack.setOnClickListener(new ActionClickListener(this, 15));
        scaleImageView.setOnStateChangedListener(new SubsamplingScaleImageView.OnStateChangedListener() {
            @Override
            public void onScaleChanged(float newScale, int origin) {
                // The back button gives way to the picture while it is zoomed in.
                ivBack.setVisibility(newScale > scaleImageView.getMinScale() ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onCenterChanged(PointF newCenter, int origin) {
            }
        });
        // The plain preview is the view the shared-element transition animates.
        Glide.with(ivPreview).asBitmap()
                .load(imagePath)
                .listener(new LoadCallback(this, 1))
                .into(ivPreview);
    }

    public final Transition.TransitionListener transitionListener = new Transition.TransitionListener() {
        @Override
        public void onTransitionEnd(Transition transition) {
            // Once the picture has flown in, the zoomable view takes over from the plain preview.
            scaleImageView.setVisibility(View.VISIBLE);
            ivPreview.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onTransitionStart(Transition transition) {
        }

        @Override
        public void onTransitionCancel(Transition transition) {
        }

        @Override
        public void onTransitionPause(Transition transition) {
        }

        @Override
        public void onTransitionResume(Transition transition) {
        }
    };

    @Override
    public final void onBackPressed() {
        // Detaches the listener before leaving, so the end-of-transition view swap no longer runs.
        Transition transition = enterTransition;
        if (transition != null) {
            enterTransition.removeListener(transitionListener);
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both branches show the plain preview again, so the return transition animates it rather
        // than the zoomable view.
        if (id == R.id.btn_zoom_back) {
            scaleImageView.setVisibility(View.INVISIBLE);
            ivPreview.setVisibility(View.VISIBLE);
            finishAfterTransition();
        } else if (id == R.id.zoom_view) {
            scaleImageView.setVisibility(View.INVISIBLE);
            ivPreview.setVisibility(View.VISIBLE);
            finishAfterTransition();
        }
    }

    @Override
    public final void finishAfterTransition() {
        Transition transition = enterTransition;
        if (transition != null) {
            enterTransition.removeListener(transitionListener);
        }
        // Whichever view was showing, the preview is visible and the zoom view gone before the
        // platform runs the return transition.
        ivPreview.setVisibility(View.VISIBLE);
        scaleImageView.setVisibility(View.GONE);
        super.finishAfterTransition();
    }
}
