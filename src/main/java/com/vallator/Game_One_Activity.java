/*
 * Runs a ten-question arithmetic quiz round and pays a reward for it into the signed-in user's
 * "rupees" balance in Firebase. Tapping the spin button starts the round, and generateQuestion
 * then picks one of five question builders at random. Each builder shows either a yes/no equation
 * or a three-choice prompt, and fills the shared fields shownAnswer, correctAnswer and isCorrect.
 * Every answer handler routes into onAnswer, which counts the answers and, on the tenth, locks the
 * board and opens a result dialog with rewardAmount. addReward reads the balance once, adds the
 * amount, writes it back and recreates the activity, so counters start fresh.
 */
package com.vallator;

import androidx.appcompat.app.AppCompatActivity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.listeners.GameOneInterstitialClickListener;
import app.listeners.GameOneUnityAdClickListener;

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
 * Implements InterstitialAdListener so that loadInterstitialAd can register this activity as the
 * listener for every interstitial it creates.
 */
public class Game_One_Activity extends AppCompatActivity implements InterstitialAdListener {
    public LinearLayout twoOptionLayout, threeOptionLayout;
    public TextView questionText, yesOption, noOption, result3Option, timerText, result2Option, result1Option, hintText,
            pointsText, titleText;
    public RelativeLayout spinButton;
    public ImageView backButton;
    /**
     * shownAnswer is the number put in front of the player, either inside a yes/no equation or as
     * one of three choices; correctAnswer is the true result, and each builder sets both before
     * any click can be handled.
     */
    public int shownAnswer, correctAnswer;
    /**
     * True when shownAnswer equals correctAnswer; onAnswer compares the player's yes/no against
     * it. In three-choice mode it is always true, so a choice matching shownAnswer passes true and
     * counts as correct.
     */
    public Boolean isCorrect;
    public AdView bannerAdView;
    public InterstitialAd interstitialAd;
    /**
     * Only wrongCount is given a value here; correctCount and coinsEarned start at 0 as int
     * fields, and the counters are never reset within one activity instance.
     */
    public int correctCount, coinsEarned, wrongCount = 0;
    public Typeface fontTypeface;
    /**
     * Set when the tenth answer is given and read later by the Unity finish callback, which pays
     * double this amount.
     */
    public double rewardAmount;
    public Dialog resultDialog;
    public FirebaseAuth firebaseAuth;
    public DatabaseReference userRef;
    public ValueEventListener pointsListener;
    public IUnityAdsListener mUnityAdsListener;

    //UnityAds
    public String rewardPlacementId = "gameRewardedVideo";
    public String unityGameId = "YOUR_UNITY_GAME_ID";

    /**
     * Counts a hit when the player's boolean matches isCorrect. For example, the equation 3 + 4 =
     * 9 has isCorrect false, so tapping noOption passes false, the two match and correctCount goes
     * up. A mismatch increments wrongCount and vibrates for 300 ms.
     */
    public void onAnswer(Boolean answer) {
        if (answer == isCorrect) {
            correctCount++;
        } else {
            wrongCount++;
            Vibrator rr = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            rr.vibrate(300);
        }
        timerText.setTextSize(25);
        // Shows the questions left: after 3 answers it reads 10 - 3 = 7.
        timerText.setText(String.valueOf(10 - (correctCount + wrongCount)));

        //DialogBox
        if ((correctCount + wrongCount) == 10) {
            timerText.setText("Stop");
            timerText.setTextSize(65);
            timerText.setGravity(Gravity.CENTER_VERTICAL);
            spinButton.setGravity(Gravity.CENTER);
            spinButton.setBackgroundResource(R.drawable.circle1);
            spinButton.setClickable(false);
            hintText.setVisibility(View.GONE);

            generateQuestion(false);

            // Placeholder text and disabled clicks stop any further answers from being counted
            // after the tenth.
            questionText.setText("? + ? = ?");
            yesOption.setText("?");
            yesOption.setClickable(false);
            noOption.setText("?");
            noOption.setClickable(false);
            result1Option.setText("?");
            result1Option.setClickable(false);
            result2Option.setText("?");
            result2Option.setClickable(false);
            result3Option.setText("?");
            result3Option.setClickable(false);
            twoOptionLayout.setClickable(false);
            threeOptionLayout.setClickable(false);
            // Copy of the correct count that the dialog text and reward are built from.
            int cCount = correctCount;

            //DAILOG BOX
            resultDialog = new Dialog(this);
            resultDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Not cancelable, so the dialog stays open until the claim button or the watch button
            // acts.
            resultDialog.setCancelable(false);
            resultDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            resultDialog.setContentView(R.layout.dialog);
            resultDialog.show();

            // The reward is correct answers divided by 600; for example 6 correct gives 0.0100 and
            // 10 correct gives 0.016666…, shown as 0.0167.
            rewardAmount = Double.parseDouble(String.valueOf(cCount)) / 600;
            TextView tv_spin_reward = (TextView) resultDialog.findViewById(R.id.tv_spin_reward);
            tv_spin_reward.setTextSize(14);
            // The counts are joined into the string before formatting, so %.4f is the only
            // placeholder and it takes rewardAmount.
            tv_spin_reward.setText(String.format("" + "Total Questions : 10\n Correct Answer : " + cCount + "\nWrong Answer : " + wrongCount + "\n₹ %.4f", rewardAmount));

            TextView watchEarnSpinner = (TextView)resultDialog.findViewById(R.id.watchEarnSpin);
            TextView claimPoint = (TextView)resultDialog.findViewById(R.id.claimPoint);

            tv_spin_reward.setTypeface(fontTypeface);
            TextView text23c =(TextView)resultDialog.findViewById(R.id.crdbg);
            text23c.setTypeface(fontTypeface);
            TextView text24c =(TextView)resultDialog.findViewById(R.id.text11d);
            text24c.setTypeface(fontTypeface);
            TextView text21c =(TextView)resultDialog.findViewById(R.id.youwon);
            text21c.setTypeface(fontTypeface);
            claimPoint.setTypeface(fontTypeface);
            watchEarnSpinner.setTypeface(fontTypeface);
            // Both listeners receive this activity. The claim button uses the interstitial path
            // and the watch button uses the Unity ad path, whose finish callback in onCreate pays
            // the doubled reward.
            claimPoint.setOnClickListener(new GameOneInterstitialClickListener(this));
            watchEarnSpinner.setOnClickListener(new GameOneUnityAdClickListener(this));

        } else {
            generateQuestion(true);
        }
    }

    /**
     * r.nextInt(25) yields 0–24: 0–5 picks addition (6 values), 6–10 multiplication, 11–15
     * division, 16–20 mixed (5 values each) and 21–24 subtraction (4 values). When play is false,
     * nothing is generated.
     */
    public void generateQuestion(boolean play) {
        if (play) {
            Random r = new Random();
            int i1 = r.nextInt(25);
            if (i1 <= 5)
                createAdditionQuestion();
            else if (i1 > 5 && i1 <= 10)
                createMultiplicationQuestion();
            else if (i1 > 10 && i1 <= 15)
                createDivisionQuestion();
            else if (i1 > 15 && i1 <= 20)
                createMixedQuestion();
            else
                createSubtractionQuestion();

        }
    }
@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game__one_);
        // Audience Network is initialized before the banner and the interstitial below are
        // created.
        AudienceNetworkAds.initialize(this);

        fontTypeface = Typeface.createFromAsset(getAssets(), "fonts/FredokaOneRegular.ttf");

    //loading banner Ad
        bannerAdView = new AdView(this, "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_containerMath);
        adContainer.addView(bannerAdView);
        bannerAdView.loadAd();
        //banner ad loaded

//loading unity Ads
        UnityAds.initialize(this,unityGameId);
        // Of these callbacks, only the finish callback acts; ready, start and error are empty.
        mUnityAdsListener = new IUnityAdsListener() {
            @Override
            @SuppressLint("NewApi")
            public void onUnityAdsReady(final String zoneId) {


            }

            @Override
            public void onUnityAdsStart(String zoneId) {
            }

            @Override
            public void onUnityAdsFinish(String zoneId, UnityAds.FinishState result) {

                // Only a completed view of the reward placement pays out: the dialog is closed and
                // twice rewardAmount is added. A skipped or failed view leaves the dialog open and
                // pays nothing.
                if (result == UnityAds.FinishState.COMPLETED) {
                    if (zoneId.equals(rewardPlacementId)) {
                        resultDialog.dismiss();
                        addReward(rewardAmount*2);
                    }
                } else if (result == UnityAds.FinishState.SKIPPED) {

                } else if (result == UnityAds.FinishState.ERROR) {

                }
            }

            @Override
            public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {

            }
        };

        // The listener is kept in a field so that onDestroy can remove the same instance.
        UnityAds.addListener(mUnityAdsListener);
        //unity ads loaded

        loadInterstitialAd();
        hintText = (TextView) findViewById(R.id.avd);
        questionText = (TextView) findViewById(R.id.qstntext);
        yesOption = (TextView) findViewById(R.id.yesAns);
        noOption = (TextView) findViewById(R.id.noAns);
        result1Option = (TextView) findViewById(R.id.res1);
        result2Option = (TextView) findViewById(R.id.res2);
        result3Option = (TextView) findViewById(R.id.res3);
        twoOptionLayout = (LinearLayout) findViewById(R.id.ly2op);
        threeOptionLayout = (LinearLayout) findViewById(R.id.ly3op);
        pointsText = (TextView) findViewById(R.id.pointctMath);
        titleText = (TextView) findViewById(R.id.mathTitle);

        pointsText.setTypeface(fontTypeface);
        titleText.setTypeface(fontTypeface);

        backButton = (ImageView) findViewById(R.id.btn_backMath);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        firebaseAuth = FirebaseAuth.getInstance();

        //FetchPoints
        FirebaseUser user = firebaseAuth.getCurrentUser();

        userRef = FirebaseDatabase.getInstance().getReference("users");
        userRef = userRef.child(user.getUid());
        // Kept in pointsListener so onDestroy can detach it. It fires on every change under the
        // user node, so the balance label follows writes made by addReward. The balance is stored
        // as a string and parsed here.
        userRef.addValueEventListener(pointsListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                String rupees = dataSnapshot.child("rupees").getValue().toString();
                double d = Double.parseDouble(rupees);
                pointsText.setText(String.format("₹ %.4f", d));
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        questionText.setText("? + ? = ?");

        // spinButton and timerText must be looked up before setTimerState, which changes both.
        spinButton = (RelativeLayout) findViewById(R.id.rltlyt);
        timerText = findViewById(R.id.timer);
        setTimerState(true);

        // Starting a round switches the background, resets the timer label to "0" and disables the
        // button so that a round cannot be restarted midway.
        spinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spinButton.setBackgroundResource(R.drawable.circle);
                setTimerState(false);
                spinButton.setClickable(false);
                hintText.setVisibility(View.VISIBLE);

                // Decrements the stored COIN_EARNED_GAME counter by one per round with no lower
                // bound, so a stored 0 becomes -1. commit writes synchronously before the first
                // question appears.
                SharedPreferences settings = getSharedPreferences("EARNING_DATA_GAME", 0);
                coinsEarned = settings.getInt("COIN_EARNED_GAME", 0);
                SharedPreferences.Editor editor = settings.edit();
                editor.putInt("COIN_EARNED_GAME", coinsEarned - 1);
                editor.commit();
                generateQuestion(true);
            }
        });

        yesOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onAnswer(true);
            }
        });
        noOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onAnswer(false);
            }
        });


        result1Option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The choice texts are numbers set by the builders. A choice equal to shownAnswer
                // passes true, which matches isCorrect in three-choice mode. If a distractor
                // happens to equal the answer, tapping it also counts as correct.
                int a = Integer.parseInt(result1Option.getText().toString());
                if (a == shownAnswer)
                    onAnswer(true);
                else
                    onAnswer(false);
            }
        });
        result2Option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int a = Integer.parseInt(result2Option.getText().toString());
                if (a == shownAnswer)
                    onAnswer(true);
                else
                    onAnswer(false);
            }
        });
        result3Option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int a = Integer.parseInt(result3Option.getText().toString());
                if (a == shownAnswer)
                    onAnswer(true);
                else
                    onAnswer(false);
            }
        });


    }

    /**
     * Releases both ad views and detaches the Firebase and Unity listeners registered in onCreate
     * before the activity is torn down.
     */
    @Override
    public void onDestroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }
        userRef.removeEventListener(pointsListener);
        UnityAds.removeListener(mUnityAdsListener);
        super.onDestroy();
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    /**
     * Each dismissed interstitial is destroyed and replaced by a fresh load, so the next claim has
     * a new ad object.
     */
    @Override
    public void onInterstitialDismissed(Ad ad) {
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

    /**
     * Half the time this builds a yes/no equation and half the time a three-choice prompt.
     * Operands are 0–9, so the sum is 0–18. A replacement shown value from 0–19 can still equal
     * the sum, which is why isCorrect is computed instead of assumed false: 4 + 5 = 12 gives
     * false, but a replacement of 9 gives true.
     */
    public void createAdditionQuestion() {
        Random r = new Random();
        float b=r.nextFloat();
        if (b > (float) 0.5) {
            twoOptionLayout.setVisibility(View.VISIBLE);
            threeOptionLayout.setVisibility(View.GONE);
            int i1 = r.nextInt(10);
            int i2 = r.nextInt(10);
            shownAnswer = i1 + i2;
            correctAnswer = i1 + i2;
            if (r.nextFloat() > (float) 0.5)
                shownAnswer = r.nextInt(20);
            if (correctAnswer == shownAnswer)
                isCorrect = true;
            else
                isCorrect = false;

            questionText.setText(i1 + " + " + i2 + " = " + shownAnswer);
        } else {
            // Distractors are 0–19, and the true sum then overwrites one slot. i6 in 0–14 chooses
            // slot 1 for 0–5 (6/15), slot 2 for 6–10 (5/15) and slot 3 for 11–14 (4/15).
            threeOptionLayout.setVisibility(View.VISIBLE);
            twoOptionLayout.setVisibility(View.GONE);
            int i1 = r.nextInt(10);
            int i2 = r.nextInt(10);
            int i3 = r.nextInt(20);
            int i4 = r.nextInt(20);
            int i5 = r.nextInt(20);
            correctAnswer = i1 + i2;
            shownAnswer = i1 + i2;
            result1Option.setText(String.valueOf(i3));
            result2Option.setText(String.valueOf(i4));
            result3Option.setText(String.valueOf(i5));
            int i6 = r.nextInt(15);
            if (i6 <= 5)
                result1Option.setText(String.valueOf(shownAnswer));
            else if (i6 > 5 && i6 <= 10)
                result2Option.setText(String.valueOf(shownAnswer));
            else
                result3Option.setText(String.valueOf(shownAnswer));

            if (correctAnswer == shownAnswer)
                isCorrect = true;
            else
                isCorrect = false;

            questionText.setText(i1 + " + " + i2 + " = ? ");

        }
    }

    /**
     * Uses integer division that truncates, and every divisor has 1 added so it is never zero. For
     * example, 47 / 6 gives 7. The yes/no form uses dividends 0–99 and divisors 1–10, with a
     * replacement value from 0–99.
     */
    public void createDivisionQuestion() {
        Random r = new Random();
        float b=r.nextFloat();
        if (b > (float) 0.5) {
            twoOptionLayout.setVisibility(View.VISIBLE);
            threeOptionLayout.setVisibility(View.GONE);
            int i1 = r.nextInt(100);
            int i2 = r.nextInt(10)+1;
            shownAnswer = i1 / i2;
            correctAnswer = i1 / i2;
            if (r.nextFloat() > (float) 0.5)
                shownAnswer = r.nextInt(100);
            if (correctAnswer == shownAnswer)
                isCorrect = true;
            else
                isCorrect = false;

            questionText.setText(i1 + " / " + i2 + " = " + shownAnswer);
        } else {
            threeOptionLayout.setVisibility(View.VISIBLE);
            twoOptionLayout.setVisibility(View.GONE);
            // The three-choice form uses dividends 0–999, divisors 1–100 and distractors 0–99. For
            // example, 999 / 1 = 999 lies outside the distractor range.
            int i1 = r.nextInt(1000);
            int i2 = r.nextInt(100)+1;
            int i3 = r.nextInt(100);
            int i4 = r.nextInt(100);
            int i5 = r.nextInt(100);
            correctAnswer = i1 / i2;
            shownAnswer = i1 / i2;
            result1Option.setText(String.valueOf(i3));
            result2Option.setText(String.valueOf(i4));
            result3Option.setText(String.valueOf(i5));
            int i6 = r.nextInt(15);
            if (i6 <= 5)
                result1Option.setText(String.valueOf(shownAnswer));
            else if (i6 > 5 && i6 <= 10)
                result2Option.setText(String.valueOf(shownAnswer));
            else
                result3Option.setText(String.valueOf(shownAnswer));

            if (correctAnswer == shownAnswer)
                isCorrect = true;
            else
                isCorrect = false;

            questionText.setText(i1 + " / " + i2 + " = ? ");
        }
    }

    /**
     * Creates a new interstitial each time, with this activity as its listener, and starts loading
     * it.
     */
    public final void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this, "YOUR_INTERSTITIAL_PLACEMENT_ID");
        interstitialAd.setAdListener(this);
        interstitialAd.loadAd();
    }

    /**
     * Products of operands 0–9 span 0–81. The yes/no replacement value and the three-choice
     * distractors both come from 0–99.
     */
    public void createMultiplicationQuestion() {
        Random r = new Random();
        float b=r.nextFloat();
        if (b > (float) 0.5) {
            twoOptionLayout.setVisibility(View.VISIBLE);
            threeOptionLayout.setVisibility(View.GONE);
            int i1 = r.nextInt(10);
            int i2 = r.nextInt(10);
            shownAnswer = i1 * i2;
            correctAnswer = i1 * i2;
            if (r.nextFloat() > (float) 0.5)
                shownAnswer = r.nextInt(100);
            if (correctAnswer == shownAnswer)
                isCorrect = true;
            else
                isCorrect = false;

            questionText.setText(i1 + " * " + i2 + " = " + shownAnswer);
        } else {
            threeOptionLayout.setVisibility(View.VISIBLE);
            twoOptionLayout.setVisibility(View.GONE);
            int i1 = r.nextInt(10);
            int i2 = r.nextInt(10);
            int i3 = r.nextInt(100);
            int i4 = r.nextInt(100);
            int i5 = r.nextInt(100);
            correctAnswer = i1 * i2;
            shownAnswer = i1 * i2;
            result1Option.setText(String.valueOf(i3));
            result2Option.setText(String.valueOf(i4));
            result3Option.setText(String.valueOf(i5));
            int i6 = r.nextInt(15);
            if (i6 <= 5)
                result1Option.setText(String.valueOf(shownAnswer));
            else if (i6 > 5 && i6 <= 10)
                result2Option.setText(String.valueOf(shownAnswer));
            else
                result3Option.setText(String.valueOf(shownAnswer));

            if (correctAnswer == shownAnswer)
                isCorrect = true;
            else
                isCorrect = false;

            questionText.setText(i1 + " * " + i2 + " = ? ");

        }
    }

    /**
     * Differences span -9 to 9. The yes/no replacement comes from 0–9, so a replaced negative
     * result always gives isCorrect false. Three-choice distractors are 0–7, never negative.
     */
    public void createSubtractionQuestion() {
        Random r = new Random();
        float b=r.nextFloat();
        if (b > (float) 0.5) {
            twoOptionLayout.setVisibility(View.VISIBLE);
            threeOptionLayout.setVisibility(View.GONE);
            int i1 = r.nextInt(10);
            int i2 = r.nextInt(10);
            shownAnswer = i1 - i2;
            correctAnswer = i1 - i2;
            if (r.nextFloat() > (float) 0.5)
                shownAnswer = r.nextInt(10);
            if (correctAnswer == shownAnswer)
                isCorrect = true;
            else
                isCorrect = false;

            questionText.setText(i1 + " - " + i2 + " = " + shownAnswer);
        } else {
            threeOptionLayout.setVisibility(View.VISIBLE);
            twoOptionLayout.setVisibility(View.GONE);
            int i1 = r.nextInt(10);
            int i2 = r.nextInt(10);
            int i3 = r.nextInt(8);
            int i4 = r.nextInt(8);
            int i5 = r.nextInt(8);
            correctAnswer = i1 - i2;
            shownAnswer = i1 - i2;
            result1Option.setText(String.valueOf(i3));
            result2Option.setText(String.valueOf(i4));
            result3Option.setText(String.valueOf(i5));
            int i6 = r.nextInt(15);
            if (i6 <= 5)
                result1Option.setText(String.valueOf(shownAnswer));
            else if (i6 > 5 && i6 <= 10)
                result2Option.setText(String.valueOf(shownAnswer));
            else
                result3Option.setText(String.valueOf(shownAnswer));

            if (correctAnswer == shownAnswer)
                isCorrect = true;
            else
                isCorrect = false;

            questionText.setText(i1 + " - " + i2 + " = ? ");
        }
    }

    /**
     * All operands are 1–10. i5 in 0–19 chooses a + c * d for 0–5 (6/20), a - c + b for 6–10
     * (5/20) and a / c * b for 11–19 (9/20). Java precedence and left-to-right order match the
     * displayed text, with integer division: 7 / 3 * 4 = 2 * 4 = 8.
     */
    public void createMixedQuestion() {
        Random r = new Random();
        float b=r.nextFloat();
        if (b > (float) 0.5) {
            twoOptionLayout.setVisibility(View.VISIBLE);
            threeOptionLayout.setVisibility(View.GONE);
            int i1 = r.nextInt(10)+1;
            int i2 = r.nextInt(10)+1;
            int i3 = r.nextInt(10)+1;
            int i4 = r.nextInt(10)+1;
            Random random = new Random();
            int i5 = random.nextInt(20);
            String expression;
            if (i5 <= 5) {
                shownAnswer = i1 + i3 * i4;
                correctAnswer = i1 + i3 * i4;
                expression = i1 + " + " + i3 + " * " + i4;
            } else if (i5 > 5 && i5 <= 10) {
                shownAnswer = i1 - i3 + i2;
                correctAnswer = i1 - i3 + i2;
                expression = i1 + " - " + i3 + " + " + i2;
            } else {
                shownAnswer = i1 / i3 * i2;
                correctAnswer = i1 / i3 * i2;
                expression = i1 + " / " + i3 + " * " + i2;
            }
            if (r.nextFloat() > (float) 0.5)
                shownAnswer = r.nextInt(100);
            // the equation shows the answer actually being asked about
            questionText.setText(expression + " = " + shownAnswer);

            if (correctAnswer == shownAnswer)
                isCorrect = true;
            else
                isCorrect = false;

        } else {
            // The three-choice form uses the same 1–10 operands and distractors from 0–49. i4 is
            // used only in the division case, for example 9 / 4 + 3 = 2 + 3 = 5.
            threeOptionLayout.setVisibility(View.VISIBLE);
            twoOptionLayout.setVisibility(View.GONE);
            int i1 = r.nextInt(10)+1;
            int i2 = r.nextInt(10)+1;
            int i3 = r.nextInt(10)+1;
            int i4 = r.nextInt(10)+1;
            int i5 = r.nextInt(50);
            int i6 = r.nextInt(50);
            int i7 = r.nextInt(50);
            Random rand = new Random();
            int i8 = rand.nextInt(20);
            if (i8 <= 5) {
                correctAnswer = i1 + i3 - i2;
                shownAnswer = i1 + i3 - i2;
                questionText.setText(i1 + " + " + i3 + " - " + i2 + " = ?");
            } else if (i8 > 5 && i8 <= 10) {
                correctAnswer = i1 * i3 + i2;
                shownAnswer = i1 * i3 + i2;
                questionText.setText(i1 + " * " + i3 + " + " + i2 + " = ?");
            } else {
                correctAnswer = i1 / i3 + i4;
                shownAnswer = i1 / i3 + i4;
                questionText.setText(i1 + " / " + i3 + " +" + i4 + " = ?");
            }

            result1Option.setText(String.valueOf(i5));
            result2Option.setText(String.valueOf(i6));
            result3Option.setText(String.valueOf(i7));
            int i9 = r.nextInt(15);
            if (i9 <= 5)
                result1Option.setText(String.valueOf(shownAnswer));
            else if (i9 > 5 && i9 <= 10)
                result2Option.setText(String.valueOf(shownAnswer));
            else
                result3Option.setText(String.valueOf(shownAnswer));

            if (correctAnswer == shownAnswer)
                isCorrect = true;
            else
                isCorrect = false;

        }
    }

    /**
     * With play true, the timer shows a large centered "Play" before a round; with play false, it
     * shows a small "0" once a round starts, and onAnswer takes over the label after each answer.
     */
    public final void setTimerState(boolean play) {
        if (play) {
            timerText.setText("Play");
            timerText.setTextSize(65);
            timerText.setGravity(Gravity.CENTER_VERTICAL);
            spinButton.setGravity(Gravity.CENTER);
        } else {
            timerText.setText("0");
            timerText.setTextSize(25);
            spinButton.setGravity(Gravity.CENTER_HORIZONTAL);
        }
    }

    /**
     * Attaches a listener that reads the current balance, adds amount and writes the sum back as a
     * string. On success it shows a toast and recreates the activity, which starts a new instance
     * with zeroed counters. For example, a balance of 0.5 plus 0.0333 is written as 0.5333.
     */
    public final void addReward(final double amount) {
        FirebaseUser user = firebaseAuth.getCurrentUser();
        // Also reassigns the shared userRef field to the same user path that onCreate built.
        userRef = FirebaseDatabase.getInstance().getReference("users");
        userRef = userRef.child(user.getUid());
        userRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                String rupees = dataSnapshot.child("rupees").getValue().toString();
                double d = Double.parseDouble(rupees) + amount;
                userRef.child("rupees").setValue(String.valueOf(d)).addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        if (task.isSuccessful()) {
                            Toast.makeText(getApplicationContext(), "Reward claimed", Toast.LENGTH_SHORT).show();
                            recreate();
                        }
                    }
                });
                // The listener removes itself after handling the first snapshot, so it works as a
                // one-time read for this claim.
                userRef.removeEventListener(this);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }
}
