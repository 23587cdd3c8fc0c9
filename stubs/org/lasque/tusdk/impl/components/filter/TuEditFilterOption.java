// Stands in for the TuSDK renderer (not served): the filter edit screen's class and layout.
package org.lasque.tusdk.impl.components.filter;

import org.lasque.tusdk.impl.components.edit.TuEditFragmentOption;

public class TuEditFilterOption extends TuEditFragmentOption<TuEditFilterFragment> {
    public TuEditFilterOption() {
        super(TuEditFilterFragment.class, "tusdk_impl_component_edit_filter_fragment");
    }
}
