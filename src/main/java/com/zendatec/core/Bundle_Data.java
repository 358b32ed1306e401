/*
 * Holds the string keys used for bundle extras. It also holds two ready-made key/value pairs that
 * mark why a screen was opened. Both pairs share the key Purpose and differ only in their value,
 * so a consumer reads one key to tell the two purposes apart.
 */
package com.zendatec.core;

import kotlin.Pair;

public final class Bundle_Data {

    public static final String Purpose = "Purpose";
    public static final String ItemIds = "ItemIds";
    public static final String ImageType = "ImageType";
    public static final String IsCustomcategory = "IsCustomcategory";
    public static final String Navigation_Path = "Navigation_Path";
    public static final String CutOut_URL = "CutOut_URL";
    //Purpose Move Category Items
    private static final Pair<String, String> MoveItemsCategory = new Pair<>(Purpose, "MoveCategory");
    //Purpose Add Items to New Category
    private static final Pair<String, String> AddNewItemsCategory = new Pair<>(Purpose, "AddNewItemsCategory");
    public static final Bundle_Data INSTANCE = new Bundle_Data();

    private Bundle_Data() {
    }

    /**
     * Returns the shared, immutable pair; callers get the same instance on every call.
     */
    public final Pair<String, String> getAddNewItemsCategory() {
        return AddNewItemsCategory;
    }

    public final Pair<String, String> getMoveItemsCategory() {
        return MoveItemsCategory;
    }
}
