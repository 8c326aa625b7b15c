// Stand-in for the realtime database's reference (DatabaseReference): a path in the shared
// in-memory tree of b.d.b.m.i, under the obfuscated names and, through its superclass, the public ones.
package b.d.b.m;

import b.d.a.a.k.g;
import b.d.b.m.v.l;
import b.d.b.m.v.v0.o;

import com.google.firebase.database.DatabaseReference;

import java.util.List;

public class f extends DatabaseReference {

    private final i database;
    private final l path;

    f(i database, l path) {
        this.database = database;
        this.path = path;
    }

    // Child reference.
    public f a(String childPath) {
        o.a(childPath);
        return new f(database, new l(path + "/" + childPath));
    }

    // Add a value listener.
    public void a(r listener) {
        database.addListener(path, listener);
    }

    // Remove a value listener.
    public void b(r listener) {
        database.removeListener(path, listener);
    }

    // Set the value.
    public g<Void> a(Object value) {
        database.write(path, value);
        return new g<>(true);
    }

    // The key: the last path segment, null for the root.
    public String b() {
        List<String> segments = path.segments;
        return segments.isEmpty() ? null : segments.get(segments.size() - 1);
    }

    @Override
    public f child(String childPath) {
        return a(childPath);
    }

    @Override
    public f push() {
        return a(database.nextPushKey());
    }

    @Override
    public String getKey() {
        return b();
    }

    @Override
    public g<Void> setValue(Object value) {
        return a(value);
    }

    @Override
    public r addValueEventListener(r listener) {
        a(listener);
        return listener;
    }

    @Override
    public void removeEventListener(r listener) {
        b(listener);
    }
}
