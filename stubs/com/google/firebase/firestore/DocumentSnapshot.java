// Stand-in for Cloud Firestore: DocumentSnapshot of one JSON document; toObject maps it with Gson.
package com.google.firebase.firestore;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class DocumentSnapshot {
    private final String id;
    final JsonObject data;

    DocumentSnapshot(String id, JsonObject data) {
        this.id = id;
        this.data = data;
    }

    public String getId() {
        return id;
    }

    public <T> T toObject(Class<T> valueType) {
        return new Gson().fromJson(data, valueType);
    }

    /**
     * A number or boolean field comes back as text here, where Firestore throws.
     */
    public String getString(String field) {
        JsonElement value = data.get(field);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    public Long getLong(String field) {
        JsonElement value = data.get(field);
        return value == null || value.isJsonNull() ? null : value.getAsLong();
    }
}
