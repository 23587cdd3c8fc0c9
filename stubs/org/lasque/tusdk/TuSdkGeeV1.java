// Stands in for the TuSDK renderer (not served): the entry that builds the album and multi-edit components.
package org.lasque.tusdk;

import android.app.Activity;

import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.components.TuAlbumComponent;
import org.lasque.tusdk.impl.components.TuEditMultipleComponent;
import org.lasque.tusdk.modules.components.TuSdkComponent;

public final class TuSdkGeeV1 {
    private TuSdkGeeV1() {
    }

    public static TuAlbumComponent albumCommponent(Activity activity, TuSdkComponent.TuSdkComponentDelegate delegate) {
        return new TuAlbumComponent(activity, delegate);
    }

    public static TuEditMultipleComponent editMultipleCommponent(Activity activity, TuSdkComponent.TuSdkComponentDelegate delegate) {
        return new TuEditMultipleComponent(activity, delegate);
    }

    /** The editor continues in the activity of the screen before it. */
    public static TuEditMultipleComponent editMultipleCommponent(TuFragment lastFragment, TuSdkComponent.TuSdkComponentDelegate delegate) {
        return new TuEditMultipleComponent(lastFragment.requireActivity(), delegate);
    }
}
