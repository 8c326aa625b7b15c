/*
 * Rebuilds the earnings screen's payment history on every change: it maps each child of the
 * snapshot to a PaymentRequest and swaps in a new adapter over the refilled list.
 */
package app.listeners;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import com.vallator.EarningActivity;

import java.util.Iterator;

public class PaymentRequestListener implements ValueEventListener {

    public final EarningActivity activity;

    public PaymentRequestListener(EarningActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataChange(DataSnapshot data) {

        // Clearing first makes each snapshot replace the list rather than add copies of earlier
        // entries.
        activity.payments.clear();
        Iterator<DataSnapshot> children = data.getChildren().iterator();
        // Convert each child's value into a PaymentRequest
        while (children.hasNext()) {
            // The database client maps the child's keys onto PaymentRequest's fields by name.
            PaymentRequest request = children.next().getValue(PaymentRequest.class);
            activity.payments.add(request);
        }
        activity.adapter = new PaymentRequestAdapter(activity.getApplicationContext(), activity.payments);
        activity.paymentHistoryList.setAdapter(activity.adapter);
    }

    @Override
    public void onCancelled(DatabaseError error) {

    }
}
