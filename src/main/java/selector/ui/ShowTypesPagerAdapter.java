/*
 * Supplies one ViewPager2 page per entry in showTypes. Each page is a PickerFragment built from
 * the entry's int value. Each created fragment is also stored in fragments under its position, and
 * a later creation for the same position replaces the earlier one.
 */
package selector.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import picker.PickerFragment;

public final class ShowTypesPagerAdapter extends FragmentStateAdapter {
    public final List showTypes;

    public final Map fragments;

    public ShowTypesPagerAdapter(FragmentManager fragmentManager, Lifecycle lifecycle, List showTypes) {
        super(fragmentManager, lifecycle);
        this.showTypes = showTypes;
        fragments = new LinkedHashMap();
    }

    @Override
    public int getItemCount() {
        return this.showTypes.size();
    }

    @Override
    public Fragment createFragment(int position) {
        // Entries must be Numbers; any other type throws ClassCastException.
        PickerFragment fragment = PickerFragment.Companion.newInstance(((Number) this.showTypes.get(position)).intValue());
        fragments.put(position, fragment);
        return fragment;
    }
}
