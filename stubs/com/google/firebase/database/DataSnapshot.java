// Stand-in for the realtime database's snapshot (DataSnapshot): the value at a reference at one
// moment, null when absent, a String, Long, Double or Boolean for a leaf, or an unmodifiable sorted
// Map for an object.
package com.google.firebase.database;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final DatabaseReference reference;
    private final Object value;

    DataSnapshot(DatabaseReference reference, Object value) {
        this.reference = reference;
        this.value = value;
    }

    public DataSnapshot child(String path) {
        DatabaseReference child = reference.child(path);
        return new DataSnapshot(child, FirebaseDatabase.get(value, child.path.subList(reference.path.size(), child.path.size())));
    }

    public boolean exists() {
        return value != null;
    }

    public boolean hasChild(String path) {
        return child(path).exists();
    }

    // The named children, in key order.
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map<?, ?> map) {
            for (Object key : map.keySet()) {
                children.add(child((String) key));
            }
        }
        return children;
    }

    public Object getValue() {
        return value;
    }

    // The value as an instance of a class with a no-argument constructor and public fields.
    public <T> T getValue(Class<T> type) {
        return toClass(value, type);
    }

    private static <T> T toClass(Object value, Class<T> type) {
        if (value == null) {
            return null;
        }
        Object converted = convert(value, type);
        if (converted != null) {
            return type.cast(converted);
        }
        if (!(value instanceof Map<?, ?> map)) {
            throw new IllegalArgumentException("Can't convert " + value.getClass().getName() + " to " + type.getName());
        }
        try {
            T object = type.getDeclaredConstructor().newInstance();
            for (Field field : type.getFields()) {
                int modifiers = field.getModifiers();
                Object fieldValue = map.get(field.getName());
                if (fieldValue != null && !Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers)) {
                    Object fieldConverted = convert(fieldValue, field.getType());
                    field.set(object, fieldConverted != null ? fieldConverted : toClass(fieldValue, field.getType()));
                }
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Can't make a " + type.getName() + ": " + e, e);
        }
    }

    // The value as the given plain type, or null when it needs an object mapping.
    private static Object convert(Object value, Class<?> type) {
        if (value instanceof Number number) {
            if (type == double.class || type == Double.class) {
                return number.doubleValue();
            } else if (type == float.class || type == Float.class) {
                return number.floatValue();
            } else if (type == long.class || type == Long.class) {
                return number.longValue();
            } else if (type == int.class || type == Integer.class) {
                return number.intValue();
            }
        }
        if (type.isInstance(value) || (type == boolean.class && value instanceof Boolean)) {
            return value;
        }
        return null;
    }
}
