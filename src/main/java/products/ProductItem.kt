package products

import com.android.billingclient.api.ProductDetails
import kotlin.math.roundToInt

/**
 * One product row of the paywall: a store product with the offer to buy it by, its price and the
 * number of months one payment covers (0 for a one-time product).
 */
open class ProductItem(
    val details: ProductDetails,
    val offerToken: String?,
    val price: String,
    val priceMicros: Long,
    val months: Int
) {
    /** Share of the dearest monthly price that this product saves per month (0 when none). */
    var savings: Float = 0f

    /** A promo offer is preselected over the others. */
    val isFeatured: Boolean
        get() = this is PromoProductItem

    /** "-40%" for a saving of 0.4; null when nothing is saved. */
    val savingsText: String?
        get() = if (savings > 0f) "-${(savings * 100).roundToInt()}%" else null

    val productId: String
        get() = details.productId
}
