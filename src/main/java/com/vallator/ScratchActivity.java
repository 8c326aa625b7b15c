/*
 * Runs a scratch card that pays a small random rupee reward into the signed-in user's record. A
 * value listener on the user's node keeps the shown balance and scratch count current. A tap
 * spends one scratch, picks the reward and opens a dialog. From the dialog the user either claims
 * the reward at once or, after a completed rewarded video, claims double through the ad listener.
 * Both paths end in addRupees, which reads the balance once, writes the sum and recreates the
 * screen.
 */
package com.vallator;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.util.Random;

/**
 * Activity of the scratch card: uses scratchLeft the way Spin uses spinLeft
 */
public class ScratchActivity extends AppCompatActivity {

    public FirebaseAuth auth;
    public DatabaseReference userRef;
    public Typeface fontTypeface;
    /**
     * Mirrors the stored scratchLeft value and is set only by the balance listener, so it stays 0
     * until the first snapshot arrives and taps before then are refused.
     */
    public int scratchesLeft;
    /**
     * Kept in a field because both the claim button and the ad callback pay it later.
     */
    public double rewardAmount;
    public Dialog rewardDialog;
    public ImageButton backButton;
    public TextView pointsText, titleText, scratchesLeftText, scratchView;
    public String rewardedPlacementId = "scratchRewardedVideo";
    public String unityGameId = "YOUR_UNITY_GAME_ID";
    /**
     * Set when a video is started from the dialog. The finish callback pays double only while it
     * is true and then clears it, so one video pays once.
     */
    public Boolean doubleRewardPending = false;
    public IUnityAdsListener unityAdsListener;
    public ValueEventListener balanceListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scratch);

        fontTypeface = Typeface.createFromAsset(getAssets(), "fonts/FredokaOneRegular.ttf");

        UnityAds.initialize(this, unityGameId);
        // Kept in a field so onDestroy can remove this listener from the ad SDK.
        UnityAds.addListener(unityAdsListener = new IUnityAdsListener() {
            @Override
            public void onUnityAdsReady(String s) {
            }

            @Override
            public void onUnityAdsStart(String s) {
            }

            @Override
            public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                // A skipped or failed video, another placement, or a video not started from this
                // dialog pays nothing.
                if (finishState == UnityAds.FinishState.COMPLETED && s.equals(rewardedPlacementId) && doubleRewardPending) {
                    doubleRewardPending = false;
                    rewardDialog.dismiss();
                    // Pays twice the shown reward, e.g. 0.005 becomes 0.010.
                    addRupees(2 * rewardAmount);
                }
            }

            @Override
            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
            }
        });

        pointsText = findViewById(R.id.pointctScratch);
        titleText = findViewById(R.id.scratchTitle);
        scratchesLeftText = findViewById(R.id.scratchLeft);
        scratchView = findViewById(R.id.scratchView);
        backButton = findViewById(R.id.btn_backScratch);
        pointsText.setTypeface(fontTypeface);
        titleText.setTypeface(fontTypeface);
        scratchesLeftText.setTypeface(fontTypeface);
        scratchView.setTypeface(fontTypeface);

        auth = FirebaseAuth.getInstance();
        // Requires a signed-in user, because the id is read from the current user without a check.
        userRef = FirebaseDatabase.getInstance().getReference("users").child(auth.getCurrentUser().getUid());
        userRef.addValueEventListener(balanceListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // Values are stored as strings, so they are parsed from toString. The balance
                // shows four decimals, e.g. 0.5 as ₹ 0.5000.
                double rupees = Double.parseDouble(snapshot.child("rupees").getValue().toString());
                pointsText.setText(String.format("₹ %.4f", rupees));
                scratchesLeft = Integer.parseInt(snapshot.child("scratchLeft").getValue().toString());
                scratchesLeftText.setText("Scratch Left : " + scratchesLeft);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        scratchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (scratchesLeft < 1) {
                    Toast.makeText(getApplicationContext(), "No scratches left", Toast.LENGTH_LONG).show();
                } else {
                    // nextInt(9) gives 0 to 8, so the reward is 1 to 9 thousandths of a rupee,
                    // e.g. a draw of 4 gives 0.005.
                    rewardAmount = (double) (new Random().nextInt(9) + 1) / 1000;
                    scratchView.setText(" ₹" + rewardAmount);
                    // Writes the new count as a string, and the balance listener then refreshes
                    // scratchesLeft and its label from the stored value.
                    userRef.child("scratchLeft").setValue(String.valueOf(scratchesLeft - 1));
                    showRewardDialog();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Detaching both listeners stops a destroyed screen from reacting to database changes or
        // ad results.
        userRef.removeEventListener(balanceListener);
        UnityAds.removeListener(unityAdsListener);
        super.onDestroy();
    }

    /**
     * Builds a fresh dialog for each scratch and keeps it in rewardDialog, so the ad callback can
     * dismiss it.
     */
    public final void showRewardDialog() {
        rewardDialog = new Dialog(this);
        rewardDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        rewardDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back and outside taps don't close it, so it is dismissed only by the claim button or by
        // the ad callback.
        rewardDialog.setCancelable(false);
        rewardDialog.setContentView(R.layout.dialog);

        TextView rewardText = rewardDialog.findViewById(R.id.tv_spin_reward);
        rewardText.setText(" ₹" + rewardAmount);
        TextView doubleCoins = rewardDialog.findViewById(R.id.watchEarnSpin);
        TextView claimCoins = rewardDialog.findViewById(R.id.claimPoint);
        rewardText.setTypeface(fontTypeface);
        ((TextView) rewardDialog.findViewById(R.id.crdbg)).setTypeface(fontTypeface);
        ((TextView) rewardDialog.findViewById(R.id.text11d)).setTypeface(fontTypeface);
        ((TextView) rewardDialog.findViewById(R.id.youwon)).setTypeface(fontTypeface);
        claimCoins.setTypeface(fontTypeface);
        doubleCoins.setTypeface(fontTypeface);

        claimCoins.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rewardDialog.dismiss();
                addRupees(rewardAmount);
            }
        });
        doubleCoins.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens when no video is ready, and the pending flag is set only once a
                // video has been shown.
                if (UnityAds.isReady(rewardedPlacementId)) {
                    UnityAds.show(ScratchActivity.this, rewardedPlacementId);
                    doubleRewardPending = true;
                }
            }
        });
        rewardDialog.show();
    }

    /**
     * Adds amount to the stored balance with a one-shot read: the listener gets the current value,
     * writes the sum and then removes itself.
     */
    public final void addRupees(final double amount) {
        userRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // E.g. a stored 2.5 plus 0.005 writes 2.505, again as a string.
                double rupees = Double.parseDouble(snapshot.child("rupees").getValue().toString()) + amount;
                userRef.child("rupees").setValue(String.valueOf(rupees)).addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        if (task.isSuccessful()) {
                            Toast.makeText(getApplicationContext(), "Reward claimed", Toast.LENGTH_SHORT).show();
                            recreate();
                        }
                    }
                });
                // Removing the listener right after the first read stops its own write from firing
                // it again and adding the amount a second time.
                userRef.removeEventListener(this);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
    }
}
