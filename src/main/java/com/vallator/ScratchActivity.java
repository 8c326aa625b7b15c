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

import b.d.a.a.k.g;
import b.d.b.m.b_2;
import b.d.b.m.c;
import b.d.b.m.f;
import b.d.b.m.i;
import b.d.b.m.r;

import com.google.firebase.auth.FirebaseAuth;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.util.Random;

/**
 * Activity of the scratch card: uses scratchLeft the way Spin uses spinLeft
 */
public class ScratchActivity extends AppCompatActivity {

    public FirebaseAuth auth;
    public f userRef;
    public Typeface fontTypeface;
    public int scratchesLeft;
    public double rewardAmount;
    public Dialog rewardDialog;
    public ImageButton backButton;
    public TextView pointsText, titleText, scratchesLeftText, scratchView;
    public String rewardedPlacementId = "scratchRewardedVideo";
    public String unityGameId = "YOUR_UNITY_GAME_ID";
    public Boolean doubleRewardPending = false;
    public IUnityAdsListener unityAdsListener;
    public r balanceListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scratch);

        fontTypeface = Typeface.createFromAsset(getAssets(), "fonts/FredokaOneRegular.ttf");

        UnityAds.initialize(this, unityGameId);
        UnityAds.addListener(unityAdsListener = new IUnityAdsListener() {
            @Override
            public void onUnityAdsReady(String s) {
            }

            @Override
            public void onUnityAdsStart(String s) {
            }

            @Override
            public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                if (finishState == UnityAds.FinishState.COMPLETED && s.equals(rewardedPlacementId) && doubleRewardPending) {
                    doubleRewardPending = false;
                    rewardDialog.dismiss();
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
        userRef = i.c().a("users").a(auth.a().k());
        userRef.a(balanceListener = new r() {
            @Override
            public void a(b_2 snapshot) {
                double rupees = Double.parseDouble(snapshot.a("rupees").a().toString());
                pointsText.setText(String.format("₹ %.4f", rupees));
                scratchesLeft = Integer.parseInt(snapshot.a("scratchLeft").a().toString());
                scratchesLeftText.setText("Scratch Left : " + scratchesLeft);
            }

            @Override
            public void a(c error) {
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
                    rewardAmount = (double) (new Random().nextInt(9) + 1) / 1000;
                    scratchView.setText(" ₹" + rewardAmount);
                    userRef.a("scratchLeft").a((Object) String.valueOf(scratchesLeft - 1));
                    showRewardDialog();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        userRef.b(balanceListener);
        UnityAds.removeListener(unityAdsListener);
        super.onDestroy();
    }

    public final void showRewardDialog() {
        rewardDialog = new Dialog(this);
        rewardDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        rewardDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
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
                if (UnityAds.isReady(rewardedPlacementId)) {
                    UnityAds.show(ScratchActivity.this, rewardedPlacementId);
                    doubleRewardPending = true;
                }
            }
        });
        rewardDialog.show();
    }

    public final void addRupees(final double amount) {
        userRef.a(new r() {
            @Override
            public void a(b_2 snapshot) {
                double rupees = Double.parseDouble(snapshot.a("rupees").a().toString()) + amount;
                userRef.a("rupees").a((Object) String.valueOf(rupees)).a(new b.d.a.a.k.c<Void>() {
                    @Override
                    public void a(g<Void> task) {
                        if (task.d()) {
                            Toast.makeText(getApplicationContext(), "Reward claimed", Toast.LENGTH_SHORT).show();
                            recreate();
                        }
                    }
                });
                userRef.b(this);
            }

            @Override
            public void a(c error) {
            }
        });
    }
}
