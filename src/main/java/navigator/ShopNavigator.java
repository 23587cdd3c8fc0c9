package navigator;

import model.ShopDetailItem;

/**
 * Implemented by the shop activity: opens the detail page of a group picked in the list.
 */
public interface ShopNavigator {
    void openShopDetail(ShopDetailItem shopDetailItem);
}
