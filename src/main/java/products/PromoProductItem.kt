package products

import com.android.billingclient.api.ProductDetails

/**
 * A product bought through a promotional offer of its base plan (an offer with an offer id).
 */
class PromoProductItem(
    details: ProductDetails,
    offerToken: String?,
    price: String,
    priceMicros: Long,
    months: Int,
    val offerId: String
) : ProductItem(details, offerToken, price, priceMicros, months)
