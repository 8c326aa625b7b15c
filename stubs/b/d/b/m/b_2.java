// Stand-in for the realtime database's snapshot (DataSnapshot): the data at a reference at one moment.
package b.d.b.m;

import b.d.b.m.v.l;
import b.d.b.m.x.h;
import b.d.b.m.x.n;

public class b_2 {

    public final h a;
    public final f b_4;

    b_2(f reference, n node) {
        this.a = new h(node);
        this.b_4 = reference;
    }

    public b_2 a(String path) {
        return new b_2(b_4.a(path), a.c.a(new l(path)));
    }

    public Object a() {
        return a.c.getValue();
    }
}
