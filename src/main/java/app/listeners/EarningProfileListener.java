/*
 * Fills the earnings screen from one user's database record: on each change it shows the name,
 * shows the rupees value to four decimals after a currency sign, and stores the same value as the
 * activity's balance.
 */
package app.listeners;

import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import com.vallator.EarningActivity;

public class EarningProfileListener implements ValueEventListener {

    public final EarningActivity activity;

    public EarningProfileListener(EarningActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataChange(DataSnapshot data) {
        // A missing record leaves the screen and the balance as they were.
        if(data.exists()){
            activity.userNameView.setText(data.child("name").getValue().toString());
            double amount = Double.parseDouble(data.child("rupees").getValue().toString());
            // For example a stored "12.5" is shown with four decimals, as 12.5000.
            activity.coinsConversionView.setText(String.format("\u20b9 %.4f",amount));
            activity.balance = Double.parseDouble(data.child("rupees").getValue().toString());

        }
    }

    @Override
    public void onCancelled(DatabaseError error) {
        Toast.makeText(activity.getApplicationContext(), "Failed", Toast.LENGTH_LONG).show();
    }
}
