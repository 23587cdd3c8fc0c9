// Stand-in for the in-house ads engine SDK: the module that shows app-open ads.
package adsengine;

public interface IAppOpenAdsEngine extends IAdsEngine {
}
