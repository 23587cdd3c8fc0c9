// Stand-in for Google Play Billing's BillingClient. There is no Play Store here: products come from
// PlayStoreStandIn (set up by a test), purchases only from a test's own PlayStoreStandIn call, and
// every purchase flow answers BILLING_UNAVAILABLE, so the user stays unpaid.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers every call on the main looper from PlayStoreStandIn's data. Unlike Play Billing, the
 * context is ignored, build() accepts a missing listener, and startConnection always reports OK
 * and never calls onBillingServiceDisconnected.
 */
public final class BillingClient {

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        post(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
        });
    }

    public void endConnection() {
        ready = false;
    }

    private BillingResult disconnected() {
        return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Billing client is not ready");
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        boolean connected = ready;
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.products) {
            ProductDetails details = PlayStoreStandIn.product(product.productId, product.productType);
            if (details != null) {
                found.add(details);
            }
        }
        post(() -> responseListener.onProductDetailsResponse(connected ? new BillingResult(BillingResponseCode.OK, "") : disconnected(), connected ? found : new ArrayList<>()));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        boolean connected = ready;
        List<Purchase> owned = PlayStoreStandIn.purchases(params.productType);
        post(() -> responseListener.onQueryPurchasesResponse(connected ? new BillingResult(BillingResponseCode.OK, "") : disconnected(), connected ? owned : new ArrayList<>()));
    }

    /** No purchase can be made here: the flow is refused and the user stays unpaid. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return disconnected();
        }
        return new BillingResult(BillingResponseCode.BILLING_UNAVAILABLE, "No Play Store: purchases cannot be made");
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        for (Purchase purchase : PlayStoreStandIn.purchases(null)) {
            if (purchase.getPurchaseToken().equals(params.purchaseToken)) {
                // Marks the purchase acknowledged even when the client is not ready, where Play
                // Billing would leave it unacknowledged and only report SERVICE_DISCONNECTED.
                purchase.acknowledged = true;
            }
        }
        post(() -> responseListener.onAcknowledgePurchaseResponse(new BillingResult(ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED, "")));
    }
}
