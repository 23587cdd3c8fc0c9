/*
 * Adds or replaces fragments on an activity's support FragmentManager and sets up an edge-to-edge
 * window with system bar colors. addFragment and replaceFragment pass a lambda to
 * MediaIntentsKt.performFragmentTransaction, which opens the transaction, sets animations, runs
 * the lambda and commits. The lambda is addInTransaction or replaceInTransaction. In each $default
 * variant, every set bit of the mask swaps one argument for its default before delegating.
 * Integer.MAX_VALUE is the "no color given" value for the window helper.
 */
package app.gallery.util;

import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import common.DisplayUtils;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import gallery.ui.ColorRes;

public abstract class FragmentUtilsKt {
    /**
     * The transaction is committed inside performFragmentTransaction, so the add is already
     * scheduled when this returns. With animate false, no custom animations run.
     */
    public static final void addFragment(AppCompatActivity activity, Fragment fragment, int containerId, String tag, boolean addToBackStack, boolean animate) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(fragmentManager, "getSupportFragmentManager(...)");
        MediaIntentsKt.performFragmentTransaction(fragmentManager, animate,
                transaction -> addInTransaction(containerId, fragment, tag, addToBackStack, (FragmentTransaction) transaction));
    }

    /**
     * Bit 8 sets addToBackStack back to true and bit 16 sets animate back to true, and marker is
     * never read. Example: mask 24 gives an animated add that goes on the back stack.
     */
    public static void addFragment$default(AppCompatActivity activity, Fragment fragment, int containerId, String tag, boolean addToBackStack, boolean animate, int mask, Object marker) {
        if ((mask & 8) != 0) {
            addToBackStack = true;
        }
        if ((mask & 16) != 0) {
            animate = true;
        }
        addFragment(activity, fragment, containerId, tag, addToBackStack, animate);
    }

    /**
     * Returns Unit so it can act as the Function1 body. The back stack entry is added without a
     * name, so it cannot be popped by name.
     */
    public static final Unit addInTransaction(int containerId, Fragment fragment, String tag, boolean addToBackStack, FragmentTransaction transaction) {
        Intrinsics.checkNotNullParameter(transaction, "$this$addFragment");
        transaction.add(containerId, fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        return Unit.INSTANCE;
    }

    /**
     * Reads the decor view's current flags and then ORs or masks them, so bits not named here keep
     * their state. A color of Integer.MAX_VALUE is replaced by ColorRes.systemBarColor. On API 28
     * and above, content may also extend into the short edges of the display cutout.
     */
    public static final void applyImmersiveWindow(AppCompatActivity activity, boolean darkStatusBar, int statusBarColor, boolean fitNavigationBar, boolean darkNavigationBar, int navigationBarColor) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        // Pan mode keeps the window size fixed when the keyboard opens. Translucent navigation
        // must be cleared for setNavigationBarColor below to take effect.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        View decorView = activity.getWindow().getDecorView();
        Intrinsics.checkNotNullExpressionValue(decorView, "getDecorView(...)");
        int systemUiVisibility = decorView.getSystemUiVisibility();
        // Layout behind the status bar, and also behind the navigation bar unless it is kept
        if (fitNavigationBar) {
            systemUiVisibility |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        } else {
            systemUiVisibility |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        }
        int flags = systemUiVisibility | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        int sdkInt = Build.VERSION.SDK_INT;
        // Light status bar icons are switched off for a dark status bar
        if (darkStatusBar) {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        }
        // A dark navigation bar clears the light-navigation-bar bit and a light one sets it.
        decorView.setSystemUiVisibility(darkNavigationBar ? flags & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR : flags | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        // Without this flag the window draws no bar backgrounds, and the two color setters below
        // would show nothing.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int defaultColor = DisplayUtils.INSTANCE.getColor(activity, ColorRes.systemBarColor);
        // Example: statusBarColor Integer.MAX_VALUE with navigationBarColor 0xFF000000 gives a
        // status bar in the default color and a black navigation bar.
        if (statusBarColor == Integer.MAX_VALUE) {
            statusBarColor = defaultColor;
        }
        int navColor = defaultColor;
        if (navigationBarColor != Integer.MAX_VALUE) {
            navColor = navigationBarColor;
        }
        activity.getWindow().setNavigationBarColor(navColor);
        activity.getWindow().setStatusBarColor(statusBarColor);
        // The attributes object is changed and then set back, so that the window picks up the
        // cutout mode.
        if (sdkInt >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(attributes);
        }
    }

    /**
     * Bits 2, 4, 8 and 16 set statusBarColor, fitNavigationBar, darkNavigationBar and
     * navigationBarColor back to their defaults. darkNavigationBar defaults to darkStatusBar, so
     * both bars get matching icons. Example: mask 30 with darkStatusBar true gives default colors
     * on both bars, no navigation fit and a dark navigation bar.
     */
    public static void applyImmersiveWindow$default(AppCompatActivity activity, boolean darkStatusBar, int statusBarColor, boolean fitNavigationBar, boolean darkNavigationBar, int navigationBarColor, int mask, Object marker) {
        if ((mask & 2) != 0) {
            statusBarColor = Integer.MAX_VALUE;
        }
        if ((mask & 4) != 0) {
            fitNavigationBar = false;
        }
        if ((mask & 8) != 0) {
            darkNavigationBar = darkStatusBar;
        }
        if ((mask & 16) != 0) {
            navigationBarColor = Integer.MAX_VALUE;
        }
        applyImmersiveWindow(activity, darkStatusBar, statusBarColor, fitNavigationBar, darkNavigationBar, navigationBarColor);
    }

    /**
     * Unlike addFragment, the fragments already in the container are removed before this one is
     * added.
     */
    public static final void replaceFragment(AppCompatActivity activity, Fragment fragment, int containerId, String tag, boolean addToBackStack, boolean animate) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(fragmentManager, "getSupportFragmentManager(...)");
        MediaIntentsKt.performFragmentTransaction(fragmentManager, animate,
                transaction -> replaceInTransaction(containerId, fragment, tag, addToBackStack, (FragmentTransaction) transaction));
    }

    /**
     * Uses the same mask rules as addFragment$default: bit 8 sets addToBackStack to true and bit
     * 16 sets animate to true.
     */
    public static void replaceFragment$default(AppCompatActivity activity, Fragment fragment, int containerId, String tag, boolean addToBackStack, boolean animate, int mask, Object marker) {
        if ((mask & 8) != 0) {
            addToBackStack = true;
        }
        if ((mask & 16) != 0) {
            animate = true;
        }
        replaceFragment(activity, fragment, containerId, tag, addToBackStack, animate);
    }

    /**
     * Same steps as addInTransaction, except it replaces where that one adds.
     */
    public static final Unit replaceInTransaction(int containerId, Fragment fragment, String tag, boolean addToBackStack, FragmentTransaction transaction) {
        Intrinsics.checkNotNullParameter(transaction, "$this$addFragment");
        transaction.replace(containerId, fragment, tag);
        // With the replace on the back stack, a back press restores the fragments it removed.
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        return Unit.INSTANCE;
    }
}
