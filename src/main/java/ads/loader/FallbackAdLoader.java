/*
 * Loads an ad by walking three ad unit tiers in order, high then common then low, and moves to the
 * next tier whenever a tier's id is empty or loadAd reports failure through its onFailed function.
 * Subclasses supply the three ids, the tag and the actual loadAd request. The static on*LoadFailed
 * handlers carry the same context, slot and callback into the next tier. The loading flag is set
 * by loadHighQuality and cleared here only when the low tier is empty or fails, which is also the
 * only point where the callback gets onAdFailed.
 */
package ads.loader;

import adcore.AdApplication;
import adcore.AdCallback;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

/**
 * 广告加载接口实现，支持高价位 -> 普通价位 -> 低价位顺序加载。
 */
public abstract class FallbackAdLoader implements AdLoader {
    public final String simpleName;
    /**
     * True from loadHighQuality until the chain ends in failure; it is public and can also be
     * written through setLoading.
     */
    public boolean loading;

    public FallbackAdLoader() {
        simpleName = FallbackAdLoader.class.getSimpleName();
    }

    /**
     * 获取高价位广告id
     *
     * @param context Context
     * @param slot    广告位id
     * @return 广告id
     */
    public abstract String getHighAdUnitId(Context context, int slot);

    /**
     * 获取普通价位广告id
     *
     * @param context Context
     * @param slot    广告位id
     * @return 广告id
     */
    public abstract String getCommonAdUnitId(Context context, int slot);

    /**
     * 获取低价位广告id
     *
     * @param context Context
     * @param slot    广告位id
     * @return 广告id
     */
    public abstract String getLowAdUnitId(Context context, int slot);

    /**
     * 具体的广告加载实现
     *
     * @param context    Context
     * @param adUnitId   广告id
     * @param adListener 广告加载结果监听接口
     * @param onFailed   加载广告接口失败后回调接口
     */
    public abstract void loadAd(Context context, String adUnitId, AdCallback adListener, final Function1 onFailed);

    /**
     * 是否开启广告
     *
     * @param application Application
     * @return 是否开启广告
     */
    public boolean isEnabled(Application application) {
        // Defaults to enabled when the application is not an AdApplication.
        return application instanceof AdApplication ? ((AdApplication) application).isAdEnabled() : true;
    }

    /**
     * 是否广告 Debug 模式
     *
     * @param application Application
     * @return 是否广告 Debug 模式
     */
    public boolean isDebugMode(Application application) {
        // Defaults to false, so debug logging stays off for applications that are not an
        // AdApplication.
        return application instanceof AdApplication ? ((AdApplication) application).isAdDebug() : false;
    }

    /**
     * 获取广告 id
     *
     * @param application Application
     * @return 广告 id
     */
    public String fetchAdUnitId(Application application, int slot, int id) {
        // Falls back to an empty string when the application is not an AdApplication.
        return application instanceof AdApplication ? ((AdApplication) application).getAdUnitId(slot, id) : "";
    }

    /**
     * 获取 TAG
     *
     * @return TAG
     */
    public abstract String getTag();


    public final boolean isDebugContext(Context context) {
        // Goes through the application context, so an Activity or any other Context gives the same
        // answer; a context whose application context is not an Application returns false.
        Context applicationContext = context.getApplicationContext();
        return applicationContext instanceof Application && isDebugMode((Application) applicationContext);
    }

    /**
     * 加载高价位广告
     *
     * @param context  Context
     * @param slot     广告位
     * @param callback 广告加载结果回调接口
     */
    public final void loadHighQuality(Context context, int slot, AdCallback callback) {
        // Set before the id lookup; calling loadCommonQuality or loadLowQuality directly skips
        // this, so isLoading keeps its previous value.
        loading = true;
        String adUnitId = getHighAdUnitId(context, slot);
        // An empty or null id makes no request and falls through to the common tier; for example,
        // an empty high id and a non-empty common id lead to a single loadAd call, for the common
        // id.
        if (TextUtils.isEmpty(adUnitId)) {
            if (isDebugContext(context)) {
                Log.i(getTag(), "High quality AdUnitId is empty");
            }
            loadCommonQuality(context, slot, callback);
        } else {
            // The lambda keeps context, slot and callback so that a failure resumes the chain with
            // the same request; the error argument is cast to String.
            loadAd(context, adUnitId, callback, errorMsg -> onHighLoadFailed(this, context, slot, callback, (String) errorMsg));
        }
    }

    /**
     * Static and returning Unit so it can be the body of the Function1; it logs the error in debug
     * mode, then tries the common tier.
     */
    public static final Unit onHighLoadFailed(FallbackAdLoader loader, Context context, int slot, AdCallback callback, String errorMsg) {
        if (loader.isDebugContext(context)) {
            Log.i(loader.getTag(), "Load high quality failed");
            Log.i(loader.getTag(), errorMsg);
        }
        loader.loadCommonQuality(context, slot, callback);
        return Unit.INSTANCE;
    }

    /**
     * 加载普通价位广告
     *
     * @param context  Context
     * @param slot     广告位
     * @param callback 广告加载结果回调接口
     */
    public final void loadCommonQuality(Context context, int slot, AdCallback callback) {
        String adUnitId = getCommonAdUnitId(context, slot);
        // An empty common id drops straight to the low tier.
        if (TextUtils.isEmpty(adUnitId)) {
            if (isDebugContext(context)) {
                Log.i(getTag(), "Common quality AdUnitId is empty");
            }
            loadLowQuality(context, slot, callback);
        } else {
            loadAd(context, adUnitId, callback, errorMsg -> onCommonLoadFailed(this, context, slot, callback, (String) errorMsg));
        }
    }

    /**
     * Same as onHighLoadFailed, but it moves on to the low tier.
     */
    public static final Unit onCommonLoadFailed(FallbackAdLoader loader, Context context, int slot, AdCallback callback, String errorMsg) {
        if (loader.isDebugContext(context)) {
            Log.i(loader.getTag(), "Load common quality failed");
            Log.i(loader.getTag(), errorMsg);
        }
        loader.loadLowQuality(context, slot, callback);
        return Unit.INSTANCE;
    }

    /**
     * 加载低价位广告
     *
     * @param context  Context
     * @param slot     广告位
     * @param callback 广告加载结果回调接口
     */
    public final void loadLowQuality(Context context, int slot, AdCallback callback) {
        String adUnitId = getLowAdUnitId(context, slot);
        // The low tier is the last one, so an empty id ends the chain as a failure instead of
        // falling further.
        if (TextUtils.isEmpty(adUnitId)) {
            if (isDebugContext(context)) {
                Log.i(getTag(), "Low quality AdUnitId is empty");
            }
            // Cleared before the callback runs, so code inside onAdFailed already sees isLoading()
            // as false.
            loading = false;
            // A null callback is allowed; the failure then shows only in the cleared flag.
            if (null != callback) {
                callback.onAdFailed("AdUnitId is empty");
            }
        } else {
            // The low failure handler takes no slot because there is no further tier to try.
            loadAd(context, adUnitId, callback, errorMsg -> onLowLoadFailed(this, context, callback, (String) errorMsg));
        }
    }

    /**
     * Ends the chain and passes the loader's own error text to onAdFailed, not a fixed message.
     */
    public static final Unit onLowLoadFailed(FallbackAdLoader loader, Context context, AdCallback callback, String errorMsg) {
        if (loader.isDebugContext(context)) {
            Log.i(loader.getTag(), "Load low quality failed");
            Log.i(loader.getTag(), errorMsg);
        }
        loader.loading = false;
        if (null != callback) {
            callback.onAdFailed(errorMsg);
        }
        return Unit.INSTANCE;
    }

    public final void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    public boolean isLoading() {
        return loading;
    }
}
