// Stands in for the TuSDK renderer (not served): the transitions components use when they open and close.
package org.lasque.tusdk.core.activity;

import org.lasque.tusdk.impl.TuAnimType;

public class ActivityObserver {
    public static final ActivityObserver ins = new ActivityObserver();

    private TuAnimType animPresent;
    private TuAnimType animDismiss;

    public void setAnimPresent(TuAnimType animPresent) {
        this.animPresent = animPresent;
    }

    public void setAnimDismiss(TuAnimType animDismiss) {
        this.animDismiss = animDismiss;
    }
}
