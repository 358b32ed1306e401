// Stand-in for FirebaseUI Auth: AuthUI and its provider configs (IdpConfig builders e_2/d_2 keep the names
// the app calls: which providers they are is not known).
package com.firebase.ui.auth;

import com.google.firebase.FirebaseApp;

public final class AuthUI {
    private static AuthUI instance;

    public final FirebaseApp mApp;

    private AuthUI(FirebaseApp app) {
        this.mApp = app;
    }

    public static synchronized AuthUI getInstance() {
        if (instance == null) {
            instance = new AuthUI(FirebaseApp.getInstance());
        }
        return instance;
    }

    /**
     * Unlike FirebaseUI, an IdpConfig here keeps only the provider id: it holds no parameters and
     * is not Parcelable.
     */
    public static final class IdpConfig {
        private final String providerId;

        private IdpConfig(String providerId) {
            this.providerId = providerId;
        }

        public String getProviderId() {
            return providerId;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof IdpConfig && ((IdpConfig) o).providerId.equals(providerId);
        }

        @Override
        public int hashCode() {
            return providerId.hashCode();
        }

        public static class Builder {
            private final String providerId;

            Builder(String providerId) {
                this.providerId = providerId;
            }

            public IdpConfig build() {
                return new IdpConfig(providerId);
            }
        }

        public static final class EmailBuilder extends Builder {
            public EmailBuilder() {
                super("password");
            }
        }

        public static final class d_2 extends Builder {
            public d_2() {
                super("d_2");
            }
        }

        public static final class e_2 extends Builder {
            public e_2() {
                super("e_2");
            }
        }
    }
}
