// Stand-in for Cloud Firestore: reads collections from JSON files on this machine.
//
// Setting: the Java system property "firestore.dir" names the data folder (default: stubs/data/firestore,
// relative to the working directory). A collection "a/b/c" is the folder <dir>/a/b/c, and each of its
// documents is a file <document id>.json holding one JSON object.
package com.google.firebase.firestore;

import java.io.File;

public class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public CollectionReference collection(String collectionPath) {
        File root = new File(System.getProperty("firestore.dir", "stubs/data/firestore"));
        return new CollectionReference(new File(root, collectionPath));
    }
}
