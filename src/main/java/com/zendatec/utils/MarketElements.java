/*
 * Singleton over four mutable static strings that name the market element kinds, initially
 * background, cutout, sticker and text. Since the fields are static, a setter changes the value
 * every caller reads afterwards, and it accepts any string, including null.
 */
package com.zendatec.utils;

public final class MarketElements {

    private static String Background="background";
    private static String Cutout="cutout";
    private static String Sticker="sticker";
    private static String Text="text";

    public static final MarketElements INSTANCE = new MarketElements();

    private MarketElements() {
    }

    public final String getBackground() {
        return Background;
    }

    public final String getCutout() {
        return Cutout;
    }

    public final String getSticker() {
        return Sticker;
    }

    public final String getText() {
        return Text;
    }

    public final void setBackground(String background) {
        Background = background;
    }

    public final void setCutout(String cutout) {
        Cutout = cutout;
    }

    public final void setSticker(String sticker) {
        Sticker = sticker;
    }

    public final void setText(String text) {
        Text = text;
    }
}
