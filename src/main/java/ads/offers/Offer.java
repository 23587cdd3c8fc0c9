package ads.offers;

/**
 * What the paywall offers: a list of products (OfferList) or a single promo product (SingleOffer).
 */
public interface Offer extends VipUiState {
}
