/*
 * Contract for a full-screen ad: load it by id with options, check eligibility and the loaded,
 * expired and showing states, then show it in an activity and parent view with a show callback.
 */
package ads.loader;

import adcore.AdLoadOptions;
import adcore.AdShowCallback;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

/**
 * 广告 Loader 接口规范
 */

public interface FullScreenAd extends Clearable
{
    /**
     * 广告是否被加载
     */
    boolean isLoaded();

    void load(final Context context, int id, AdLoadOptions options);

    boolean isEligible(Context context);

    /**
     * 展示广告
     */
    void show(final Activity activity, ViewGroup parent, AdShowCallback callback);

    boolean isExpired();

    boolean isShowing();
}
