// Stand-in for the realtime database's children of a snapshot (DataSnapshot.getChildren()):
// turns the snapshot's named child nodes into child snapshots.
package b.d.b.m;

import b.d.b.m.x.m;

import java.util.Iterator;

public class a_2 implements Iterable<b_2> {

    private final b_2 snapshot;
    private final Iterator<m> nodes;

    public a_2(b_2 snapshot, Iterator<m> nodes) {
        this.snapshot = snapshot;
        this.nodes = nodes;
    }

    @Override
    public Iterator<b_2> iterator() {
        return new Iterator<>() {
            @Override
            public boolean hasNext() {
                return nodes.hasNext();
            }

            @Override
            public b_2 next() {
                m child = nodes.next();
                return new b_2(snapshot.b_4.a(child.name), child.node);
            }
        };
    }
}
