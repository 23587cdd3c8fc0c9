// Stand-in for the in-house ads engine SDK's app-open module: no ad is loaded or shown here.
package appopen;

import adsengine.IAppOpenAdsEngine;

public final class AppOpenAdsEngine implements IAppOpenAdsEngine {
    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public void destroy() {
    }

    public static final class Builder {
        public AppOpenAdsEngine build() {
            return new AppOpenAdsEngine();
        }
    }
}
