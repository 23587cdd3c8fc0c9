/*
 * Wraps a single promotional product item as an Offer and returns it unchanged from getOffer.
 */
package ads.offers;

import products.PromoProductItem;

public final class SingleOffer implements Offer {
   public final PromoProductItem offer;

   public SingleOffer(PromoProductItem offer) {
      this.offer = offer;
   }

   public final PromoProductItem getOffer() {
      return this.offer;
   }
}
