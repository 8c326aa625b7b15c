// Stand-in for the realtime database's named node (NamedNode): a child's key and its node.
package b.d.b.m.x;

public class m {

    public final String name;
    public final n node;

    public m(String name, n node) {
        this.name = name;
        this.node = node;
    }
}
