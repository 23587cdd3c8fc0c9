package ads.loader;

import adcore.AdApplication;
import adcore.BannerLoadCallback;

import kotlin.collections.CollectionsKt;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

/**
 * 广告加载接口实现类，支持高价位 -> 普通价位 -> 低价位顺序加载。
 */
public abstract class FallbackBannerLoader implements BannerAdLoader2 {
    public final String simpleName;
    /**
     * Insertion-ordered; this class never reads or writes it.
     */
    public final Map cache;
    /**
     * Insertion-ordered; a container is removed from it here only when all three tiers fail.
     */
    public final Set containers;

    public FallbackBannerLoader() {
        simpleName = FallbackBannerLoader.class.getSimpleName();
        cache = new LinkedHashMap();
        containers = new LinkedHashSet();
    }

    /**
     * 获取广告位容器
     *
     * @return 广告位容器
     */
    public Set getContainers() {
        return containers;
    }

    public Map getCache() {
        return cache;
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
     * @param container  广告位容器
     * @param adUnitId   广告id
     * @param scenario   广告场景
     * @param width      期望宽度
     * @param height     期望高度
     * @param adListener 广告加载结果监听接口
     * @param onFailed   加载广告接口失败后回调接口
     */
    public abstract void requestAd(Context context, ViewGroup container, String adUnitId, int id, String scenario, int width, int height, BannerLoadCallback adListener, final Function2 onFailed);

    /**
     * 是否开启广告
     *
     * @param application Application
     * @return 是否开启广告
     */
    public boolean isEnabled(Application application) {
        // Apps that are not an AdApplication get ads enabled by default.
        return application instanceof AdApplication ? ((AdApplication) application).isAdEnabled() : true;
    }

    /**
     * 是否广告 Debug 模式
     *
     * @param application Application
     * @return 是否广告 Debug 模式
     */
    public boolean isDebugMode(Application application) {
        return application instanceof AdApplication ? ((AdApplication) application).isAdDebug() : false;
    }

    /**
     * 获取广告 id
     *
     * @param application Application
     * @return 广告 id
     */
    public String fetchAdUnitId(Application application, int slot, int id) {
        // Non-AdApplication apps get an empty id, which makes the tier loaders skip that tier.
        return application instanceof AdApplication ? ((AdApplication) application).getAdUnitId(slot, id) : "";
    }

    /**
     * 获取 TAG
     *
     * @return TAG
     */
    public abstract String getTag();


    /**
     * 是否 Context 的 Debug 模式
     *
     * @param context Context
     * @return Context的Debug 模式
     */
    public final boolean isDebugContext(Context context) {
        // Reading from the application context lets any Activity context give the same flag; a
        // non-Application app context gives false.
        Context applicationContext = context.getApplicationContext();
        return applicationContext instanceof Application && isDebugMode((Application) applicationContext);
    }

    /**
     * 加载高价位广告
     *
     * @param context   Context
     * @param slot      广告位
     * @param container 广告位容器
     * @param scenario  广告场景
     * @param width     期望宽度
     * @param height    期望高度
     * @param callback  广告加载结果回调接口
     */
    public final void loadHighQuality(Context context, int slot, ViewGroup container, int id, String scenario, int width, int height, BannerLoadCallback callback) {
        // Unlike FallbackAdLoader, there is no loading flag; only the containers set tracks the
        // end of a failed chain.
        String adUnitId = getHighAdUnitId(context, slot);
        // A null or empty id skips this tier with no request.
        if (TextUtils.isEmpty(adUnitId)) {
            if (isDebugContext(context)) {
                Log.i(getTag(), "High quality AdUnitId is empty");
            }
            loadCommonQuality(context, slot, container, id, scenario, width, height, callback);
        } else {
            // The Integer the failure callback passes becomes the id for the next tier, so it can
            // differ from the id given here.
            requestAd(context, container, adUnitId, id, scenario, width, height, callback, (errorMsg, slotMsg) -> onHighLoadFailed(this, context, slot, container, scenario, width, height, callback, (String) errorMsg, (Integer) slotMsg));
        }
    }

    /**
     * Only the debug log and the move to the common tier happen here; the original id is replaced
     * by slotMsg.
     */
    public static final Unit onHighLoadFailed(FallbackBannerLoader loader, Context context, int slot, ViewGroup container, String scenario, int width, int height, BannerLoadCallback callback, String errorMsg, int slotMsg) {
        if (loader.isDebugContext(context)) {
            Log.i(loader.getTag(), "Load high quality failed");
            Log.i(loader.getTag(), errorMsg);
        }
        loader.loadCommonQuality(context, slot, container, slotMsg, scenario, width, height, callback);
        return Unit.INSTANCE;
    }

    /**
     * 加载普通价位广告
     *
     * @param context   Context
     * @param slot      广告位
     * @param container 广告位容器
     * @param scenario  广告场景
     * @param width     期望宽度
     * @param height    期望高度
     * @param callback  广告加载结果回调接口
     */
    public final void loadCommonQuality(Context context, int slot, ViewGroup container, int id, String scenario, int width, int height, BannerLoadCallback callback) {
        String adUnitId = getCommonAdUnitId(context, slot);
        if (TextUtils.isEmpty(adUnitId)) {
            if (isDebugContext(context)) {
                Log.i(getTag(), "Common quality AdUnitId is empty");
            }
            loadLowQuality(context, slot, container, id, scenario, width, height, callback);
        } else {
            // As with the high tier, the failure's Integer becomes the id for the low tier.
            requestAd(context, container, adUnitId, id, scenario, width, height, callback, (errorMsg, slotMsg) -> onCommonLoadFailed(this, context, slot, container, scenario, width, height, callback, (String) errorMsg, (Integer) slotMsg));
        }
    }

    public static final Unit onCommonLoadFailed(FallbackBannerLoader loader, Context context, int slot, ViewGroup container, String scenario, int width, int height, BannerLoadCallback callback, String errorMsg, int slotMsg) {
        if (loader.isDebugContext(context)) {
            Log.i(loader.getTag(), "Load Common quality failed");
            Log.i(loader.getTag(), errorMsg);
        }
        loader.loadLowQuality(context, slot, container, slotMsg, scenario, width, height, callback);
        return Unit.INSTANCE;
    }

    /**
     * 加载低价位广告
     *
     * @param context   Context
     * @param slot      广告位
     * @param container 广告位容器
     * @param scenario  广告场景
     * @param width     期望宽度
     * @param height    期望高度
     * @param callback  广告加载结果回调接口
     */
    public final void loadLowQuality(Context context, int slot, ViewGroup container, int id, String scenario, int width, int height, BannerLoadCallback callback) {
        String adUnitId = getLowAdUnitId(context, slot);
        if (TextUtils.isEmpty(adUnitId)) {
            if (isDebugContext(context)) {
                Log.i(getTag(), "Low quality AdUnitId is empty");
            }
            // The container is dropped only after every tier has given no id, and before the
            // callback runs.
            if (CollectionsKt.contains(getContainers(), container)) {
                getContainers().remove(container);
            }
            // With a null callback the failure is only logged, and only in debug mode.
            if (null != callback) {
                callback.onAdFailed("AdUnitId is empty");
            }
        } else {
            // Last tier: a failure here ends the chain.
            requestAd(context, container, adUnitId, id, scenario, width, height, callback, (errorMsg, slotMsg) -> onLowLoadFailed(this, context, container, callback, (String) errorMsg, (Integer) slotMsg));
        }
    }

    public static final Unit onLowLoadFailed(FallbackBannerLoader loader, Context context, ViewGroup container, BannerLoadCallback callback, String errorMsg, int slotMsg) {
        if (loader.isDebugContext(context)) {
            Log.i(loader.getTag(), "Load low quality failed");
            Log.i(loader.getTag(), errorMsg);
        }
        // Same order as the empty-id path: remove the container first, then notify.
        if (CollectionsKt.contains(loader.getContainers(), container)) {
            loader.getContainers().remove(container);
        }
        if (null != callback) {
            callback.onAdFailed(errorMsg);
        }
        return Unit.INSTANCE;
    }

    @Override
    public void clear() {
    }
}
