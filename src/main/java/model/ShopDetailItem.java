package model;

/**
 * A group picked in the shop list; name is the group's file name on the server.
 */
public class ShopDetailItem {
    public final String name;

    public ShopDetailItem(String name) {
        this.name = name;
    }
}
