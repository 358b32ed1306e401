// Stand-in for Cloud Firestore: CollectionReference, a collection folder of JSON documents.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.util.Collections;
import java.util.UUID;

public class CollectionReference extends Query {
    CollectionReference(File folder) {
        super(folder, Collections.emptyList(), Collections.emptyList(), Long.MAX_VALUE);
    }

    /** Writes the object as a new JSON document with a fresh id. */
    public Task<DocumentReference> add(Object data) {
        String id = UUID.randomUUID().toString().replace("-", "").substring(0, 20);
        folder.mkdirs();
        try (Writer writer = new FileWriter(new File(folder, id + ".json"))) {
            new Gson().toJson(data, writer);
        } catch (Exception e) {
            return Tasks.forException(new FirebaseFirestoreException("Failed to write to " + folder, e));
        }
        return Tasks.forResult(new DocumentReference(id));
    }
}
