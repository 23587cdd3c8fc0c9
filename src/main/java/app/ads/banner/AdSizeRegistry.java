/*
 * Fills a strategy registry with ten banner size strategies keyed by the integer codes 200 to 209.
 * The factory builds a registry and calls registerAll before returning it, so callers of create
 * get a filled registry. A registry built with the bare constructor stays empty until registerAll
 * runs.
 */
package app.ads.banner;

import android.util.SparseArray;

import registry.BaseStrategyRegistry;
import registry.StrategyRegistry;

public final class AdSizeRegistry extends BaseStrategyRegistry {
    /**
     * Shared holder whose only job is to hand out a new factory on each call.
     */
    public static final AdSizeRegistryHolder INSTANCE = new AdSizeRegistryHolder();

    public static final class AdSizeRegistryFactory {
        public final StrategyRegistry create() {
            AdSizeRegistry registry = new AdSizeRegistry();
            registry.registerAll();
            return registry;
        }
    }

    public static final class AdSizeRegistryHolder {
        public AdSizeRegistryHolder() {
        }

        public final AdSizeRegistryFactory getFactory() {
            return new AdSizeRegistryFactory();
        }
    }

    public AdSizeRegistry() {
    }

    public void registerAll() {
        // SparseArray.put replaces any entry already under a key, so running registerAll again
        // does not duplicate entries; each code maps to the newest instance.
        SparseArray strategies = getStrategies();
        strategies.put(200, new AdaptiveBannerSizes());
        strategies.put(201, new MediumRectangleBanner());
        strategies.put(202, new FullWidthBanner250());
        strategies.put(203, new FixedBanner300x100());
        strategies.put(204, new FixedBanner300x250());
        strategies.put(205, new CollapsibleBannerSizes());
        strategies.put(206, new CollapsibleBannerVariant());
        strategies.put(207, new AdaptiveBannerVariant());
        strategies.put(208, new FullWidthVariant());
        strategies.put(209, new CollapsibleRandomBanner());
    }
}
