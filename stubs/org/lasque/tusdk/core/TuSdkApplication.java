// Stands in for the TuSDK renderer (not served): an Application that keeps the context TuSDK components read.
package org.lasque.tusdk.core;

import android.app.Application;
import android.content.Context;

public class TuSdkApplication extends Application {
    private boolean enableLog;

    @Override
    public void onCreate() {
        super.onCreate();
        TuSdkContext.init(this);
    }

    public void setEnableLog(boolean enableLog) {
        this.enableLog = enableLog;
    }

    public boolean isEnableLog() {
        return enableLog;
    }

    /** Starts the SDK with the app key; the stand-in has no licence server and nothing to load. */
    public void initPreLoader(Context context, String appKey) {
        TuSdkContext.init(context);
    }
}
