/*
 * Contract for a loader that fetches an ad by id with load, reports isLoading and isReady, then
 * shows it through showAd with a dismiss callback.
 */
package ads.loader;

import adcore.AdDismissCallback;
import adcore.AdCallback;

import android.app.Activity;
import android.content.Context;

/**
 * 广告 Loader 接口规范
 */

public interface AdLoader extends Clearable
{
    /**
     * 是否正在加载广告
     */
    boolean isLoading();

    /**
     * 展示广告
     */
    boolean showAd(final Activity activity, String from, AdDismissCallback callback);

    void load(final Context context, int id, AdCallback callback);

    /**
     * 广告是否被加载
     */
    boolean isReady();
}
