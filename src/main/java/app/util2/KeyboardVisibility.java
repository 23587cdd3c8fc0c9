/*
 * Reports keyboard height and visibility for a fragment through a callback taking a height in
 * pixels and a shown flag. On API 30 and above it listens for window insets on the activity's
 * decor view. Below that, it compares the decor view's visible display height with the static
 * windowHeight baseline on each global layout. After installing, each path adds an observer to the
 * fragment's view lifecycle; on ON_DESTROY it resets the baseline to 0, removes its listener where
 * it still owns one, and detaches itself. The baseline and insetsFragment are static, so every
 * observed fragment shares them.
 */
package app.util2;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import kotlin.jvm.functions.Function2;

public final class KeyboardVisibility {
    
    /**
     * Last visible height in pixels used as the keyboard baseline. A value of 0 means none is
     * recorded yet, and the next layout check only records one.
     */
    public static int windowHeight;
    public static final KeyboardVisibility INSTANCE = new KeyboardVisibility();
    /**
     * Fragment whose observer installed the current decor-view insets listener; a later
     * observeWithInsets call replaces it.
     */
    private static Fragment insetsFragment;
    
    public static final void setWindowHeight(int height) {
        windowHeight = height;
    }
    
    /**
     * Must be called while the fragment has a view, since getViewLifecycleOwner throws otherwise.
     * On older APIs, requireActivity also throws when the fragment has no activity.
     */
    public static final void observe(Fragment fragment, Function2<? super Integer, ? super Boolean, kotlin.Unit> keyboardStateChanged) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            INSTANCE.observeWithInsets(fragment, keyboardStateChanged);
        } else {
            INSTANCE.observeWithLayoutListener(fragment, keyboardStateChanged);
        }
    }
    
    public static final WindowInsetsCompat applyInsets(Function2 keyboardStateChanged, View view, WindowInsetsCompat windowInsets) {
        Insets imeInsets = windowInsets.getInsets(WindowInsetsCompat.Type.ime());
        Insets navInsets = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars());
        int imeHeight = imeInsets.bottom;
        int navHeight = navInsets.bottom;
        boolean shouldShowIme = windowInsets.isVisible(WindowInsetsCompat.Type.ime()) && imeHeight > 0;
        boolean shouldShowNav = windowInsets.isVisible(WindowInsetsCompat.Type.navigationBars()) && navHeight > 0;
        // Example: a keyboard inset of 900 and a visible navigation bar of 120 report 780. A
        // navigation bar taller than the keyboard clamps the height to 0 while still reporting
        // shown.
        if (shouldShowIme) {
            // The reported keyboard height leaves out a visible navigation bar.
            int imeAdjustedHeight = shouldShowNav ? Math.max(imeHeight - navHeight, 0) : imeHeight;
            keyboardStateChanged.invoke(imeAdjustedHeight, Boolean.TRUE);
        } else {
            keyboardStateChanged.invoke(0, Boolean.FALSE);
        }
        // The insets are passed on to the decor view's own handling.
        return ViewCompat.onApplyWindowInsets(view, windowInsets);
    }
    
    public static final void checkWindowHeight(View view, Function2 keyboardStateChanged) {
        Rect rect = new Rect();
        view.getWindowVisibleDisplayFrame(rect);
        int visibleHeight = rect.height();
        // The first call after a reset only stores the baseline and does not call back.
        if (windowHeight == 0) {
            windowHeight = visibleHeight;
        } else {
            // A change of more than 200 px in the visible height counts as the keyboard opening or closing.
            int diff = windowHeight - visibleHeight;
            // Example: baseline 2000 and visible 1100 report 900 shown and move the baseline to
            // 1100; returning to 2000 then reports hidden. Smaller changes neither call back nor
            // move the baseline.
            if (diff > 200) {
                keyboardStateChanged.invoke(diff, Boolean.TRUE);
                windowHeight = visibleHeight;
            } else {
                if (-diff > 200) {
                    keyboardStateChanged.invoke(0, Boolean.FALSE);
                    windowHeight = visibleHeight;
                }
            }
        }
    }
    
    public final void observeWithInsets(Fragment fragment, Function2 keyboardStateChanged) {
        OnApplyWindowInsetsListener callback = (view, windowInsets) -> applyInsets(keyboardStateChanged, view, windowInsets);
        FragmentActivity activity = fragment.getActivity();
        // Without an activity, nothing is installed and no observer is added.
        if (activity == null) return;
        View decorView = activity.getWindow().getDecorView();
        // A view holds one insets listener, so this replaces any earlier one on the decor view and
        // only the latest caller is notified.
        ViewCompat.setOnApplyWindowInsetsListener(decorView, callback);
        insetsFragment = fragment;
        fragment.getViewLifecycleOwner().getLifecycle().addObserver(new WindowDetachObserver(activity, fragment));
    }
    
    public final void observeWithLayoutListener(Fragment fragment, Function2 keyboardStateChanged) {
        View decorView = fragment.requireActivity().getWindow().getDecorView();
        // Each call adds a new listener; the matching observer removes this exact instance.
        ViewTreeObserver.OnGlobalLayoutListener listener = () -> checkWindowHeight(decorView, keyboardStateChanged);
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(listener);
        fragment.getViewLifecycleOwner().getLifecycle().addObserver(new LayoutListenerObserver(decorView, listener, fragment));
    }
    
    public static final class WindowDetachObserver implements LifecycleEventObserver {
        
        public final FragmentActivity activity;
        public final Fragment fragment;
        
        public WindowDetachObserver(FragmentActivity activity, Fragment fragment) {
            this.activity = activity;
            this.fragment = fragment;
        }
        
        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            // Reacts only to ON_DESTROY of the fragment's view lifecycle, then removes itself so
            // it fires once.
            if (event == Lifecycle.Event.ON_DESTROY) {
                setWindowHeight(0);
                // This clears the decor view's insets listener only when this fragment installed it.
                if (insetsFragment == this.fragment) {
                    ViewCompat.setOnApplyWindowInsetsListener(this.activity.getWindow().getDecorView(), null);
                    insetsFragment = null;
                }
                this.fragment.getViewLifecycleOwner().getLifecycle().removeObserver(this);
            }
        }
    }
    
    public static final class LayoutListenerObserver implements LifecycleEventObserver {
        
        public final View decorView;
        public final ViewTreeObserver.OnGlobalLayoutListener listener;
        public final Fragment fragment;
        
        public LayoutListenerObserver(View decorView, ViewTreeObserver.OnGlobalLayoutListener listener, Fragment fragment) {
            this.decorView = decorView;
            this.listener = listener;
            this.fragment = fragment;
        }
        
        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                setWindowHeight(0);
                // The same listener instance must be passed, or the decor view keeps calling
                // checkWindowHeight.
                this.decorView.getViewTreeObserver().removeOnGlobalLayoutListener(this.listener);
                this.fragment.getViewLifecycleOwner().getLifecycle().removeObserver(this);
            }
        }
    }
}
