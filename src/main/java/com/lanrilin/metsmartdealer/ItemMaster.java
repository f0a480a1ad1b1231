/*
 * Value holder for an item's numeric code and name, with an optional group code and name; the
 * two-argument constructor leaves group code 0 and group name null.
 */
package com.lanrilin.metsmartdealer;

public class ItemMaster {
    public long itemCode;
    public String itemName;
    public long itemGroupCode;
    public String itemGroupName;

    public ItemMaster(long itemCode, String itemName) {
        this.itemCode = itemCode;
        this.itemName = itemName;
    }

    public ItemMaster(long itemCode, String itemName, long igrpcode, String igrpname) {
        this.itemCode = itemCode;
        this.itemName = itemName;
        itemGroupCode = igrpcode;
        itemGroupName = igrpname;
    }
}
