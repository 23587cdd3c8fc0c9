/*
 * Loader strategy that only records the skin name; BuiltInSkin creates one when its
 * default-argument constructor gets mask bit 2.
 */
package app.skin;

import kotlin.jvm.internal.Intrinsics;

/**
 * 默认加载方式
 */
public final class DefaultLoaderStrategy implements LoaderStrategy {
    public final String skinName;

    public DefaultLoaderStrategy(String skinName) {
        Intrinsics.checkNotNullParameter(skinName, "skinName");
        this.skinName = skinName;
    }
}
