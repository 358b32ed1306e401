/*
 * Holds the billing product ID strings for each subscription period. Also holds the encoded public
 * key string used for purchase checks. Lifelong here ("lifelong") differs from InApp.Lifelong
 * ("inapp_lifetime"), so the two cannot be swapped for one another.
 */
package com.zendatec.core.purchase;

import org.jetbrains.annotations.NotNull;

public final class subscription {

    @NotNull
    public static final String base64EncodePublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
    @NotNull
    public static final String Monthly = "every_month";
    @NotNull
    public static final String quarterly = "every_three_month";
    @NotNull
    public static final String SemiAnnual = "every_six_month";
    @NotNull
    public static final String Annual = "every_year";
    @NotNull
    public static final String Lifelong = "lifelong";
    @NotNull
    public static final subscription INSTANCE = new subscription();

    private subscription() {
    }
}
