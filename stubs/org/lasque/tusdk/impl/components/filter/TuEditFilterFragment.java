// Stands in for the TuSDK renderer (not served): the filter editor; it has no filters, the photo stays as it came.
package org.lasque.tusdk.impl.components.filter;

import org.lasque.tusdk.impl.components.edit.TuEditResultFragment;

public class TuEditFilterFragment extends TuEditResultFragment {
}
