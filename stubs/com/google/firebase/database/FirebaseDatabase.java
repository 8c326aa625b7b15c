// Stand-in for the realtime database (FirebaseDatabase): one in-memory tree and its value
// listeners per app process (per Application under Robolectric). The tree is persistent: a write
// builds new maps along its path and never changes a stored map, so a snapshot is never altered.
// Each tree starts from the server's content in stubs/database.json, on the class path.
package com.google.firebase.database;

import android.app.ActivityThread;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    private static final class Registration {
        final List<String> path;
        final ValueEventListener listener;

        Registration(List<String> path, ValueEventListener listener) {
            this.path = path;
            this.listener = listener;
        }
    }

    private final Application app;
    private final List<Registration> registrations = new ArrayList<>();
    private Object root;
    private long lastPushMillis;
    private int pushCounter;

    private FirebaseDatabase(Application app) {
        this.app = app;
        // The tree starts from a JSON resource on the class path, unlike the SDK, which syncs its
        // data with the server.
        this.root = stored(plain(startingContent()));
    }

    private static JSONObject startingContent() {
        try (InputStream in = FirebaseDatabase.class.getResourceAsStream("/database.json")) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (JSONException e) {
            throw new IllegalStateException("database.json: " + e.getMessage(), e);
        }
    }

    // A JSON value as plain Java: a Map for an object
    private static Object plain(Object json) {
        if (json instanceof JSONObject object) {
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, plain(object.opt(key)));
            }
            return map;
        }
        return json == JSONObject.NULL ? null : json;
    }

    public static synchronized FirebaseDatabase getInstance() {
        // No FirebaseApp needs to be initialized first, unlike the SDK's getInstance, which fails
        // without a default app.
        Application app = ActivityThread.currentApplication();
        if (instance == null || instance.app != app) {
            instance = new FirebaseDatabase(app);
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, List.of());
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, DatabaseReference.segments(path));
    }

    void addListener(List<String> path, ValueEventListener listener) {
        Registration registration = new Registration(path, listener);
        registrations.add(registration);
        deliver(registration, get(root, path));
    }

    void removeListener(List<String> path, ValueEventListener listener) {
        registrations.removeIf(reg -> reg.listener == listener && reg.path.equals(path));
    }

    // Applies the write at once; listeners whose value changed hear of it later.
    void write(List<String> path, Object value) {
        Object before = root;
        root = put(root, path, 0, stored(value));
        for (Registration registration : registrations) {
            Object now = get(root, registration.path);
            if (!Objects.equals(get(before, registration.path), now)) {
                deliver(registration, now);
            }
        }
    }

    // A key that sorts after every earlier one: zero-padded millis, then a counter within the milli.
    String nextPushKey() {
        long now = Math.max(System.currentTimeMillis(), lastPushMillis);
        pushCounter = now == lastPushMillis ? pushCounter + 1 : 0;
        lastPushMillis = now;
        // Only the ordering matches the SDK's push IDs, which are 20 characters long; these keys
        // have a different format, for example 000001700000000-000001.
        return String.format("%015d-%06d", now, pushCounter);
    }

    private void deliver(Registration registration, Object value) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (registrations.contains(registration)) {
                registration.listener.onDataChange(new DataSnapshot(new DatabaseReference(this, registration.path), value));
            }
        });
    }

    static Object get(Object node, List<String> segments) {
        for (String segment : segments) {
            node = node instanceof Map<?, ?> map ? map.get(segment) : null;
        }
        return node;
    }

    // The node with value placed at segments[index..]; null removes, and a map left empty vanishes.
    private static Object put(Object node, List<String> segments, int index, Object value) {
        if (index == segments.size()) {
            return value;
        }
        if (value == null && !(node instanceof Map)) {
            return node;
        }
        TreeMap<String, Object> children = new TreeMap<>();
        if (node instanceof Map<?, ?> map) {
            map.forEach((key, child) -> children.put((String) key, child));
        }
        String key = segments.get(index);
        Object child = put(children.get(key), segments, index + 1, value);
        if (child == null) {
            children.remove(key);
        } else {
            children.put(key, child);
        }
        return children.isEmpty() ? null : Collections.unmodifiableSortedMap(children);
    }

    // The value as stored: String, Boolean, Long, Double, or a sorted map of them.
    private static Object stored(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Integer || value instanceof Long || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Number number) {
            return number.doubleValue();
        }
        TreeMap<String, Object> children = new TreeMap<>();
        if (value instanceof Map<?, ?> map) {
            map.forEach((key, child) -> {
                DatabaseReference.validate(String.valueOf(key));
                putIfPresent(children, String.valueOf(key), stored(child));
            });
        } else {
            // Only public instance fields are read, unlike the SDK's mapper, which also uses
            // getters; a List has no public fields, so it is stored as nothing, where the SDK
            // would store its items under index keys.
            for (Field field : value.getClass().getFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    try {
                        putIfPresent(children, field.getName(), stored(field.get(value)));
                    } catch (IllegalAccessException e) {
                        throw new IllegalArgumentException("Can't read " + field, e);
                    }
                }
            }
        }
        return children.isEmpty() ? null : Collections.unmodifiableSortedMap(children);
    }

    private static void putIfPresent(Map<String, Object> map, String key, Object value) {
        if (value != null) {
            map.put(key, value);
        }
    }
}
