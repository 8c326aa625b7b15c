/*
 * Lists payment requests in a RecyclerView: onCreateViewHolder inflates one item_request row per
 * holder and caches its three text views, and onBindViewHolder writes a request's amount, status
 * and method into them. The list is kept as passed in, not copied, so rows show whatever the
 * owner's list holds when they are bound.
 */
package app.listeners;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallator.R;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class PaymentRequestAdapter extends RecyclerView.Adapter {
    public List<PaymentRequest> items;

    public PaymentRequestAdapter(Context context, List<PaymentRequest> requests) {
        this.items = requests;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns a RequestViewHolder.
        RequestViewHolder vh = (RequestViewHolder) holder;
        PaymentRequest request = items.get(position);
        // Formats with the currency rules of a locale that has country in and no language, then
        // prefixes "- " to show the amount as paid out.
        String amount = NumberFormat.getCurrencyInstance(new Locale("", "in")).format(request.amount);
        vh.coinView.setText(new StringBuilder().append("- ").append(amount).toString());
        vh.statusView.setText(request.status);
        vh.methodView.setText(new StringBuilder().append("Payment Method - ").append(request.method).toString());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_request, parent, false);
        return new RequestViewHolder(itemView);
    }

    public class RequestViewHolder extends RecyclerView.ViewHolder {
        public TextView coinView, statusView, methodView;

        public RequestViewHolder(View row) {
            super(row);
            this.coinView = row.findViewById(R.id.re_coin);
            this.statusView = row.findViewById(R.id.re_status);
            this.methodView = row.findViewById(R.id.re_method);

        }
    }
}
