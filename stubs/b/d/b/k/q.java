// Stand-in for the signed-in user (FirebaseUser): uid and email.
package b.d.b.k;

public class q {

    private final String uid;
    private final String email;

    public q(String uid, String email) {
        this.uid = uid;
        this.email = email;
    }

    public String k() {
        return uid;
    }

    public String getUid() {
        return uid;
    }

    public String j() {
        return email;
    }
}
