// Stand-in for the realtime database's reference (DatabaseReference): a path in the shared
// in-memory tree of FirebaseDatabase.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

public class DatabaseReference {

    private static final Pattern FORBIDDEN = Pattern.compile("[.#$\\[\\]]");

    private final FirebaseDatabase database;
    final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    // Refuses a path that holds . # $ [ ]
    static void validate(String path) {
        if (path == null || FORBIDDEN.matcher(path).find()) {
            throw new IllegalArgumentException("Invalid path: " + path + " (may not contain '.', '#', '$', '[' or ']')");
        }
    }

    // The segments of a slash-separated path.
    static List<String> segments(String path) {
        validate(path);
        List<String> parts = new ArrayList<>();
        for (String part : path.split("/")) {
            if (!part.isEmpty()) {
                parts.add(part);
            }
        }
        return Collections.unmodifiableList(parts);
    }

    public DatabaseReference child(String childPath) {
        List<String> childSegments = new ArrayList<>(path);
        childSegments.addAll(segments(childPath));
        return new DatabaseReference(database, Collections.unmodifiableList(childSegments));
    }

    // A new child with a unique key that sorts after every earlier one.
    public DatabaseReference push() {
        return child(database.nextPushKey());
    }

    // The last path segment, null for the root.
    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    public Task<Void> setValue(Object value) {
        database.write(path, value);
        // The task is already complete, unlike the SDK's, which completes only once the server has
        // confirmed the write.
        return Tasks.forResult(null);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.addListener(path, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.removeListener(path, listener);
    }
}
