/*
 * Runs a reward spin wheel backed by a per-user record in the Firebase Realtime Database. onCreate
 * sets up the ads and the spin button, plus a live listener that copies the "rupees" and
 * "spinLeft" children into the header. A tap on the spin button draws a random slice index, starts
 * SpinAnimator with a starting speed derived from that index and spends one spin. When the wheel
 * stops, the animator passes the static rewardType to showRewardDialog. That method credits money
 * through addRupees, optionally doubled after a rewarded video, or returns a spin. Balance and
 * spin changes are read-then-write round trips, and successful credits end with recreate() so the
 * screen rebuilds from the stored values.
 */
package com.vallator;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.util.Random;

/**
 * Activity of the Spin wheel
 */

public class Spin extends AppCompatActivity implements InterstitialAdListener {

    public ImageView spinButton;
    public FirebaseAuth auth;
    public DatabaseReference userRef;
    public InterstitialAd interstitialAd;
    public ProgressDialog loadingDialog;
    /**
     * Static so the decoded wheel image survives recreate() and is decoded only once per process.
     */
    public static Bitmap wheelBitmap;
    public static Bitmap scaledWheelBitmap;
    /**
     * Rotation matrix shared by the layout setup and SpinAnimator; onCreate resets it so each
     * rebuilt screen starts unrotated before the centring translate is applied.
     */
    public static Matrix wheelMatrix;
    /**
     * Measured size of spinnerView. It stays zero until the first layout pass, and that zero is
     * what triggers the one-time scaling in onGlobalLayout.
     */
    public int viewWidth;
    public int viewHeight;
    /**
     * Slice label chosen by pickRandomReward: either a numeric string in thousandths of a rupee,
     * or "cry", "laugh" or "free".
     */
    public static String rewardType;
    public Dialog rewardDialog, noVideoDialog;
    public AdView bannerAdView;
    public Typeface fontTypeface;
    /**
     * Mirrors the stored "spinLeft" value; the spin button reads it to choose between spinning and
     * offering a video for more spins.
     */
    public int spinsLeft;
    public ImageButton backButton;
    public ImageView spinnerView;
    public TextView pointsText, titleText, spinsLeftText;
    /**
     * Rupee amount shown and credited for the last numeric slice.
     */
    public double rewardAmount;
    public static double rupeeBalance;
    public static int randomIndex;
    public String rewardedPlacementId = "spinRewardedVideo";
    public String unityGameId = "YOUR_UNITY_GAME_ID";
    /**
     * Record which dialog launched the rewarded video, so onUnityAdsFinish grants the matching
     * reward; each flag is cleared when its reward is granted.
     */
    public Boolean doubleRewardPending = false, spinRewardPending = false;
    public IUnityAdsListener mylistener;
    /**
     * Kept so onDestroy can detach the live balance listener.
     */
    public ValueEventListener balanceListener;





    /**
     * A class to take care of random slide on the spin wheel
     */
    public class SpinAnimator implements Runnable {

        /**
         * Speed value; each frame rotates the wheel by velocity / 75 degrees.
         */
        public float velocity;


        public SpinAnimator(float velocity) {
            this.velocity = velocity;
        }

        @Override
        public void run() {
            // The runnable keeps posting itself while |velocity| exceeds 1, so the wheel turns
            // once per message-loop pass. From 2568 the frames add up to about (2568 − 1) × 1.0096
            // / (0.0096 × 75) ≈ 3600 degrees, roughly ten turns.
            if (Math.abs(velocity) > 1) {

                float xFactor = velocity / 75;
                // Pivots on the view centre, which is where the layout step placed the scaled
                // wheel.
                Spin.wheelMatrix.postRotate(xFactor, viewWidth / 2,
                        viewHeight / 2);
                spinnerView.setImageMatrix(Spin.wheelMatrix);
                // Geometric slowdown: falling from 2568 to 1 takes about ln(2568) / ln(1.0096) ≈
                // 820 frames.
                velocity /= 1.0096f;
                spinnerView.post(this);

            } else {
                // Re-enables the button that the click handler disabled, then reports the slice
                // drawn before the spin began; the stopping angle itself never decides the reward.
                spinButton.setClickable(true);
                showRewardDialog(Spin.rewardType);
            }
        }

    }


    /**
     * Shows the reward dialog based on the result of the spin
     */

   public final void showRewardDialog(String entry) {


        // Numeric slices are converted from thousandths: "500" gives 0.5 and "2" gives 0.002
        // rupees. Non-money slices leave rewardAmount at its previous value.
        if(!rewardType.equals("cry") && !rewardType.equals("laugh") && !rewardType.equals("free"))
            rewardAmount = Double.parseDouble(entry) / 1000;
        else {
            // The free segment gives back the spin it took
            if (rewardType.equals("free"))
                adjustSpinsLeft(1, "spins");
            // For "cry", "laugh" and "free" the screen is rebuilt instead of offering a claim. The
            // spin-count write above is asynchronous, and the rebuilt screen's live listener picks
            // up the result.
            recreate();
        }

       rewardDialog = new Dialog(Spin.this);
       rewardDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
       rewardDialog.getWindow().setBackgroundDrawable(
               new ColorDrawable(Color.TRANSPARENT));
       // Not cancelable, so the dialog closes only through the claim button or a completed
       // doubling video.
       rewardDialog.setCancelable(false);
       rewardDialog.setContentView(R.layout.dialog);

       TextView rewardText = (TextView) rewardDialog.findViewById(R.id.tv_spin_reward);
       // Shows the raw double, e.g. " ₹0.5" for the 500 slice.
       rewardText.setText(" ₹" + rewardAmount);

       TextView doubleCoins = (TextView) rewardDialog.findViewById(R.id.watchEarnSpin);
       TextView claimCoins = (TextView) rewardDialog.findViewById(R.id.claimPoint);

        rewardText.setTypeface(fontTypeface);
        ((TextView)rewardDialog.findViewById(R.id.crdbg)).setTypeface(fontTypeface);
        ((TextView)rewardDialog.findViewById(R.id.text11d)).setTypeface(fontTypeface);
        ((TextView)rewardDialog.findViewById(R.id.youwon)).setTypeface(fontTypeface);
        claimCoins.setTypeface(fontTypeface);
        doubleCoins.setTypeface(fontTypeface);

       // Claim credits the single reward in both branches. An interstitial is shown first only
       // when one is loaded; otherwise any stale ad is destroyed and a fresh load starts for the
       // next claim.
       claimCoins.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {

               if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                   interstitialAd.show();
                   rewardDialog.dismiss();
                   addRupees(rewardAmount);
               } else {
                   if (interstitialAd != null) {
                       interstitialAd.destroy();
                       interstitialAd = null;
                   }

                   loadInterstitialAd();
                   rewardDialog.dismiss();
                   addRupees(rewardAmount);
               }
           }
       });

       // Doubling only starts a video and sets doubleRewardPending; the dialog stays open and the
       // credit happens in onUnityAdsFinish. If no video is ready, the tap does nothing.
       doubleCoins.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {

               if (UnityAds.isReady(rewardedPlacementId)) {
                   UnityAds.show(Spin.this, rewardedPlacementId);
                   doubleRewardPending = true;
               }

           }
       });

       if(!rewardType.equals("cry") && !rewardType.equals("laugh") && !rewardType.equals("free"))
           rewardDialog.show();
       else
            recreate();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_task);

        loadingDialog = new ProgressDialog(this);
        loadingDialog.setCancelable(false);
        loadingDialog.setMessage("Loading...");
        // Blocks the screen until the first balance snapshot arrives or the read is cancelled.
        loadingDialog.show();



        AudienceNetworkAds.initialize(this);
        bannerAdView = new AdView(this, "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_containerSpin);
        adContainer.addView(bannerAdView);
        bannerAdView.loadAd();

        loadInterstitialAd();

        fontTypeface = Typeface.createFromAsset(getAssets(), "fonts/FredokaOneRegular.ttf");


        // Both rewarded uses share one placement; the listener below tells doubling from extra
        // spins by the two pending flags.
        UnityAds.initialize(this, unityGameId);
        mylistener = new IUnityAdsListener() {
            @Override
            @SuppressLint("NewApi")
            public void onUnityAdsReady(String s) {

            }

            @Override
            public void onUnityAdsStart(String s) {

            }

            @Override
            public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {

                // Only a completed video grants anything. Skipped or failed videos grant nothing
                // and do not trigger a reload.
                if(finishState == UnityAds.FinishState.COMPLETED) {
                    if(s.equals(rewardedPlacementId)) {
                        if(doubleRewardPending) {
                            doubleRewardPending = false;
                            rewardDialog.dismiss();
                            // Credits twice the slice amount, e.g. 1.0 rupee for the 500 slice.
                            addRupees(2 * rewardAmount);
                        }
                        else if(spinRewardPending) {
                            spinRewardPending = false;
                            // A completed video started from the no-spins dialog adds three spins.
                            adjustSpinsLeft(3, "spins");
                            noVideoDialog.dismiss();
                        }
                    }
                    // Loads the next video after each completed view so the placement is ready to
                    // show again.
                    UnityAds.load(rewardedPlacementId);
                }
                else if(finishState == UnityAds.FinishState.SKIPPED) {
                }
                else if(finishState == UnityAds.FinishState.ERROR){
                }
            }

            @Override
            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {

            }
        };

        UnityAds.addListener(mylistener);
        UnityAds.load(rewardedPlacementId);






        pointsText = (TextView) findViewById(R.id.pointct);
        titleText = (TextView) findViewById(R.id.spinTitle);
        spinsLeftText = (TextView) findViewById(R.id.spinLeft);
        titleText.setTypeface(fontTypeface);
        pointsText.setTypeface(fontTypeface);
        spinsLeftText.setTypeface(fontTypeface);


       auth = FirebaseAuth.getInstance();
        FirebaseUser firebaseUser = auth.getCurrentUser();
       userRef = FirebaseDatabase.getInstance().getReference("users");


       userRef = userRef.child(firebaseUser.getUid());

       // This listener fires when attached and on every later change, so the header and spinsLeft
       // follow the writes made by addRupees and adjustSpinsLeft. Both children are stored as text
       // and parsed here, so they must exist and hold numbers.
       userRef.addValueEventListener(balanceListener = new ValueEventListener() {
           @Override
           public void onDataChange(DataSnapshot snapshot) {


                   double rupees = Double.parseDouble(snapshot.child("rupees").getValue().toString());
                   // Four decimals, e.g. a stored 0.5025 shows as "₹ 0.5025".
                   pointsText.setText(String.format("₹ %.4f", rupees));


                   spinsLeft = Integer.parseInt(snapshot.child("spinLeft").getValue().toString());
                    spinsLeftText.setText("Spin Left : " + spinsLeft);

                   loadingDialog.dismiss();

           }

           @Override
           public void onCancelled(DatabaseError databaseError) {
               loadingDialog.dismiss();
           }
       });



       backButton = (ImageButton) findViewById(R.id.btn_back);

       spinnerView = (ImageView) findViewById(R.id.iv_spinner);

       spinButton = (ImageView) findViewById(R.id.do_spin);
       spinButton.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View arg0) {



               // With no spins left, the tap opens the video offer instead of spinning.
               if(spinsLeft < 1) {
                   showNoVideoDialog();
               } else {

                   pickRandomReward();
                   // Starting speed grows by 14 per index step. With SpinAnimator's decay, each
                   // step adds about 14 × 1.402 ≈ 19.6 degrees of travel, close to one eighteenth
                   // of a turn. So index 4 starts at 2624 and stops about 78 degrees further on
                   // than index 0.
                   int rand = 2568 + 14 * randomIndex;

                   spinnerView.post(new SpinAnimator(rand));
                   // Disabled until SpinAnimator stops, so a second tap cannot start an
                   // overlapping animation and spend another spin.
                   spinButton.setClickable(false);
                   // "spin" subtracts. The stored count changes asynchronously, and the header
                   // updates through the live listener.
                   adjustSpinsLeft(1, "spin");

               }
           }
       });




       GestureDetector gestureDetector = new GestureDetector(this, new FlingListener());

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

               onBackPressed();

            }
        });

               // Decoded on first entry only; later rebuilds reuse the static bitmap.
               if (wheelBitmap == null) {
                   wheelBitmap = BitmapFactory.decodeResource(getResources(),
                           R.drawable.spnnnnt);
               }

               // Reset so a recreated screen does not inherit the previous rotation and
               // translation.
               if (wheelMatrix == null) {
                   Spin.wheelMatrix = new Matrix();
               } else {
                   Spin.wheelMatrix.reset();
               }

               spinnerView.getViewTreeObserver().addOnGlobalLayoutListener(
                       new ViewTreeObserver.OnGlobalLayoutListener() {
                           @Override
                           public void onGlobalLayout() {
                               // Because of the zero check, the body runs only on this instance's
                               // first layout pass; later passes keep the existing bitmap and
                               // matrix.
                               if (viewHeight == 0 || viewWidth == 0) {
                                   viewHeight = spinnerView.getHeight();
                                   viewWidth = spinnerView.getWidth();
                                   Matrix matrix = new Matrix();

                                   // Scales each axis so the wheel becomes a square whose side
                                   // equals the shorter view side. For example, an 800×800 image
                                   // in a 1080×1400 view becomes 1080×1080.
                                   matrix.postScale(
                                           (float) Math.min(viewWidth, viewHeight)
                                                   / (float) wheelBitmap.getWidth(),
                                           (float) Math.min(viewWidth, viewHeight)
                                                   / (float) wheelBitmap.getHeight());

                                   scaledWheelBitmap = Bitmap.createBitmap(wheelBitmap, 0, 0,
                                           wheelBitmap.getWidth(), wheelBitmap.getHeight(), matrix,
                                           false);
                                   // Centres the square in the view. In the example above the
                                   // shift is (0, 160), which matches the pivot SpinAnimator
                                   // rotates around.
                                   wheelMatrix
                                           .postTranslate(
                                                   viewWidth / 2
                                                           - scaledWheelBitmap.getWidth() / 2,
                                                   viewHeight / 2
                                                           - scaledWheelBitmap.getHeight() / 2);
                                   spinnerView.setImageBitmap(scaledWheelBitmap);
                                   spinnerView.setImageMatrix(wheelMatrix);
                               }
                           }
                       });
    }

    /**
     * Reports every fling as handled without rotating the wheel.
     */
    public class FlingListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return true;
        }
    }


    @Override
    public void onDestroy() {
        // Releases the ads and detaches the balance and video listeners so they no longer call
        // into the destroyed activity.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }
        userRef.removeEventListener(balanceListener);
        UnityAds.removeListener(mylistener);
        super.onDestroy();
    }

   @Override
   public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

        // An interstitial is shown once, so after it closes it is destroyed and a new one is
        // loaded for the next claim.
        interstitialAd.destroy();
        loadInterstitialAd();
    }

    @Override
    public void onError(Ad ad, AdError adError) {

    }

    @Override
    public void onAdLoaded(Ad ad) {

    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    public final void loadInterstitialAd() {

        interstitialAd = new InterstitialAd(this, "YOUR_INTERSTITIAL_PLACEMENT_ID");

        // Callbacks return to this activity; only the dismissal callback acts.
        interstitialAd.setAdListener(this);

        interstitialAd.loadAd();
    }


    /**
     * Draws one of 18 indexes uniformly. Cases 1 and 5 both map to "100", so that label is twice
     * as likely as any other. Money labels range from "1" to "500" thousandths, and three indexes
     * give no money.
     */
    public final void pickRandomReward() {
        Random random = new Random();

        randomIndex = random.nextInt(18);
        switch (randomIndex) {
            case 0:
                rewardType = "cry";
                break;

            case 4:
                rewardType = "500";
                break;

            case 9:
                rewardType = "laugh";
                break;

            case 6:
                rewardType = "free";
                break;

            case 1:
                rewardType = "100";
                break;

            case 8:
                rewardType = "400";
                break;

            case 12:
                rewardType = "300";
                break;

            case 15:
                rewardType = "200";
                break;

            case 5:
                rewardType = "100";
                break;


            case 2:
                rewardType = "2";
                break;
            case 3:
                rewardType = "1";
                break;

            case 7:
                rewardType = "9";
                break;

            case 10:
                rewardType = "8";
                break;

            case 11:
                rewardType = "7";
                break;

            case 13:
                rewardType = "6";
                break;

            case 14:
                rewardType = "5";
                break;

            case 16:
                rewardType = "4";
                break;

            case 17:
                rewardType = "3";
                break;

        }
    }

    /**
     * Offers three extra spins for a completed rewarded video. The dialog is cancelable, and
     * onUnityAdsFinish dismisses it once the spins are granted.
     */
    public final void showNoVideoDialog() {

        noVideoDialog = new Dialog(Spin.this);
        noVideoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        noVideoDialog.setCancelable(true);
        noVideoDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        noVideoDialog.setContentView(R.layout.no_video);

        TextView watchVideo = (TextView) noVideoDialog.findViewById(R.id.watchEarnSpinTime);
        TextView creditBg = (TextView) noVideoDialog.findViewById(R.id.crdbg11);
        TextView noVideo = (TextView) noVideoDialog.findViewById(R.id.tv_no_video);
        TextView title = (TextView) noVideoDialog.findViewById(R.id.title_of_dialog);


        watchVideo.setTypeface(fontTypeface);
        creditBg.setTypeface(fontTypeface);
        noVideo.setTypeface(fontTypeface);
        title.setTypeface(fontTypeface);

        watchVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // If no video is ready, the tap does nothing.
                if (UnityAds.isReady(rewardedPlacementId)) {
                    UnityAds.show(Spin.this, rewardedPlacementId);
                    spinRewardPending = true;
                }
            }
        });


        noVideoDialog.show();


    }

    /**
     * Reads once, then writes: the listener takes the stored text balance, adds amount and writes
     * the sum back as a string. For example, stored "1.25" plus 0.5 writes "1.75".
     */
    public final void addRupees(final double amount) {

        userRef = FirebaseDatabase.getInstance().getReference("users").child(auth.getCurrentUser().getUid());


        userRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {

                rupeeBalance = Double.parseDouble
                        (snapshot.child("rupees").getValue().toString());
                rupeeBalance += amount;

                userRef.child("rupees")
                        .setValue(String.valueOf(rupeeBalance))
                        .addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(Task<Void> task) {
                                // Only a successful write shows the toast and rebuilds the screen;
                                // a failed write gives no feedback.
                                if (task.isSuccessful()) {
                                    Toast.makeText(getApplicationContext(), "Reward claimed", Toast.LENGTH_SHORT).show();
                                    recreate();
                                }
                            }
                        });

                // Removing the listener here means it acts on the first snapshot only, so the
                // write above does not trigger a second credit.
                userRef.removeEventListener(this);
            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });
    }

    /**
     * Applies the same read-once pattern to "spinLeft": "spin" subtracts rewardAmount and "spins"
     * adds it. Any other string writes the value back unchanged. For example, stored "5" with (3,
     * "spins") writes "8".
     */
    public final void adjustSpinsLeft(final int rewardAmount, final String increaseOrDecrease) {

        userRef = FirebaseDatabase.getInstance().getReference("users").child(auth.getCurrentUser().getUid());


        userRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {

                int spinLeft = Integer.valueOf(snapshot.child("spinLeft").getValue().toString());
                if(increaseOrDecrease.equals("spin"))
                    spinLeft -= rewardAmount;
                else if(increaseOrDecrease.equals("spins"))
                    spinLeft += rewardAmount;

                        userRef.child("spinLeft")
                        .setValue(String.valueOf(spinLeft))
                        .addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(Task<Void> task) {
                            }
                        });

                // Must stay after the write: otherwise the write's own change would fire this
                // listener again and apply the adjustment repeatedly.
                userRef.removeEventListener(this);
            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });
    }
}
