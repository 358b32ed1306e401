/*
 * Constants naming element kinds, each value equal to its field name, on a holder whose private
 * constructor leaves INSTANCE as its only object.
 */
package com.zendatec.utils;

public final class Element {
    public static final Element INSTANCE = new Element();

    public static final String Category = "Category";
    public static final String CustomCategory = "CustomCategory";
    public static final String Group = "Group";
    public static final String Item = "Item";
    public static final String DashboardPromo = "DashboardPromo";
    public static final String FirestoreSync = "FirestoreSync";

    private Element() {
    }
}
