// Stand-in for the promotion SDK's application base: keeps the app's modules and answers what the
// app reports about itself; the SDK's own services (ads, promotion, feedback mail) are not rebuilt.
package net.fenvaro.android.xmlparser.application;

import android.app.Application;
import android.util.Pair;

import java.util.List;

import feedback.FeedbackInfo;

public abstract class AbstractApplication extends Application {

    private List<Object> modules;

    public abstract String getAppName();

    public abstract boolean isDebugMode();

    public abstract FeedbackInfo getFeedbackInfo();

    public abstract List<Object> getModules();

    @Override
    public void onCreate() {
        super.onCreate();
        modules = getModules();
    }

    /** The package to rate and the mail address for feedback: the app's feedback settings. */
    public Pair<String, String> rateParams() {
        FeedbackInfo info = getFeedbackInfo();
        return new Pair<>(info.packageName, info.email);
    }

    public final List<Object> getInstalledModules() {
        return modules;
    }
}
