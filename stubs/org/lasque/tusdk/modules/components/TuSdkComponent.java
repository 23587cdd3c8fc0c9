// Stands in for the TuSDK renderer (not served): a component that shows its screens in an activity and reports how they ended.
package org.lasque.tusdk.modules.components;

import android.app.Activity;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.impl.activity.TuFragment;

public abstract class TuSdkComponent {
    public interface TuSdkComponentDelegate {
        /** The result is null when the user left without one; lastFragment is the component's last screen, or null. */
        void onComponentFinished(TuSdkResult result, Error error, TuFragment lastFragment);
    }

    private final Activity activity;
    private final TuSdkComponentDelegate delegate;

    protected TuSdkComponent(Activity activity, TuSdkComponentDelegate delegate) {
        this.activity = activity;
        this.delegate = delegate;
    }

    protected Activity activity() {
        return activity;
    }

    protected void notifyResult(TuSdkResult result, Error error, TuFragment lastFragment) {
        if (delegate != null) delegate.onComponentFinished(result, error, lastFragment);
    }

    public abstract void showComponent();
}
