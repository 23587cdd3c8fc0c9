/*
 * Holds a set of product offers with an optional expiry time and an optional title resource, and
 * turns the offer with the largest savings into a display title. getBestOfferTitle walks offers
 * once, keeps the element whose getSavings is highest, and returns that item's savings text.
 * formatTitle puts that text in front of the resolved title string. Both methods return null when
 * the offers list is empty, and formatTitle also returns null when no title resource was given.
 */
package ads.offers;

import android.content.Context;

import products.ProductItem;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class OfferList implements Offer {
   public final List<ProductItem> offers;
   public final List<ProductItem> allOffers;
   public final Long expirationDate;
   public final Integer titleResId;

   public OfferList(List<ProductItem> offers, List<ProductItem> allOffers, Long expirationDate, Integer titleResId) {
      Intrinsics.checkNotNullParameter(offers, "offers");
      Intrinsics.checkNotNullParameter(allOffers, "allOffers");
      this.offers = offers;
      this.allOffers = allOffers;
      this.expirationDate = expirationDate;
      this.titleResId = titleResId;
   }

   public final String getBestOfferTitle() {
      Iterator iterator = this.offers.iterator();
      if (!iterator.hasNext()) { // empty list
         return null;
      } else {
         Object best = iterator.next();
         if (iterator.hasNext()) {
            float bestValue = ((ProductItem)best).getSavings();

            do {
               Object next = iterator.next();
               float currentValue = ((ProductItem)next).getSavings();
               // Only a strictly larger value replaces the current best, so ties keep the earliest
               // item: for savings 10, 25, 25 the second item wins.
               if (Float.compare(bestValue, currentValue) < 0) {
                  best = next;
                  bestValue = currentValue;
               }
            } while (iterator.hasNext());
         }
         Object bestOffer = best;

         // text of the offer with the highest value, or null if that element is null
         return bestOffer != null ? ((ProductItem)bestOffer).getSavingsText()
                                  : null;

      }
   }

   public final String formatTitle(Context context) {
      Intrinsics.checkNotNullParameter(context, "context");
      Integer titleRes = this.titleResId;
      if (titleRes != null) {
         String prefix = context.getString(titleRes);
         if (prefix != null) {
            String percentage = this.getBestOfferTitle();
            // The savings text comes first and is joined to the title by one space.
            return percentage != null ? percentage + " " + prefix : null;
         }
      }
      return null;
   }

   public final Long getExpirationDate() {
      return this.expirationDate;
   }

   public final List<ProductItem> getOffers() {
      return this.offers;
   }
}
