package app.listeners;

import b.d.b.m.b_2;
import b.d.b.m.c;
import b.d.b.m.r;
import b.d.b.m.x.m;

import com.vallator.EarningActivity;

import java.util.Iterator;

public class PaymentRequestListener implements r{

    public final EarningActivity activity;

    public PaymentRequestListener(EarningActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(b_2 data) {

        activity.payments.clear();
        Iterator<m> nodes = data.a.iterator();
        Iterator children = new b.d.b.m.a_2(data, nodes).iterator();
        // Convert each child's value into a PaymentRequest
        while (children.hasNext()) {
            PaymentRequest request = b.d.b.m.v.v0.p.a_2.a(((b_2) children.next()).a.c.getValue(), PaymentRequest.class);
            activity.payments.add(request);
        }
        activity.adapter = new PaymentRequestAdapter(activity.getApplicationContext(), activity.payments);
        activity.paymentHistoryList.setAdapter(activity.adapter);
    }

    @Override
    public void a(c error) {

    }
}
