// Stand-in for the Play Store behind Google Play Billing: the products on sale and the purchases
// the account owns. It starts empty; only a test's own call adds a product or a purchase.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PlayStoreStandIn {
    private static final Map<String, ProductDetails> products = new LinkedHashMap<>();
    private static final List<Purchase> purchases = new ArrayList<>();

    private PlayStoreStandIn() {
    }

    /** Puts a subscription on sale: base plan price and ISO period (P1M, P3M, P1Y). */
    public static synchronized void addSubscription(String productId, String formattedPrice, long priceMicros, String billingPeriod) {
        ProductDetails.PricingPhase phase = new ProductDetails.PricingPhase(formattedPrice, priceMicros, billingPeriod);
        ProductDetails.SubscriptionOfferDetails base = new ProductDetails.SubscriptionOfferDetails(null, productId + ":base",
                new ProductDetails.PricingPhases(Collections.singletonList(phase)));
        products.put(productId, new ProductDetails(productId, BillingClient.ProductType.SUBS, productId, null, Collections.singletonList(base)));
    }

    /** Puts a one-time product on sale. */
    public static synchronized void addOneTime(String productId, String formattedPrice, long priceMicros) {
        products.put(productId, new ProductDetails(productId, BillingClient.ProductType.INAPP, productId,
                new ProductDetails.OneTimePurchaseOfferDetails(formattedPrice, priceMicros), null));
    }

    /** Records that the account owns a product (a test's own call; nothing in the program buys). */
    public static synchronized Purchase grantPurchase(String productId, String productType) {
        Purchase purchase = new Purchase(productId, productType, "token-" + productId + "-" + purchases.size(), System.currentTimeMillis(),
                Purchase.PurchaseState.PURCHASED);
        purchases.add(purchase);
        return purchase;
    }

    public static synchronized void reset() {
        products.clear();
        purchases.clear();
    }

    static synchronized ProductDetails product(String productId, String productType) {
        ProductDetails details = products.get(productId);
        return details != null && details.getProductType().equals(productType) ? details : null;
    }

    static synchronized List<Purchase> purchases(String productType) {
        List<Purchase> out = new ArrayList<>();
        for (Purchase purchase : purchases) {
            if (productType == null || purchase.getProductType().equals(productType)) {
                out.add(purchase);
            }
        }
        return out;
    }
}
