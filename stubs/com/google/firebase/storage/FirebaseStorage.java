// Stand-in for Firebase Storage: only getInstance(), which the app calls (it downloads through plain URLs).
package com.google.firebase.storage;

public class FirebaseStorage {
    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }
}
