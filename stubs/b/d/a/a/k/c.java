// Stand-in for the task's on-complete listener (OnCompleteListener).
package b.d.a.a.k;

public interface c<T> {

    void a(g<T> task);
}
