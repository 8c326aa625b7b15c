/*
 * Runs a word puzzle. onCreate picks one random row of letterTable, shuffles it and lays it out as
 * tappable tiles, and each tap appends its letter to the edit text until letterCount letters are
 * typed. The full guess is compared with the answerTable entry at the same index: a match opens a
 * reward dialog whose buttons go to listener classes, while a miss shows a loaded interstitial or
 * starts loading one, and either way the tiles are rebuilt. The user's "rupees" balance under the
 * Firebase "users" node is shown live and raised by addRupees after a completed rewarded Unity
 * video.
 */
package com.vallator;

import androidx.appcompat.app.AppCompatActivity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.listeners.WordInterstitialClickListener;
import app.listeners.WordUnityAdClickListener;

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
 * Acts as its own interstitial listener, so every InterstitialAd made by loadInterstitialAd
 * reports to the callbacks below.
 */
public class WordActivity extends AppCompatActivity implements InterstitialAdListener {
    public TextView pointsText, screenText;
    /**
     * Letters typed in the current guess; it goes back to 0 when it reaches letterCount, and a tap
     * made while it is 0 clears the edit text first.
     */
    public int typedCount = 0;
    public Dialog rewardDialog;
    public AdView adView;
    public String placementId = "wordRewardedVideo";
    /**
     * Length of a guess; with five tiles per row and four letters per guess, one tile is always
     * left untapped when the guess is checked.
     */
    public int letterCount = 4;
    public Animation taptap;
    public InterstitialAd interstitialAd;
    /**
     * Row index shared by letterTable and answerTable, drawn once in onCreate from 0 to 19, so
     * every guess in this activity targets the same word until recreate() runs onCreate again.
     */
    public int number;
    public Typeface typeface;
    public TextView textView1;
    public String gameId = "YOUR_UNITY_GAME_ID";
    public TextView textView;
    public DatabaseReference databaseReference;
    public FirebaseAuth firebaseAuth;
    public ValueEventListener pointsListener;
    public IUnityAdsListener unityAdsListener;

    // Scrambled letters for each word in answerTable, with one extra decoy letter per row
    public String[][] letterTable = {
            {"R", "I", "B", "D", "X"},
            {"M", "D", "O", "N", "O"},
            {"O", "W", "R", "D", "R"},
            {"O", "W", "R", "O", "D"},
            {"O", "G", "D", "E", "O"},
            {"I", "T", "E", "O", "M"},
            {"E", "Y", "E", "R", "A"},
            {"H", "T", "E", "O", "N"},
            {"I", "F", "H", "S", "M"},
            {"H", "D", "A", "O", "N"},
            {"E", "T", "E", "O", "R"},
            {"I", "T", "E", "H", "A"},
            {"I", "T", "E", "A", "W"},
            {"U", "T", "E", "C", "M"},
            {"I", "T", "E", "U", "M"},
            {"L", "O", "E", "O", "C"},
            {"R", "T", "E", "U", "D"},
            {"R", "D", "E", "O", "A"},
            {"U", "L", "E", "O", "B"},
            {"U", "H", "P", "O", "S"},
    };

    public String[] answerTable = {"BIRD", "MOON", "WORD", "WOOD", "GOOD", "TIME", "YEAR", "THEN", "FISH", "HAND", "TREE", "HATE", "WAIT", "CUTE", "MUTE", "COOL", "RUDE", "READ", "BLUE", "PUSH"};

    /**
     * Shuffles in place from the last slot down, swapping each slot with a random slot at or below
     * it, and returns the same array; shuffling letterTable[number] therefore reorders that table
     * row itself. Example: for five letters, i runs 4, 3, 2, 1 with index drawn from 0..4, 0..3,
     * 0..2 and 0..1, while arrays of length 0 or 1 are left as they are.
     */
    public final String[] shuffle(String[] arr) {
        int index;
        String temp;
        Random rnd = new Random();
        for (int i = arr.length - 1; i > 0; i--) {
            index = rnd.nextInt(i + 1);
            temp = arr[index];
            arr[index] = arr[i];
            arr[i] = temp;
        }
        return arr;
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        AudienceNetworkAds.initialize(this);
        typeface = Typeface.createFromAsset(getAssets(), "fonts/FredokaOneRegular.ttf");
        adView = new AdView(this, "YOUR_FB_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        ((LinearLayout) findViewById(R.id.banner_containerWord)).addView(adView);
        adView.loadAd();
        number = new Random().nextInt(20);
        taptap = AnimationUtils.loadAnimation(this, R.anim.smallbigforth);
        loadInterstitialAd();
        UnityAds.initialize(this, gameId);
        // The listener is kept in a field so onDestroy can remove it from UnityAds.
        UnityAds.addListener(unityAdsListener = new IUnityAdsListener() {
            public void onUnityAdsReady(String str) {
            }

            public void onUnityAdsStart(String str) {
            }

            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String str) {
            }

            public void onUnityAdsFinish(String placementId2, UnityAds.FinishState finishState) {
                if (finishState == UnityAds.FinishState.COMPLETED) {
                    // Only a completed view of this activity's rewarded placement pays out; it
                    // closes rewardDialog, which exists only after a correct guess, then credits
                    // 0.03.
                    if (placementId2.equals(placementId)) {
                        rewardDialog.dismiss();
                        addRupees(0.03d);
                    }
                } else if (finishState != UnityAds.FinishState.SKIPPED && finishState == UnityAds.FinishState.ERROR) {
                }
            }
        });
        pointsText = (TextView) findViewById(R.id.pointctGameWord);
        pointsText.setTypeface(typeface);
        ((ImageView) findViewById(R.id.btn_backWord)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });
        firebaseAuth = FirebaseAuth.getInstance();
        FirebaseUser user = firebaseAuth.getCurrentUser();
        DatabaseReference reference = FirebaseDatabase.getInstance().getReference("users");
        databaseReference = reference.child(user.getUid());
        // Runs on every change under the user's node and shows rupees with four decimals, e.g. a
        // stored "1.5" shows as "₹ 1.5000"; the value is parsed from its string form because
        // addRupees stores it as a string.
        databaseReference.addValueEventListener(pointsListener = new ValueEventListener() {
            public void onDataChange(DataSnapshot dataSnapshot) {
                double rupees = Double.parseDouble(dataSnapshot.child("rupees").getValue().toString());
                pointsText.setText(String.format("₹ %.4f", rupees));
            }

            public void onCancelled(DatabaseError databaseError) {
            }
        });
        // The same row is reshuffled each time the tiles are built, so the order on screen changes
        // but the letters do not.
        shuffle(letterTable[number]);
        for (String letter : letterTable[number]) {
            addLetterButton((LinearLayout) findViewById(R.id.layoutParent), letter, (EditText) findViewById(R.id.editText));
        }
        letterCount = 4;
    }

    public void onDestroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        if (adView != null) {
            adView.destroy();
        }
        // Detaching both listeners stops Firebase and UnityAds callbacks into this destroyed
        // activity.
        databaseReference.removeEventListener(pointsListener);
        UnityAds.removeListener(unityAdsListener);
        super.onDestroy();
    }

    public void onAdLoaded(Ad ad) {
    }

    public void onAdClicked(Ad ad) {
    }

    public void onLoggingImpression(Ad ad) {
    }

    public void onInterstitialDisplayed(Ad ad) {
    }

    /**
     * After dismissal the shown ad is destroyed and a fresh one is loaded for the next wrong
     * guess.
     */
    public void onInterstitialDismissed(Ad ad) {
        interstitialAd.destroy();
        loadInterstitialAd();
    }

    public void onError(Ad ad, AdError adError) {
    }

    /**
     * Replaces the interstitialAd field with a new ad that reports to this activity; callers that
     * still hold an ad destroy it first.
     */
    public final void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this, "YOUR_FB_INTERSTITIAL_PLACEMENT_ID");
        interstitialAd.setAdListener(this);
        interstitialAd.loadAd();
    }

    /**
     * Builds one 100 by 100 pixel tile (20 times 5) with a 20 pixel right margin and adds it to
     * linearLayout; str is the letter it types and editText the field it types into. Each call
     * also restyles the question, screen and title views, so those must be in the current layout.
     */
    public final void addLetterButton(LinearLayout linearLayout, final String str,final EditText editText) {
        int i = 20;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(i * 5, i * 5);
        layoutParams.rightMargin = i;
        TextView textView = new TextView(this);
        textView.setLayoutParams(layoutParams);
        textView.setBackground(getResources().getDrawable(R.drawable.bgpink));
        textView.setTextColor(getResources().getColor(R.color.colorPurple));
        textView.setGravity(Gravity.CENTER);
        textView.setText(str);
        textView.setClickable(true);
        textView.setFocusable(true);
        textView.setTextSize(24.0f);
        Typeface createFromAsset = Typeface.createFromAsset(getAssets(), "fonts/FredokaOneRegular.ttf");
        textView1 = (TextView) findViewById(R.id.textQuestion);
        screenText = (TextView) findViewById(R.id.textScreen);
        this.textView = (TextView) findViewById(R.id.textTitle);
        textView1.setTypeface(createFromAsset);
        screenText.setTypeface(createFromAsset);
        this.textView.setTypeface(createFromAsset);
        editText.setTypeface(createFromAsset);
        textView.setTypeface(createFromAsset);
        textView.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            public void onClick(View view) {
                // Taps beyond letterCount letters are ignored; the check uses the count read
                // before this tap.
                int i = typedCount;
                int i2 = letterCount;
                if (i < i2) {
                    if (i == 0) {
                        editText.setText("");
                    }
                    editText.setText(editText.getText().toString() + str);
                    // Each letter is used once: its faded tile takes no more taps
                    textView.setClickable(false);
                    textView.startAnimation(taptap);
                    // Fading to zero alpha leaves the tile in place, so the row keeps its layout
                    // until it is rebuilt.
                    textView.animate().alpha(0.0f).setDuration(300);
                    typedCount++;
                    // Example: with letterCount 4, the fourth tap raises typedCount to 4, which
                    // resets it to 0 and compares the edit text with answerTable[number].
                    if (typedCount == i2) {
                        typedCount = 0;
                        EditText editText2 = (EditText) findViewById(R.id.editText);
                        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.layoutParent);
                        if (editText2.getText().toString().equals(answerTable[number])) {
                            rewardDialog = new Dialog(WordActivity.this);
                            rewardDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            // Not cancelable, so the dialog stays until a button's listener or a
                            // completed rewarded video dismisses it.
                            rewardDialog.setCancelable(false);
                            rewardDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            rewardDialog.setContentView(R.layout.dialog);
                            rewardDialog.show();
                            TextView textView = (TextView) rewardDialog.findViewById(R.id.tv_spin_reward);
                            // Shows the text " ₹0.015".
                            textView.setText(new StringBuilder(" ₹").append(String.valueOf(0.015d)).toString());
                            TextView textView2 = (TextView) rewardDialog.findViewById(R.id.watchEarnSpin);
                            TextView textView3 = (TextView) rewardDialog.findViewById(R.id.claimPoint);
                            textView.setTypeface(typeface);
                            ((TextView) rewardDialog.findViewById(R.id.crdbg)).setTypeface(typeface);
                            ((TextView) rewardDialog.findViewById(R.id.text11d)).setTypeface(typeface);
                            ((TextView) rewardDialog.findViewById(R.id.youwon)).setTypeface(typeface);
                            textView3.setTypeface(typeface);
                            textView2.setTypeface(typeface);
                            // Claim goes to WordInterstitialClickListener and watch-video to
                            // WordUnityAdClickListener; both get this activity.
                            textView3.setOnClickListener(new WordInterstitialClickListener(WordActivity.this));
                            textView2.setOnClickListener(new WordUnityAdClickListener(WordActivity.this));
                            editText2.setText("");
                        } else {
                            InterstitialAd currentAd = interstitialAd;
                            // A wrong guess shows the interstitial only once it has finished
                            // loading; otherwise any unloaded ad is destroyed and a new load
                            // starts, so a later wrong guess may show one.
                            if (currentAd == null || !currentAd.isAdLoaded()) {
                                InterstitialAd interstitialAd2 = interstitialAd;
                                if (interstitialAd2 != null) {
                                    interstitialAd2.destroy();
                                    interstitialAd = null;
                                }
                                loadInterstitialAd();
                            } else {
                                interstitialAd.show();
                            }
                            editText2.setText("");
                        }
                        // Every tapped tile is faded and disabled, so the whole row is removed and
                        // rebuilt from a new shuffle of the same letters.
                        shuffle(letterTable[number]);
                        linearLayout.removeAllViews();
                        for (String letter : letterTable[number]) {
                            addLetterButton(linearLayout, letter, editText2);
                        }
                    }
                }
            }
        });
        linearLayout.addView(textView);
    }

    // Adds the amount to the "rupees" balance of the signed-in user
    public final void addRupees(final double d) {
        // The listener reads the balance, adds d, writes the sum back as a string and then removes
        // itself at the end of its first call, so the change made by its own write does not add d
        // again.
        DatabaseReference reference = FirebaseDatabase.getInstance().getReference("users");
        // databaseReference is reassigned here to the signed-in user's node, the same path
        // onCreate used.
        this.databaseReference = reference.child(firebaseAuth.getCurrentUser().getUid());
        this.databaseReference.addValueEventListener(new ValueEventListener() {
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Example: a stored "0.5" plus d of 0.03 gives about 0.53, within double rounding.
                double rupees = d + Double.parseDouble(dataSnapshot.child("rupees").getValue().toString());
                databaseReference.child("rupees").setValue(String.valueOf(rupees)).addOnCompleteListener(new OnCompleteListener<Void>() {
                    public void onComplete(Task<Void> task) {
                        if (task.isSuccessful()) {
                            Toast.makeText(getApplicationContext(), "Reward claimed", Toast.LENGTH_SHORT).show();
                            // After a successful write a toast confirms the claim, and recreate()
                            // rebuilds the activity, which draws a new random row in onCreate.
                            recreate();
                        }
                    }
                });
                WordActivity.this.databaseReference.removeEventListener(this);
            }

            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }
}
