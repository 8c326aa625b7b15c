// Stand-in for the realtime database's indexed node (IndexedNode): holds a node (field c)
// and iterates over its named children in key order.
package b.d.b.m.x;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class h implements Iterable<m> {

    public final n c;

    public h(n c) {
        this.c = c;
    }

    @Override
    public Iterator<m> iterator() {
        List<m> children = new ArrayList<>();
        if (c.value instanceof Map<?, ?> map) {
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                children.add(new m((String) entry.getKey(), new n(entry.getValue())));
            }
        }
        return children.iterator();
    }
}
