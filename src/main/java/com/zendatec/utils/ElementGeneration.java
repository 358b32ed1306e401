/*
 * Keeps seven starting id values as static fields, read and replaced through getters and setters
 * on the single INSTANCE. Because the fields are static, a setter changes the value that every
 * caller in the process sees. Nothing here saves them, so each load of the class starts again from
 * these initial numbers.
 */
package com.zendatec.utils;

public final class ElementGeneration {
    public static final ElementGeneration INSTANCE = new ElementGeneration();
    /**
     * Start_Item_Id and Start_CategoryZip_Id both start at 100000, and Start_Category_Id and
     * Start_Dashb_promo_Id both start at 1000.
     */
    private static int Start_Item_Id = 100000;
    private static int Start_Category_Id = 1000;
    private static int Start_CustomCategory_Id = 2000;
    private static int Start_Group_Id = 100;

    private static int Start_CategoryZip_Id = 100000;
    private static int Start_FullZip_Id = 500000;
    private static int Start_Dashb_promo_Id = 1000;

    private ElementGeneration() {
    }

    public final int getStart_CategoryZip_Id() {
        return Start_CategoryZip_Id;
    }

    public final int getStart_Category_Id() {
        return Start_Category_Id;
    }

    public final int getStart_CustomCategory_Id() {
        return Start_CustomCategory_Id;
    }

    public final int getStart_Dashb_promo_Id() {
        return Start_Dashb_promo_Id;
    }

    public final int getStart_FullZip_Id() {
        return Start_FullZip_Id;
    }

    public final int getStart_Group_Id() {
        return Start_Group_Id;
    }

    public final int getStart_Item_Id() {
        return Start_Item_Id;
    }

    public final void setStart_CategoryZip_Id(int i) {
        Start_CategoryZip_Id = i;
    }

    public final void setStart_Category_Id(int i) {
        Start_Category_Id = i;
    }

    public final void setStart_CustomCategory_Id(int i) {
        Start_CustomCategory_Id = i;
    }

    public final void setStart_Dashb_promo_Id(int i) {
        Start_Dashb_promo_Id = i;
    }

    public final void setStart_FullZip_Id(int i) {
        Start_FullZip_Id = i;
    }

    public final void setStart_Group_Id(int i) {
        Start_Group_Id = i;
    }

    public final void setStart_Item_Id(int i) {
        Start_Item_Id = i;
    }
}
