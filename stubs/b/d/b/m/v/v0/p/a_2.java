// Stand-in for the realtime database's value mapper (CustomClassMapper): turns a stored value
// (a Map for an object) into an instance of a class with a no-argument constructor and public fields.
package b.d.b.m.v.v0.p;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

public class a_2 {

    public static <T> T a(Object value, Class<T> type) {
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
                    field.set(object, fieldConverted != null ? fieldConverted : a(fieldValue, field.getType()));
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
