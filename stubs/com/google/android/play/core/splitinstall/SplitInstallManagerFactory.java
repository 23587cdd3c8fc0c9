// Stand-in for Play feature delivery's SplitInstallManagerFactory: there is no Play Store here, so
// instead of the Play Store's client it hands out LocalSplitInstallManager, which installs the
// requested on-demand modules from this build.
package com.google.android.play.core.splitinstall;

import android.content.Context;

public final class SplitInstallManagerFactory {
    private SplitInstallManagerFactory() {
    }

    public static SplitInstallManager create(Context context) {
        return new LocalSplitInstallManager(context);
    }
}
