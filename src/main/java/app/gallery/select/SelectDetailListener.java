/*
 * Single-method callback that is handed a SelectDetailActivity.
 */
package app.gallery.select;

import fenvaro.gallery.ui.base.select.SelectDetailActivity;

public interface SelectDetailListener {
    void onDetailRequested(SelectDetailActivity selectDetailActivity);
}
