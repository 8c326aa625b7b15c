// Stand-in for the realtime database's error (DatabaseError); the in-memory database never cancels a listener.
package b.d.b.m;

public class c {
}
