/*
 * Shows the policy screen and gives its title the app's bundled font, which is loaded from the
 * assets folder each time the screen is created.
 */
package com.vallator;

import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class PolicyActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy);

        Typeface fontTypeface = Typeface.createFromAsset(getAssets(), "fonts/FredokaOneRegular.ttf");
        ((TextView) findViewById(R.id.policyTitle)).setTypeface(fontTypeface);
    }
}
