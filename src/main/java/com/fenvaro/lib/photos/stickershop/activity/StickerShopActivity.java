/*
 * Hosts the sticker shop list and opens detail pages on top of it. onCreate reads the background,
 * immersive, editor and style options from the intent, applies one of two color schemes with the
 * matching status bar handling, and adds the list fragment only on first creation. openShopDetail
 * stacks a detail fragment over the list and records it on the back stack, and onCancel pops that
 * entry to return to the list. backgroundType, fromEditor and immersiveStatusBar, once set in
 * onCreate, are passed to both fragments.
 */
package com.fenvaro.lib.photos.stickershop.activity;

import navigator.ShopNavigator;

import fragment.ShopListFragment;
import detail.ShopDetailFragment;

import listener.ShopCloseListener;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.fenvaro.lib.photos.stickershop.R;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import compat.WindowCompatHelper;

import model.ShopDetailItem;

import statusbar.StatusBarUtils;

public class StickerShopActivity extends AppCompatActivity implements ShopNavigator, ShopCloseListener {
    public ConstraintLayout rootLayout;
    public LinearLayout containerLayout;
    public int backgroundType = 0;
    public boolean immersiveStatusBar = false;
    /**
     * Forwarded to both the list and the detail fragments.
     */
    public boolean fromEditor = false;

    public String shopStyleType = "default";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stickershop_activity_sticker_shop);
        Intent intent = getIntent();
        if (intent != null) {
            backgroundType = intent.getIntExtra("key-background-type", 0);
            immersiveStatusBar = intent.getBooleanExtra("isImmersiveStatusBar", false);
            fromEditor = intent.getBooleanExtra("key_is_from_editor", false);
            // A missing extra makes this null, so neither style branch below runs and
            // backgroundType keeps the intent value.
            shopStyleType = intent.getStringExtra("key_shop_style_type");
        }
        rootLayout = findViewById(R.id.shop_root);
        containerLayout = findViewById(R.id.shop_container);

        // "default" forces backgroundType 1 and "white" forces 0, overriding the intent value
        // before it is passed to the fragments.
        if ("default".equals(shopStyleType)){
            backgroundType = 1;
            containerLayout.setBackgroundColor(getResources().getColor(2131100990));
            if (immersiveStatusBar) {
                StatusBarUtils.setStatusBarColor(this,2131100990);
                // The top margin goes on rootLayout while the background color and
                // fitsSystemWindows go on containerLayout.
                StatusBarUtils.setTopMargin(rootLayout,StatusBarUtils.getStatusBarHeight(this));
            }else{
                containerLayout.setFitsSystemWindows(true);
                // Runs after backgroundType is set above, because it picks the bar colors from it.
                applyImmersiveStatusBar();
            }
        }else if ("white".equals(shopStyleType)){
            backgroundType = 0;
            containerLayout.setBackgroundColor(getResources().getColor(2131100993));
            if (immersiveStatusBar) {
                StatusBarUtils.setStatusBarColor(this,2131100993);
                StatusBarUtils.setTopMargin(rootLayout,StatusBarUtils.getStatusBarHeight(this));
            }else{
                containerLayout.setFitsSystemWindows(true);
                applyImmersiveStatusBar();
            }
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // After recreation the FragmentManager restores the list fragment itself, so adding it
        // again would stack a second copy; the commit then runs on an empty transaction.
        if (savedInstanceState == null) transaction.add(R.id.shop_fragment_container, ShopListFragment.newInstance(backgroundType,shopStyleType,true,fromEditor,immersiveStatusBar), null);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public final void openShopDetail(ShopDetailItem shopDetailItem) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // add rather than replace keeps the list underneath; the detail page is built from the
        // item's name and the activity's shared options.
        transaction.add(R.id.shop_fragment_container, ShopDetailFragment.newInstance(backgroundType,shopDetailItem.name,fromEditor,immersiveStatusBar), null);
        // Recording the entry lets the back key or popBackStack remove just the detail page and
        // reveal the list.
        transaction.addToBackStack("shop2detail");
        transaction.commitAllowingStateLoss();
    }

    @Override
    public final void onCancel() {
        // Pops the top back stack entry, normally the detail page; with nothing on the back stack
        // the list stays.
        getSupportFragmentManager().popBackStack();
    }

    // Draws the content behind the system bars and tints them for the current background type.
    public final void applyImmersiveStatusBar() {
        Window window = getWindow();
        // Clears the fullscreen and translucent navigation flags so the bars show and can be
        // colored.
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
