/*
 * Plain data holder for one payout request, with public fields so the stored values can be mapped
 * straight onto them.
 */
package app.listeners;

// A payout request, saved under usersRequest/<uid>/<pushId> and read back into this class
public class PaymentRequest {

    public String name;
    public String method;
    public double amount;
    public String info;
    public String status;

    /**
     * The database's reflection-based mapping needs an empty constructor: it builds the object
     * first and then fills the fields.
     */
    public PaymentRequest() {
    }

    public PaymentRequest(String name, String method, double amount, String info, String status) {
        this.name = name;
        this.method = method;
        this.amount = amount;
        this.info = info;
        this.status = status;
    }
}
