// Stand-in for FirebaseUI Auth: util.Preconditions.checkNotNull.
package com.firebase.ui.auth.util;

public final class Preconditions {
    private Preconditions() {
    }

    public static <T> T checkNotNull(T value, String errorMessage, Object... errorMessageArgs) {
        if (value == null) {
            throw new NullPointerException(String.format(errorMessage, errorMessageArgs));
        }
        return value;
    }
}
