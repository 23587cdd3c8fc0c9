/*
 * Callback for a makeup bean chosen within its class; the class may be null.
 */
package app.filters;

import app.makeup.model.MakeupBean;
import app.makeup.model.MakeupClassBean;

public interface OnItemSelectedListener {
    void onOptionSelected(MakeupClassBean parent, MakeupBean option);
}
