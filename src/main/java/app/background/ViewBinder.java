/*
 * Two static setters write an InAppBillingAndAdsManager and an AppConfigures directly into a
 * StickerFragment's fields, with no checks, replacing whatever was there.
 */
package app.background;

import app.media.storage.AppConfigures;

import billing.InAppBillingAndAdsManager;

public abstract class ViewBinder
{
    public static void setInAppBillingAndAdsManager(final StickerFragment stickerFragment, final InAppBillingAndAdsManager beautyController) {
        stickerFragment.inAppBillingAndAdsManager = beautyController;
    }
    
    public static void setPreferences(final StickerFragment stickerFragment, final AppConfigures appConfigures) {
        stickerFragment.preferences = appConfigures;
    }
}
