// Stand-in for the Facebook SDK: Profile (the current profile; none here unless set).
package com.facebook;

public final class Profile {
    private static Profile current;

    public static synchronized void setCurrentProfile(Profile profile) {
        current = profile;
    }
}
