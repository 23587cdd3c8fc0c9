// Stand-in for Google Play Billing's BillingFlowParams: the product (and offer) to buy, and the
// subscription it replaces.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

/**
 * Carries the products to buy, their offer tokens and the replaced subscription's token for
 * launchBillingFlow. Unlike Play Billing, none of these builders checks its input, so an empty
 * product list, a missing ProductDetails or offer token, or a missing old purchase token all build
 * without an exception.
 */
public final class BillingFlowParams {
    final List<ProductDetailsParams> productDetailsParams;
    final String oldPurchaseToken;

    BillingFlowParams(List<ProductDetailsParams> params, String oldPurchaseToken) {
        this.productDetailsParams = params;
        this.oldPurchaseToken = oldPurchaseToken;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final List<ProductDetailsParams> params = new ArrayList<>();
        private String oldPurchaseToken;

        public Builder setProductDetailsParamsList(List<ProductDetailsParams> list) {
            params.clear();
            params.addAll(list);
            return this;
        }

        public Builder setSubscriptionUpdateParams(SubscriptionUpdateParams update) {
            this.oldPurchaseToken = update.oldPurchaseToken;
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams(new ArrayList<>(params), oldPurchaseToken);
        }
    }

    public static final class ProductDetailsParams {
        final ProductDetails productDetails;
        final String offerToken;

        ProductDetailsParams(ProductDetails productDetails, String offerToken) {
            this.productDetails = productDetails;
            this.offerToken = offerToken;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private ProductDetails productDetails;
            private String offerToken;

            public Builder setProductDetails(ProductDetails productDetails) {
                this.productDetails = productDetails;
                return this;
            }

            public Builder setOfferToken(String offerToken) {
                this.offerToken = offerToken;
                return this;
            }

            public ProductDetailsParams build() {
                return new ProductDetailsParams(productDetails, offerToken);
            }
        }
    }

    public static final class SubscriptionUpdateParams {
        final String oldPurchaseToken;

        SubscriptionUpdateParams(String oldPurchaseToken) {
            this.oldPurchaseToken = oldPurchaseToken;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private String oldPurchaseToken;

            public Builder setOldPurchaseToken(String token) {
                this.oldPurchaseToken = token;
                return this;
            }

            public SubscriptionUpdateParams build() {
                return new SubscriptionUpdateParams(oldPurchaseToken);
            }
        }
    }
}
