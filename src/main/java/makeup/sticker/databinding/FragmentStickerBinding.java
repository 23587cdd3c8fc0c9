/*
 * Inflates the fragment_sticker layout and holds typed references to its root and the five views
 * the sticker panel drives. inflate creates the view tree detached, adds it to the parent only
 * when asked, then hands it to bind. bind looks up each view by id and fails fast with a
 * NullPointerException naming the first id it cannot find. The root must be a LinearLayout,
 * because bind casts it.
 */
package makeup.sticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager2.widget.ViewPager2;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.tabs.TabLayout;

/**
 * The sticker panel: category tabs with the clear button over the category pages, and the loading shimmer shown until the categories are in.
 */
public final class FragmentStickerBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final AppCompatImageView clearButton;

    @NonNull
    public final ViewPager2 viewPager;

    @NonNull
    public final FrameLayout loadingView;

    @NonNull
    public final ShimmerFrameLayout shimmerLayout;

    private FragmentStickerBinding(@NonNull LinearLayout rootView, @NonNull TabLayout tabLayout, @NonNull AppCompatImageView clearButton, @NonNull ViewPager2 viewPager, @NonNull FrameLayout loadingView, @NonNull ShimmerFrameLayout shimmerLayout) {
        this.rootView = rootView;
        this.tabLayout = tabLayout;
        this.clearButton = clearButton;
        this.viewPager = viewPager;
        this.loadingView = loadingView;
        this.shimmerLayout = shimmerLayout;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentStickerBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater ignores the root element's layout_ attributes, so whoever
        // adds the view later must supply its LayoutParams.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentStickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes false even when attaching, so the call returns the layout's own root rather than
        // the parent, while the parent still supplies LayoutParams; the attach is then done by
        // hand. attachToParent true with a null parent throws at addView.
        View root = inflater.inflate(hd.filter.camera.R.layout.fragment_sticker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentStickerBinding bind(@NonNull View rootView) {
        // Searches the whole subtree under rootView, so these views need not be direct children of
        // the root.
        TabLayout tabLayout = rootView.findViewById(hd.filter.camera.R.id.fragment_sticker_tabs);
        if (tabLayout == null) {
            // getResourceName gives the full package:type/name form, so the message names the
            // exact id that is absent.
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(hd.filter.camera.R.id.fragment_sticker_tabs));
        }
        AppCompatImageView clearButton = rootView.findViewById(hd.filter.camera.R.id.fragment_sticker_clear);
        if (clearButton == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(hd.filter.camera.R.id.fragment_sticker_clear));
        }
        ViewPager2 viewPager = rootView.findViewById(hd.filter.camera.R.id.fragment_sticker_pager);
        if (viewPager == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(hd.filter.camera.R.id.fragment_sticker_pager));
        }
        FrameLayout loadingView = rootView.findViewById(hd.filter.camera.R.id.fragment_sticker_loading);
        if (loadingView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(hd.filter.camera.R.id.fragment_sticker_loading));
        }
        ShimmerFrameLayout shimmerLayout = rootView.findViewById(hd.filter.camera.R.id.fragment_sticker_shimmer);
        if (shimmerLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(hd.filter.camera.R.id.fragment_sticker_shimmer));
        }
        // Throws ClassCastException if the root is not a LinearLayout, for example when bind is
        // given a view from another layout.
        return new FragmentStickerBinding((LinearLayout) rootView, tabLayout, clearButton, viewPager, loadingView, shimmerLayout);
    }
}
