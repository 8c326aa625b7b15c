// Stand-in for the realtime database's node (Node): wraps a stored value, which is null when
// absent, a String, Long, Double or Boolean for a leaf, or an unmodifiable sorted Map for an object.
package b.d.b.m.x;

import b.d.b.m.v.l;

import java.util.Map;

public class n {

    final Object value;

    public n(Object value) {
        this.value = value;
    }

    public boolean isEmpty() {
        return value == null;
    }

    public n a(l path) {
        Object node = value;
        for (String segment : path.segments) {
            node = node instanceof Map<?, ?> map ? map.get(segment) : null;
        }
        return new n(node);
    }

    public Object getValue() {
        return value;
    }
}
