// Stands in for the TuSDK renderer (not served): the screens of the multi-edit component.
package org.lasque.tusdk.impl.components.edit;

import org.lasque.tusdk.impl.components.filter.TuEditFilterOption;
import org.lasque.tusdk.impl.components.filter.TuEditSkinFragment;

public class TuEditMultipleComponentOption {
    private final TuEditFragmentOption<TuEditMultipleFragment> editMultipleOption =
            new TuEditFragmentOption<>(TuEditMultipleFragment.class, "tusdk_impl_component_edit_multiple_fragment");
    private final TuEditFilterOption editFilterOption = new TuEditFilterOption();
    private final TuEditFragmentOption<TuEditSkinFragment> editSkinOption =
            new TuEditFragmentOption<>(TuEditSkinFragment.class, "tusdk_impl_component_edit_skin_fragment");

    public TuEditFragmentOption<TuEditMultipleFragment> editMultipleOption() {
        return editMultipleOption;
    }

    public TuEditFilterOption editFilterOption() {
        return editFilterOption;
    }

    public TuEditFragmentOption<TuEditSkinFragment> editSkinOption() {
        return editSkinOption;
    }
}
