// Stands in for the cross-promotion SDK (net.fenvaro.android.xmlparser, not served): the activities to finish together on exit.
package net.fenvaro.android.xmlparser;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public final class CloseActivity {
    private static final List<Activity> ACTIVITIES = new ArrayList<>();

    private CloseActivity() {
    }

    public static void add(Activity activity) {
        if (activity != null && !ACTIVITIES.contains(activity)) ACTIVITIES.add(activity);
    }

    /** Finishes every added activity. */
    public static void close() {
        for (Activity activity : new ArrayList<>(ACTIVITIES)) {
            if (!activity.isFinishing()) activity.finish();
        }
        ACTIVITIES.clear();
    }
}
