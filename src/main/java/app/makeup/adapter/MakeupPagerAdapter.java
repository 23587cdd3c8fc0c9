/*
 * Pages one MakeupSelectFragment per MakeupClassBean section through FragmentListAdapter, diffing
 * sections by key for identity and by full equality for contents. Each page's fragment is built
 * from the key of the section at its position.
 */
package app.makeup.adapter;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DiffUtil;

import app.adapter.FragmentListAdapter;
import app.makeup3.MakeupSelectFragment;
import app.makeup5.MakeupClassBean;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MakeupPagerAdapter extends FragmentListAdapter<MakeupClassBean> {
    public static final Companion Companion = new Companion(null);
    public static final DiffUtil.ItemCallback<MakeupClassBean> DIFF_CALLBACK = new DiffUtil.ItemCallback<MakeupClassBean>() {

        @Override
        public boolean areContentsTheSame(MakeupClassBean makeupClassBean, MakeupClassBean makeupClassBean2) {
            return isSameItem(makeupClassBean, makeupClassBean2);
        }

        @Override
        public boolean areItemsTheSame(MakeupClassBean makeupClassBean, MakeupClassBean makeupClassBean2) {
            return isSameKey(makeupClassBean, makeupClassBean2);
        }

        public boolean isSameItem(MakeupClassBean oldItem, MakeupClassBean newItem) {
            Intrinsics.checkNotNullParameter(oldItem, "oldItem");
            Intrinsics.checkNotNullParameter(newItem, "newItem");
            return Intrinsics.areEqual(oldItem, newItem);
        }

        public boolean isSameKey(MakeupClassBean oldItem, MakeupClassBean newItem) {
            Intrinsics.checkNotNullParameter(oldItem, "oldItem");
            Intrinsics.checkNotNullParameter(newItem, "newItem");
            return Intrinsics.areEqual(oldItem.getKey(), newItem.getKey());
        }
    };

    /**
     * The host fragment and the section diff callback are handed to FragmentListAdapter.
     */
    public MakeupPagerAdapter(Fragment fragment) {
        super(fragment, DIFF_CALLBACK);
        Intrinsics.checkNotNullParameter(fragment, "fragment");
    }

    @Override
    public Fragment createFragment(int position) {
        // When getItemOrNull returns null, the no-argument MakeupSelectFragment is created;
        // otherwise the fragment receives only the section's key, not the section object.
        MakeupClassBean makeupClassBean = (MakeupClassBean) getItemOrNull(position);
        return makeupClassBean != null ? new MakeupSelectFragment(makeupClassBean.getKey()) : new MakeupSelectFragment();
    }

    /**
     * Declares no members; the marker constructor calls the no-argument one.
     */
    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
