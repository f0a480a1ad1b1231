package com.lanrilin.metsmartdealer;

import java.util.ArrayList;

/**
 * The logged-in session, kept in static fields: Login fills them from the AuthenticateUser_2
 * reply, and the screens read them for every server call.
 */
public class ApplicationRuntimeStorage {
    public static long COMPANYID;
    public static String USERID;
    public static String PASSWORD;
    public static String CUST_NAME;
    public static String CUST_PHOTO;
    public static String ORG_NAME;
    public static String DESIGNATION;
    public static String AccessRights;
    public static long ORG_TYPE;
    public static long ORG_ADS;
    /** 0 English, 1 Hindi, 2 Marathi, as chosen on the login screen. */
    public static long languageid;
    /** Product groups with their pictures; index 0 is the "SELECT PRODUCT" placeholder. */
    public static ArrayList<ItemImage> itemImagelist = new ArrayList<ItemImage>();
    /** Packings with their group codes and names. */
    public static ArrayList<ItemMaster> LIST_ITEMS_1 = new ArrayList<ItemMaster>();
}
