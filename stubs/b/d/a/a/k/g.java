// Stand-in for the task type (Task) returned by the database and sign-in stand-ins:
// always complete, successful or not; on-complete listeners run later on the main looper.
package b.d.a.a.k;

import android.os.Handler;
import android.os.Looper;

public class g<T> {

    private final boolean successful;

    public g(boolean successful) {
        this.successful = successful;
    }

    public boolean d() {
        return successful;
    }

    public g<T> a(c<T> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.a(this));
        return this;
    }
}
