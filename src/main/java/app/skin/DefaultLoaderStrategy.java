package app.skin;

import oi.t_2;

/**
 * 默认加载方式
 */
public final class DefaultLoaderStrategy implements LoaderStrategy {
    public final String skinName;

    /**
     * Rejects a null name. There is no equals override, so two instances with the same name are
     * not equal.
     */
    public DefaultLoaderStrategy(String skinName) {
        t_2.h(skinName, "skinName");
        this.skinName = skinName;
    }
}
