package app.vip.ui

import android.view.View
import android.widget.TextView
import products.ProductItem
import vip.IdRes

/**
 * One product row of the paywall: shows the product's price, period and saving; the selected row
 * is drawn selected.
 */
class ProductViewHolder(val view: View, val product: ProductItem?) {

    init {
        view.findViewById<TextView>(IdRes.tv_product_price)?.text = product?.price
        view.findViewById<TextView>(IdRes.tv_product_period)?.text = product?.details?.title
        view.findViewById<TextView>(IdRes.tv_product_savings)?.let {
            it.text = product?.savingsText
            it.visibility = if (product?.savingsText != null) View.VISIBLE else View.GONE
        }
    }

    fun setSelected(selected: Boolean) {
        view.isSelected = selected
    }
}
