/*
 * Hosts one splicing shop fragment and sets the screen's colors and status bar handling from
 * options in the launching intent. onCreate reads the options and picks one of two color schemes
 * from shopStyleType. It then either pushes the content below the status bar or lets the window
 * draw behind the system bars, and finally adds the fragment. The back key, the close button and
 * onCancel all hand selectPath to the fragment's closeShop; back and close pass true and onCancel
 * passes false. backgroundType is set by the style branch before applyImmersiveStatusBar reads it,
 * so that order must stay.
 */
package com.fenvaro.lib.photos.stickershop.activity;

import fragment.SplicingShopFragment;

import listener.ShopCloseListener;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.fenvaro.lib.photos.stickershop.R;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import compat.WindowCompatHelper;

import statusbar.StatusBarUtils;

public class SplicingShopActivity extends AppCompatActivity implements View.OnClickListener, ShopCloseListener {
    public LinearLayout rootLayout, contentLayout;
    public AppCompatTextView titleView;
    public AppCompatImageView closeButton;

    /**
     * In the shown code this is 0 or 1; in applyImmersiveStatusBar, 0 turns on light status and
     * navigation bar styling and picks the first of each pair of bar colors.
     */
    public int backgroundType = 0;
    /**
     * Assigned inside the add call in onCreate; the close handlers still check for null before
     * using it.
     */
    public SplicingShopFragment shopFragment;
    public String groupName;
    /**
     * Passed unchanged to closeShop on every close path.
     */
    public String selectPath;
    public boolean immersiveStatusBar = false;

    /**
     * Replaced by the intent extra whenever an intent exists, so a missing extra makes it null and
     * neither style branch below runs; backgroundType then keeps the intent value.
     */
    public String shopStyleType = "default";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stickershop_activity_splicing_shop);
        Intent intent = getIntent();
        if (intent != null) {
            backgroundType = intent.getIntExtra("key-background-type", 0);
            intent.getIntExtra("selectPosition", -1);
            groupName = intent.getStringExtra("groupName");
            selectPath = intent.getStringExtra("selectPath");
            immersiveStatusBar = intent.getBooleanExtra("isImmersiveStatusBar", false);
            shopStyleType = intent.getStringExtra("key_shop_style_type");
        }
        LinearLayout layout = findViewById(R.id.splicing_layout);
        rootLayout = findViewById(R.id.splicing_root);
        closeButton = findViewById(R.id.splicing_close);
        titleView = findViewById(R.id.splicing_title);
        contentLayout = findViewById(R.id.splicing_content);

        closeButton.setOnClickListener(this);

        // "default" forces backgroundType 1 with a white icon tint and white title; "white" forces
        // 0 with no tint and a black title, so the value read from the intent is overridden for
        // either style.
        if ("default".equals(shopStyleType)){
            backgroundType = 1;
            closeButton.setColorFilter(Color.WHITE);
            rootLayout.setBackgroundColor(getResources().getColor(2131100990));
            titleView.setTextColor(Color.WHITE);
            // Immersive mode colors the status bar like the root background and moves the content
            // down by the status bar height; otherwise the window draws behind the bars and the
            // content relies on fitsSystemWindows.
            if (immersiveStatusBar) {
                StatusBarUtils.setStatusBarColor(this,2131100990);
                StatusBarUtils.setTopMargin(contentLayout,StatusBarUtils.getStatusBarHeight(this));
            }else{
                // Set before the window switches to fullscreen layout so the content is padded
                // clear of the system bars once it is drawn behind them.
                contentLayout.setFitsSystemWindows(true);
                applyImmersiveStatusBar();
            }
        }else if ("white".equals(shopStyleType)){
            backgroundType = 0;
            closeButton.clearColorFilter();
            rootLayout.setBackgroundColor(getResources().getColor(2131100993));
            titleView.setTextColor(Color.BLACK);
            if (immersiveStatusBar) {
                StatusBarUtils.setStatusBarColor(this,2131100993);
                StatusBarUtils.setTopMargin(contentLayout,StatusBarUtils.getStatusBarHeight(this));
            }else{
                contentLayout.setFitsSystemWindows(true);
                applyImmersiveStatusBar();
            }
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Added on every onCreate, with no check of savedInstanceState, and shopFragment always
        // points at the fragment added here.
        transaction.add(R.id.splicing_fragment_container, shopFragment = SplicingShopFragment.newInstance(backgroundType,groupName,true,-1,shopStyleType,1,false), null);
        // Allows the commit after the state was saved, accepting that the add can be lost if the
        // activity is then restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public final void onCancel() {
        if (shopFragment != null) {
            // Passes false, where back and the close button pass true; what the flag changes is
            // left to the fragment.
            shopFragment.closeShop(selectPath,false);
        }
    }

    @Override
    public final void onBackPressed() {
        if (shopFragment != null) {
            shopFragment.closeShop(selectPath,true);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Only the close button registers this listener, so any other id does nothing.
        if (id == R.id.splicing_close) {
            if (shopFragment != null) {
                shopFragment.closeShop(selectPath,true);
            }
        }
    }

    // Draws the content behind the system bars and tints them for the current background type.
    public final void applyImmersiveStatusBar() {
        Window window = getWindow();
        // Clears the fullscreen and translucent navigation flags so the bars show and their colors
        // can be set.
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        View decorView = getWindow().getDecorView();
        int systemUi = decorView.getSystemUiVisibility();
        // For backgroundType 0 the light bar flags are added to the current visibility bits; for
        // any other value those bits are left as they were.
        if (backgroundType == 0) {
            systemUi |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            systemUi |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        }
        // These layout flags let the content extend under both bars while keeping the insets
        // stable.
        systemUi |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        systemUi |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        systemUi |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decorView.setSystemUiVisibility(systemUi);
        // The bar colors set next take effect only when the window draws the system bar
        // backgrounds.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Each bar gets the first color of its pair for backgroundType 0 and the second for any
        // other value.
        window.setNavigationBarColor(getColor(backgroundType == 0 ? 2131100978 : 2131100977));
        window.setStatusBarColor(getColor(backgroundType == 0 ? 2131101005 : 2131101004));
        // Cutout modes exist from API 28, so the attributes are read, changed by the helper and
        // written back only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = window.getAttributes();
            WindowCompatHelper.applyCutoutMode(lp);
            getWindow().setAttributes(lp);
        }
    }
}
