/*
 * Button handler that only closes the main activity's dialog and has no other effect on the
 * activity.
 */
package app.listeners;

import android.view.View;

import com.vallator.MainActivity;

public class MainDismissClickListener implements View.OnClickListener {


    public final MainActivity activity;

    public MainDismissClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        activity.dialog.dismiss();
    }
}
