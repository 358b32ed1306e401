// Stand-in for FirebaseUI Auth: util.data.ProviderAvailability (is the Facebook login SDK on the class path).
package com.firebase.ui.auth.util.data;

public final class ProviderAvailability {
    public static final boolean IS_FACEBOOK_AVAILABLE = exists("com.facebook.login.LoginManager");

    private ProviderAvailability() {
    }

    private static boolean exists(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
