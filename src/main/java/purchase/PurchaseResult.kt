package purchase

/**
 * How a purchase ended: [code] is SUCCESS (1) when the product was bought.
 */
data class PurchaseResult(val code: Int, val sku: String, val message: String = "") {
    companion object {
        const val SUCCESS = 1
        const val FAILED = 2
    }
}
