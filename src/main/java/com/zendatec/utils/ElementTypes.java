/*
 * Lowercase type names (sticker, background, cutout, text) held as constants on a holder with one
 * INSTANCE.
 */
package com.zendatec.utils;

public final class ElementTypes {
    public static final ElementTypes INSTANCE = new ElementTypes();
    public static final String sticker = "sticker";
    public static final String background = "background";
    public static final String cutout = "cutout";

    public static final String text = "text";

    private ElementTypes() {
    }
}
