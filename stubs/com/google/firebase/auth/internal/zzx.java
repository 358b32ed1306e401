// Stand-in for Firebase Auth: zzx, the FirebaseUser implementation (field h holds the user's info record).
package com.google.firebase.auth.internal;

import com.google.firebase.auth.FirebaseUser;

public class zzx extends FirebaseUser {
    public final zzt h;
    private final String displayName;
    private final String email;

    public zzx(String uid, String displayName, String email, boolean emailVerified) {
        this.h = new zzt(uid, emailVerified);
        this.displayName = displayName;
        this.email = email;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public String getEmail() {
        return email;
    }

    @Override
    public String getUid() {
        return h.uid;
    }
}
