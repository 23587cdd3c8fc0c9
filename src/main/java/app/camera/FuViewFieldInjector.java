/*
 * Static helpers that each write one dependency straight into a CameraFragment field: a navigator,
 * the billing and ads manager, a ConfigHolder and a sticker repository. Each call overwrites the
 * field with whatever value it is given, null included.
 */
package app.camera;

import app.camera.settings.StickerRepository;

import app.checksum.CameraNavigator;

import billing.InAppBillingAndAdsManager;

import com.faceunity.fu_ui.view.CameraFragment;


public abstract class FuViewFieldInjector {
	public static void injectFuCallback(CameraFragment cameraFragment, CameraNavigator cameraNavigator) {
		cameraFragment.fuCallback = cameraNavigator;
	}

	public static void injectInAppBillingAndAdsManager(CameraFragment cameraFragment, InAppBillingAndAdsManager inAppBillingAndAdsManager) {
		cameraFragment.inAppBillingAndAdsManager = inAppBillingAndAdsManager;
	}
	/**
	 * The ConfigHolder passed in is stored as the fragment's backCallback field.
	 */
	public static void injectBackCallback(CameraFragment cameraFragment, ConfigHolder backCallback) {
		cameraFragment.backCallback = backCallback;
	}
	public static void injectStickerRepository(CameraFragment cameraFragment, StickerRepository stickerRepository) {
		cameraFragment.stickerRepository = stickerRepository;
	}
}
