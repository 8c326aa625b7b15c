// Stand-in for the realtime database's value listener (ValueEventListener).
package b.d.b.m;

public interface r {

    void a(b_2 data);

    void a(c error);
}
