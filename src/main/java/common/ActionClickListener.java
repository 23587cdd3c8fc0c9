package common;

import android.view.View;

/**
 * Hands a click on to the screen's own click handler.
 */
public final class ActionClickListener implements View.OnClickListener {
    private final View.OnClickListener target;
    private final int kind;

    public ActionClickListener(View.OnClickListener target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        target.onClick(v);
    }
}
