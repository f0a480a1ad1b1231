/*
 * Value holder for an item's code, name, photo and itemName_MA text; toString returns the item
 * name, so list widgets display that name.
 */
package com.lanrilin.metsmartdealer;

public class ItemImage {
    public String itemCode;
    public String itemName;
    public String photo;
    public String itemName_MA;

    public ItemImage(String itemCode, String itemName, String photo, String itemName_MA) {
        this.itemCode = itemCode;
        this.itemName = itemName;
        this.photo = photo;
        this.itemName_MA = itemName_MA;
    }

    public String toString() {
        return itemName;
    }
}
