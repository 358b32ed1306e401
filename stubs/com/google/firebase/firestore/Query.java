// Stand-in for Cloud Firestore: Query over the JSON documents of one collection folder (orderBy, limit, get, listen).
package com.google.firebase.firestore;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.firestore.core.EventManager;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

public class Query {
    public enum Direction {
        ASCENDING,
        DESCENDING
    }

    final File folder;
    private final List<String> orderFields;
    private final List<Direction> orderDirections;
    private final long limit;

    Query(File folder, List<String> orderFields, List<Direction> orderDirections, long limit) {
        this.folder = folder;
        this.orderFields = orderFields;
        this.orderDirections = orderDirections;
        this.limit = limit;
    }

    public Query orderBy(String field) {
        return orderBy(field, Direction.ASCENDING);
    }

    public Query orderBy(String field, Direction direction) {
        List<String> fields = new ArrayList<>(orderFields);
        List<Direction> directions = new ArrayList<>(orderDirections);
        fields.add(field);
        directions.add(direction);
        return new Query(folder, fields, directions, limit);
    }

    /**
     * The count is not checked here, unlike Firestore, which throws IllegalArgumentException for a
     * limit below one.
     */
    public Query limit(long count) {
        return new Query(folder, orderFields, orderDirections, count);
    }

    public Task<QuerySnapshot> get() {
        try {
            return Tasks.forResult(run());
        } catch (Exception e) {
            return Tasks.forException(new FirebaseFirestoreException("Failed to read " + folder, e));
        }
    }

    /** Reads the documents once and tells the listener on the executor, unless it was removed first. */
    public ListenerRegistration addSnapshotListenerInternal(Executor executor, EventManager.ListenOptions options, Activity activity,
                                            EventListener<QuerySnapshot> listener) {
        // The activity and options are ignored, and unlike Firestore no later change to the files
        // reaches the listener.
        AtomicBoolean removed = new AtomicBoolean();
        executor.execute(() -> {
            if (removed.get()) {
                return;
            }
            QuerySnapshot snapshot;
            try {
                snapshot = run();
            } catch (Exception e) {
                listener.onEvent(null, new FirebaseFirestoreException("Failed to read " + folder, e));
                return;
            }
            listener.onEvent(snapshot, null);
        });
        return () -> removed.set(true);
    }

    private QuerySnapshot run() throws Exception {
        // A missing folder fails the query, unlike Firestore, where an empty collection gives an
        // empty result.
        if (!folder.isDirectory()) {
            throw new java.io.FileNotFoundException(folder.getPath());
        }
        File[] files = folder.listFiles((dir, name) -> name.endsWith(".json"));
        Arrays.sort(files);
        List<QueryDocumentSnapshot> docs = new ArrayList<>();
        for (File file : files) {
            try (Reader reader = new FileReader(file)) {
                String id = file.getName().substring(0, file.getName().length() - ".json".length());
                JsonObject data = JsonParser.parseReader(reader).getAsJsonObject();
                // Documents without an ordered field are left out, as in Firestore.
                if (orderFields.stream().allMatch(data::has)) {
                    docs.add(new QueryDocumentSnapshot(id, data));
                }
            }
        }
        for (int i = orderFields.size() - 1; i >= 0; i--) {
            String field = orderFields.get(i);
            Comparator<QueryDocumentSnapshot> order = (a, b) -> compare(a.data.get(field), b.data.get(field));
            docs.sort(orderDirections.get(i) == Direction.DESCENDING ? order.reversed() : order);
        }
        if (docs.size() > limit) {
            docs = new ArrayList<>(docs.subList(0, (int) limit));
        }
        return new QuerySnapshot(docs);
    }

    /**
     * Any pair that is not two numbers is compared by JSON text, unlike Firestore, which orders by
     * type first, such as numbers before strings.
     */
    private static int compare(JsonElement a, JsonElement b) {
        if (a.isJsonPrimitive() && a.getAsJsonPrimitive().isNumber() && b.isJsonPrimitive() && b.getAsJsonPrimitive().isNumber()) {
            return Double.compare(a.getAsDouble(), b.getAsDouble());
        }
        return a.toString().compareTo(b.toString());
    }
}
