// Stands in for the TuSDK renderer (not served): shows a component's fragment in the activity.
package org.lasque.tusdk.modules.components;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class TuSdkHelperComponent {
    private final Activity activity;

    public TuSdkHelperComponent(Activity activity) {
        this.activity = activity;
    }

    public Activity activity() {
        return activity;
    }

    /** Puts the fragment in place of the activity's content. */
    public void presentModalNavigationActivity(Fragment fragment, boolean animated) {
        if (activity instanceof FragmentActivity) {
            ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, fragment, fragment.getClass().getName())
                    .commit();
        }
    }
}
