package app.ui.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import oi.t_2;

public abstract class FragmentTransactionsKt {
    /**
     * When bit 8 of replace is set, allowAnimation falls back to true whatever value was passed.
     */
    public static void addFragment$default(FragmentManager this_addFragment, int containerViewId, Fragment fragment, String tag, boolean allowAnimation, int replace, Object obj) {
        if ((replace & 8) != 0) {
            allowAnimation = true;
        }
        addFragment(this_addFragment, containerViewId, fragment, tag, allowAnimation);
    }

    public static final void addFragment(FragmentManager fragmentManager, int containerViewId, Fragment fragment, String tag, boolean allowAnimation) {
        t_2.h(fragmentManager, "<this>");
        t_2.h(fragment, "fragment");
        t_2.h(tag, "tag");
        FragmentTransaction mSupportFragmentManager$receiver = fragmentManager.r();
        // addFragment and hideFragment pass the same value here; both remove paths pass 8194
        // instead.
        mSupportFragmentManager$receiver.y(4097);
        mSupportFragmentManager$receiver.c(containerViewId, fragment, tag);
        mSupportFragmentManager$receiver.h();
    }

    public static void hideFragment$default(FragmentManager this_hideFragment, Fragment fragment, boolean allowAnimation, int replace, Object obj) {
        // Here bit 2 of replace, not bit 8, makes allowAnimation fall back to true.
        if ((replace & 2) != 0) {
            allowAnimation = true;
        }
        hideFragment(this_hideFragment, fragment, allowAnimation);
    }

    public static final void hideFragment(FragmentManager fragmentManager, Fragment fragment, boolean allowAnimation) {
        t_2.h(fragmentManager, "<this>");
        t_2.h(fragment, "fragment");
        FragmentTransaction mSupportFragmentManager$receiver = fragmentManager.r();
        mSupportFragmentManager$receiver.y(4097);
        mSupportFragmentManager$receiver.z(fragment);
        mSupportFragmentManager$receiver.h();
    }

    public static final void removeFragment(FragmentManager fragmentManager, Fragment fragment) {
        t_2.h(fragmentManager, "<this>");
        t_2.h(fragment, "fragment");
        FragmentTransaction mSupportFragmentManager$receiver = fragmentManager.r();
        mSupportFragmentManager$receiver.y(8194);
        mSupportFragmentManager$receiver.n(fragment);
        mSupportFragmentManager$receiver.h();
    }

    /**
     * All matching fragments go into one transaction. Tags with no fragment are skipped, and the
     * transaction is still finished when nothing matched or tags is empty.
     */
    public static final void removeFragmentsByTags(FragmentManager fragmentManager, String... tags) {
        t_2.h(fragmentManager, "<this>");
        t_2.h(tags, "tags");
        FragmentTransaction mSupportFragmentManager$receiver = fragmentManager.r();
        for (String tag : tags) {
            Fragment fragment = fragmentManager.n0(tag);
            if (fragment != null) {
                mSupportFragmentManager$receiver.y(8194).p(fragment);
            }
        }
        mSupportFragmentManager$receiver.j();
    }
}
