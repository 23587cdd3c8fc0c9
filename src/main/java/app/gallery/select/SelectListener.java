/*
 * Single-method callback handed the MediaSelectFragment whose selection changed.
 */
package app.gallery.select;

import fenvaro.gallery.ui.base.select.MediaSelectFragment;

public interface SelectListener {
    void onSelectionChanged(MediaSelectFragment mediaSelectFragment);
}
