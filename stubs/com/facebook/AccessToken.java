// Stand-in for the Facebook SDK: AccessToken (the current token; none here unless set).
package com.facebook;

public final class AccessToken {
    private static AccessToken current;

    public static synchronized void setCurrentAccessToken(AccessToken token) {
        current = token;
    }
}
