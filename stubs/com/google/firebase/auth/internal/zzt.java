// Stand-in for Firebase Auth: the user's info record inside zzx (field n: email verified; real member names not known).
package com.google.firebase.auth.internal;

public class zzt {
    final String uid;
    public final boolean n;

    zzt(String uid, boolean emailVerified) {
        this.uid = uid;
        this.n = emailVerified;
    }
}
