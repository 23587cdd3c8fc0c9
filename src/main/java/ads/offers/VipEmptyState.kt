package ads.offers

/**
 * The store answered but has none of the paywall's products on sale.
 */
object VipEmptyState : VipUiState
