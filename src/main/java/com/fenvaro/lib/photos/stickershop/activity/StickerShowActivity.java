/*
 * Shows one sticker group's detail page on its own screen. onCreate reads the group name and
 * display options from the intent and chooses the colors and status bar handling from
 * backgroundType. It then sets the window background and adds the detail fragment on first
 * creation, or finishes right away when no group name was given. Closing the page through onCancel
 * ends the activity, since nothing lies below it. applyImmersiveStatusBar reads backgroundType, so
 * it runs only after that value is final.
 */
package com.fenvaro.lib.photos.stickershop.activity;

import detail.ShopDetailFragment;

import listener.ShopCloseListener;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.fenvaro.lib.photos.stickershop.R;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import compat.WindowCompatHelper;

import statusbar.StatusBarUtils;

public class StickerShowActivity extends AppCompatActivity implements ShopCloseListener {
    public ConstraintLayout rootLayout;
    public FrameLayout contentFrame;
    public int backgroundType = 0;
    public String groupName;
    /**
     * Forwarded to the detail fragment together with immersiveStatusBar.
     */
    public boolean fromEditor = false;
    public boolean immersiveStatusBar = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stickershop_activity_sticker_show);
        Intent intent = getIntent();
        String shopStyle = "";
        if (intent != null) {
            backgroundType = intent.getIntExtra("key-background-type", 0);
            groupName = intent.getStringExtra("key-group-name");
            intent.getBooleanExtra("key-full-screen", false);
            fromEditor = intent.getBooleanExtra("key_is_from_editor", false);
            immersiveStatusBar = intent.getBooleanExtra("isImmersiveStatusBar", false);
        }
        if (!fromEditor) {
            if (shopStyle == "white") {
                backgroundType = 0;
            } else if (shopStyle == "default") {
                backgroundType = 1;
            }
        }
        rootLayout = findViewById(R.id.show_root);
        contentFrame = findViewById(R.id.show_content);
        // Only 1 and 0 get a color scheme; any other value from the intent skips both branches,
        // leaving the layout's own background and no status bar handling.
        if (1 == backgroundType) {
            backgroundType = 1;
            rootLayout.setBackgroundColor(getResources().getColor(2131100990));
            // Immersive mode colors the status bar like the root background and pushes the content
            // frame down by the status bar height through its top margin.
            if (immersiveStatusBar) {
                StatusBarUtils.setStatusBarColor(this, 2131100990);
                // Push the content below the status bar.
                View view = contentFrame;
                int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
                // The cast requires contentFrame's layout params to be ConstraintLayout's; any
                // other params type throws ClassCastException.
                ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) view.getLayoutParams();
                layoutParams.topMargin = statusBarHeight;
                view.setLayoutParams(layoutParams);
            } else {
                // fitsSystemWindows goes on rootLayout here, so the whole page is padded clear of
                // the bars.
                rootLayout.setFitsSystemWindows(true);
                applyImmersiveStatusBar();
            }
        } else if (0 == backgroundType) {
            backgroundType = 0;
            rootLayout.setBackgroundColor(getResources().getColor(2131100993));
            if (immersiveStatusBar) {
                StatusBarUtils.setStatusBarColor(this, 2131100993);
                // Push the content below the status bar.
                View view = contentFrame;
                int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
                // Same cast as in the branch above, with the same requirement on contentFrame's
                // layout params.
                ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) view.getLayoutParams();
                layoutParams.topMargin = statusBarHeight;
                view.setLayoutParams(layoutParams);
            } else {
                rootLayout.setFitsSystemWindows(true);
                applyImmersiveStatusBar();
            }
        }
        // White for 0 and black for any other value; for example, a backgroundType of 2 skips both
        // branches above and still gets a black window background.
        getWindow().getDecorView().setBackgroundColor(backgroundType == 0 ? Color.WHITE : Color.BLACK);
        // Without a group name there is nothing to show, so the activity finishes; the layout and
        // window setup above have still run.
        if (groupName != null) {
            // On recreation the FragmentManager restores the detail fragment, so it is added only
            // on first creation.
            if (savedInstanceState == null) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.add(R.id.show_content, ShopDetailFragment.newInstance(backgroundType, groupName, fromEditor, immersiveStatusBar), null);
                transaction.commitAllowingStateLoss();
            }
        } else {
            finish();
        }
    }

    @Override
    public final void onCancel() {
        // The group page is the only page here, so closing it closes the screen.
        finish();
    }

    // Draws the content behind the system bars and tints them for the current background type.
    public final void applyImmersiveStatusBar() {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        View decorView = getWindow().getDecorView();
        int systemUi = decorView.getSystemUiVisibility();
        // For backgroundType 0 the light bar flags are added to the current visibility bits; other
        // values leave them as they were.
        if (backgroundType == 0) {
            systemUi |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            systemUi |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        }
        // These layout flags let the content extend under both bars with stable insets.
        systemUi |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        systemUi |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        systemUi |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decorView.setSystemUiVisibility(systemUi);
        // Needed for the bar colors set next to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Both bars use the same pair of colors that onCreate gives the root background, so for 0
        // the bars match the page in the 0 branch and for any other value the page in the 1
        // branch.
        window.setNavigationBarColor(getColor(backgroundType == 0 ? 2131100993 : 2131100990));
        window.setStatusBarColor(getColor(backgroundType == 0 ? 2131100993 : 2131100990));
        // Cutout modes exist from API 28, so the attributes are read, changed by the helper and
        // written back only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = window.getAttributes();
            WindowCompatHelper.applyCutoutMode(lp);
            getWindow().setAttributes(lp);
        }
    }
}
