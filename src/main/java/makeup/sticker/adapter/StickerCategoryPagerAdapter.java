/*
 * Serves one page fragment per StickerCategory for a ViewPager2. The category list lives in an
 * AsyncListDiffer that matches items by category name and sends changes straight to this adapter.
 * Pages are built from the differ's current list, so getItemCount, getCategory and createFragment
 * all read the same committed list.
 */
package makeup.sticker.adapter;

import app.background.BackgroundStickerFragment;
import app.background.StickerPanelHost;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.AsyncListDiffer;

import com.fenvaro.camera.makeup.domain.data.StickerCategory;

import java.util.List;

public final class StickerCategoryPagerAdapter extends androidx.viewpager2.adapter.FragmentStateAdapter {
    private final StickerPanelHost fragmentFactory;
    private final AsyncListDiffer<StickerCategory> differ =
            new AsyncListDiffer<StickerCategory>(this, new StickerCategoryDiffCallback());

    public StickerCategoryPagerAdapter(@NonNull Fragment fragment, @NonNull StickerPanelHost fragmentFactory) {
        super(fragment);
        this.fragmentFactory = fragmentFactory;
    }

    /**
     * position must lie within the committed list, or get throws.
     */
    public final StickerCategory getCategory(int position) {
        return this.differ.getCurrentList().get(position);
    }

    /**
     * onCommitted is called from the commit callback, so it runs after the new list is current.
     */
    public final void submitCategories(List<StickerCategory> stickerCategories, kotlin.jvm.functions.Function0<kotlin.Unit> onCommitted) {
        this.differ.submitList(stickerCategories,
                () -> onCommitted.invoke());
    }

    @Override
    public int getItemCount() {
        return this.differ.getCurrentList().size();
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        StickerCategory category = this.differ.getCurrentList().get(position);
        // The names "my" and "custom" pick special pages: "my" gets the host's own fragment and
        // "custom" gets a new BackgroundStickerFragment. Every other name gets a panel from
        // createStickerPanel.
        if (TextUtils.equals(category.getName(), "my")) {
            return fragmentFactory.getHost();
        } else if (TextUtils.equals(category.getName(), "custom")) {
            return new BackgroundStickerFragment();
        } else {
            return fragmentFactory.createStickerPanel(category);
        }
    }
}
