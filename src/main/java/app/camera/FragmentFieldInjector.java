/*
 * Static helpers that each assign one dependency, a CameraNavigator or an
 * InAppBillingAndAdsManager, straight to an EditFragment field, overwriting it with no null check.
 */
package app.camera;

import app.checksum.CameraNavigator;

import billing.InAppBillingAndAdsManager;

public abstract class FragmentFieldInjector {
	public static void injectFuCallback(EditFragment editFragment, CameraNavigator cameraNavigator) {
		editFragment.fuCallback = cameraNavigator;
	}

	public static void injectInAppBillingAndAdsManager(EditFragment editFragment, InAppBillingAndAdsManager inAppBillingAndAdsManager) {
		editFragment.inAppBillingAndAdsManager = inAppBillingAndAdsManager;
	}
}
