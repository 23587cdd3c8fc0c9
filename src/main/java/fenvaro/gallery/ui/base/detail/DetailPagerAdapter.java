/*
 * Supplies ViewPager2 with one DetailItemFragment per MediaItem in detailList, each built with the
 * shared pager callback and dismiss listener. Item ids are media ids, so pages keep their
 * fragments when the list is reordered. itemIds caches those ids for containsItem and must be
 * rebuilt with refreshIds whenever detailList changes; otherwise FragmentStateAdapter treats pages
 * whose ids are missing as removed.
 */
package fenvaro.gallery.ui.base.detail;

import pager.PagerCallback;

import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

import fenvaro.gallery.data.structure.bean.MediaItem;
import fenvaro.gallery.ui.base.widgets.detail.DismissFrameLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * <p>
 *  Detail page's pager adapter
 * </p>
 */
public final class DetailPagerAdapter extends androidx.viewpager2.adapter.FragmentStateAdapter {

    // --- Constants and Static Fields ---
    public static final Companion Companion = new Companion(null);

    // --- final Fields ---
    public final List detailList;
    public final PagerCallback pagerCallback;
    public final DismissFrameLayout.DismissListener onDismissListener;

    // --- var Fields ---
    public List itemIds;

    // --- Constructor ---

    public DetailPagerAdapter(FragmentManager fragmentManager, Lifecycle lifecycle, List detailList, PagerCallback pagerCallback, DismissFrameLayout.DismissListener onDismissListener) {
        super(fragmentManager, lifecycle);
        Intrinsics.checkNotNullParameter(fragmentManager, "fragmentManager");
        Intrinsics.checkNotNullParameter(lifecycle, "lifecycle");
        Intrinsics.checkNotNullParameter(detailList, "detailList");
        Intrinsics.checkNotNullParameter(pagerCallback, "pagerCallback");
        Intrinsics.checkNotNullParameter(onDismissListener, "onDismissListener");

        this.detailList = detailList;
        this.pagerCallback = pagerCallback;
        this.onDismissListener = onDismissListener;
        // Filled by refreshIds at the end of construction.
        this.itemIds = (List) (new ArrayList());
        this.refreshIds();
    }

    // --- Public Methods ---

    public final void refreshIds() {
        itemIds.clear();
        try {
            List ids = itemIds;
            Iterable items = detailList;
            // Pre-sized to the list's size, or to 10 for an Iterable that has no size.
            Collection mediaIds = (Collection) (new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(items, 10)));
            for (MediaItem item : (Iterable<MediaItem>) items) {
                // Widening to long stores Long values, so the boxed long argument to containsItem
                // matches them by equals.
                mediaIds.add((long) item.getMediaId());
            }
            // Ids are added only after every item has been mapped, so an exception in the loop
            // leaves itemIds empty rather than partly filled.
            ids.addAll(mediaIds);
        } catch (NullPointerException e) {
            Log.e("DetailPagerAdapter", "refreshIds: " + e);
        }
    }

    // --- Overridden Methods ---

    public int getItemCount() {
        return detailList.size();
    }

    public long getItemId(int position) {
        if (position >= 0 && position < detailList.size()) {
            return ((MediaItem) detailList.get(position)).getMediaId();
        }
        // Returns -1 for positions outside the list; for example, position 5 of a 5-item list.
        return -1L;
    }

    public boolean containsItem(long itemId) {
        return itemIds.contains(itemId);
    }

    public Fragment createFragment(int position) {
        DetailItemFragment.Factory Companion = DetailItemFragment.Factory;
        // Unlike getItemId, there is no bounds check here, so an out-of-range position throws.
        MediaItem item = (MediaItem) detailList.get(position);
        return Companion.newInstance(item, pagerCallback, onDismissListener);
    }

    // --- Nested Companion Object ---

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public Companion() {
        }
    }
}
