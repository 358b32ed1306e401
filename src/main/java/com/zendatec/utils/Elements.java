/*
 * Mostly lowercase names for element collections; DashboardPromo keeps the capitalised value,
 * which Element also uses for its constant of that name.
 */
package com.zendatec.utils;

public final class Elements {
    public static final Elements INSTANCE = new Elements();
    public static final String Items = "items";
    public static final String Category = "category";

    public static final String CategoryZip = "categoryzip";
    public static final String FullZip = "fullzip";

    public static final String DashboardPromo = "DashboardPromo";

    public static final String Group = "group";

    private Elements() {
    }
}
