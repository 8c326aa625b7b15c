/*
 * Shows the signed-in user's referral code and shares it through the system share sheet, together
 * with the store page of this package. The code is read once, when the screen is created.
 */
package com.vallator;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;

public class Share_appActivity extends AppCompatActivity {

    public TextView titleText, referralCodeText;
    public Button shareButton;
    public FirebaseAuth auth;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_app);

        Typeface fontTypeface = Typeface.createFromAsset(getAssets(), "fonts/FredokaOneRegular.ttf");
        titleText = findViewById(R.id.shareTitle);
        referralCodeText = findViewById(R.id.referralCode);
        shareButton = findViewById(R.id.btn_share);
        titleText.setTypeface(fontTypeface);
        referralCodeText.setTypeface(fontTypeface);
        shareButton.setTypeface(fontTypeface);

        // The referral code is the user's id: SignUp credits the user it names
        auth = FirebaseAuth.getInstance();
        // Requires a signed-in user. The value is final so the click handler can capture it.
        final String referralCode = auth.getCurrentUser().getUid();
        referralCodeText.setText(referralCode);

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_SEND with plain text lets any sharing app take the message, and the
                // chooser lets the user pick an app each time.
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("text/plain");
                send.putExtra(Intent.EXTRA_TEXT, "Earn rewards with my referral code " + referralCode
                        + " : http://play.google.com/store/apps/details?id=" + getPackageName());
                startActivity(Intent.createChooser(send, "Share via"));
            }
        });
    }
}
