/*
 * Adapts an InAppBillingAndAdsManager to the BillingActions interface. Paywall, billing dialog,
 * restore and release calls go straight to the wrapped manager. The billing client flow and the
 * premium and ad-free flags are read once, in the constructor, and then kept. As a result,
 * isPremium answers from that snapshot and never asks the manager again.
 */
package app.sticker.repository;

import billing.InAppBillingAndAdsManager;

import kotlinx.coroutines.flow.StateFlow;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import purchase.BillingActions;

import kotlin.jvm.internal.Intrinsics;

public final class BillingBridge implements BillingActions {
    public final InAppBillingAndAdsManager manager;
    public final StateFlow billingClient;
    /**
     * Captured at construction. A purchase made after this bridge is built does not change what
     * isPremium returns.
     */
    public final boolean premium;
    public final boolean adFree;

    public BillingBridge(InAppBillingAndAdsManager hostInAppBillingAndAdsManager) {
        super();
        Intrinsics.checkNotNullParameter(hostInAppBillingAndAdsManager, "hostInAppBillingAndAdsManager");
        this.manager = hostInAppBillingAndAdsManager;
        this.billingClient = hostInAppBillingAndAdsManager.getBillingClient();
        // Both flags are plain booleans copied at this point, unlike billingClient, which is kept
        // as a flow that observers can keep collecting.
        this.premium = hostInAppBillingAndAdsManager.isPremium();
        this.adFree = hostInAppBillingAndAdsManager.isAdFree();
    }

    @Override
    public void showPaywall(FragmentActivity activity, int source, boolean showBilling, Function0<Unit> event) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(event, "event");
        this.manager.showPaywall(activity, source, showBilling, event);
    }

    @Override
    public boolean isPremium() {
        return this.premium;
    }

    @Override
    public void restorePurchases() {
        this.manager.restorePurchases();
    }

    @Override
    public void showBillingDialog(Activity activity, Function0<Unit> callback) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(callback, "callback");
        this.manager.showBillingDialog(activity, callback);
    }

    @Override
    public void release() {
        this.manager.release();
    }
}
