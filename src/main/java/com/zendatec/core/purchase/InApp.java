/*
 * Holds the product ID string for the one-time lifetime in-app purchase.
 */
package com.zendatec.core.purchase;

public final class InApp {
    public static final String Lifelong = "inapp_lifetime";
    public static final InApp INSTANCE = new InApp();

    private InApp() {
    }
}
