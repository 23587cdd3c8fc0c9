package ads.offers;

/**
 * One state of the VIP paywall, emitted by BillingManager.uiState(): VipEmptyState or an Offer.
 */
public interface VipUiState {
}
