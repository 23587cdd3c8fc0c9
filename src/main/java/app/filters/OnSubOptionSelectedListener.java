/*
 * Callback fired when a sub-option in a makeup option group is tapped.
 */
package app.filters;

import app.makeup.model.MakeupOptionGroup;
import app.makeup.model.MakeupSubOption;

public interface OnSubOptionSelectedListener {
    void onSubOptionSelected(
            MakeupOptionGroup parent, MakeupSubOption option);
}
