package app.listeners;

import android.widget.Toast;

import b.d.b.m.b_2;
import b.d.b.m.c;
import b.d.b.m.r;

import com.vallator.EarningActivity;

public class EarningProfileListener implements r{

    public final EarningActivity activity;

    public EarningProfileListener(EarningActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(b_2 data) {
        if(!data.a.c.isEmpty()){
            activity.userNameView.setText(data.a("name").a().toString());
            double amount = Double.parseDouble(data.a("rupees").a().toString());
            activity.coinsConversionView.setText(String.format("\u20b9 %.4f",amount));
            activity.balance = Double.parseDouble(data.a("rupees").a().toString());

        }
    }

    @Override
    public void a(c error) {
        Toast.makeText(activity.getApplicationContext(), "Failed", Toast.LENGTH_LONG).show();
    }
}
