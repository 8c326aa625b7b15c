/*
 * Runs the main menu of a rewards app. On creation it shows a blocking progress dialog, starts
 * Audience Network and Unity Ads, and keeps a listener on the signed-in user's Firebase record to
 * display the rupee balance; the first balance read closes the progress dialog and may offer the
 * daily check-in, whose rewarded video grants spins, scratches and rupees. Each game tile shows a
 * loaded interstitial first and records its target in pendingAdTarget, so onInterstitialDismissed
 * can open the matching screen. Balance changes go through addRupees, addSpinChances and
 * addScratchChances. The shared fields dialog, prefs and userRef are reassigned by several
 * methods, so each holds whatever the last caller set.
 */
package com.vallator;

import androidx.appcompat.app.AppCompatActivity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.listeners.MainDismissClickListener;
import app.listeners.MainRateClickListener;
import app.listeners.MainUnityAdClickListener;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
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
import com.squareup.picasso.Picasso;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.util.Calendar;

public class MainActivity extends AppCompatActivity implements InterstitialAdListener {
    /**
     * Used for the readiness check, for show, and for matching in onUnityAdsFinish; a completed ad
     * under any other placement pays nothing.
     */
    public String rewardedPlacementId        = "rewardedVideo";
    public String      unityGameId           = "YOUR_UNITY_GAME_ID";
    public TextView    listText, scoreText, mathQuestionText;
    public TextView    walletText, infoEarnText, withdrawText;
    public TextView    earnRateText, specialOfferTitle, coinText;
    public ImageView   menuButton;
    public InterstitialAd interstitialAd;
    public LinearLayout specialOfferButton;
    /**
     * Code of the screen to open once the interstitial closes: 1 Spin, 2 ScratchActivity, 3
     * Game_One_Activity, 4 EarningActivity, 5 Share_appActivity, 6 WordActivity. Any other value,
     * including the initial 0, opens nothing.
     */
    public int         pendingAdTarget;
    /**
     * While true, a completed rewarded video pays the daily check-in bonus instead of the per-view
     * reward. It is reset to false as soon as that bonus is granted.
     */
    public boolean     rewardPending = false;

    /**
     * Static entry point that forwards to showPromoDialog on the given activity; the special-offer
     * button calls it.
     */
    public static void launchPromoDialog(MainActivity activity) {
        activity.showPromoDialog();
    }

    public TextView promoPersonName, promoType, promoPrice;
    public ImageView promoImage;
    public String promoLink;
    public Typeface typeface;
    public DatabaseReference userRef;
    public FirebaseAuth auth;
    public ProgressDialog progressDialog;
    public LinearLayout luckySpinLayout, scratchCardLayout,
            mathGameLayout, walletAppLayout, shareAppLayout, wordAppLayout;

    private Boolean exit = true;
    public TextView watchEarnText;
    public SharedPreferences prefs;
    public Dialog dialog;
    /**
     * Today's key in the "Day" preferences. showDailyCheckIn sets it and the rewarded-video
     * callback writes it, so the check-in must have run before its reward is paid.
     */
    public String dayKey;
    /**
     * Flag key for the one-time follow reward, stored in the preferences file opened by the follow
     * button in showPromoDialog.
     */
    private final static String Nimmy = "nimmy";
    public Button followButton;
    /**
     * Kept so onDestroy can detach the balance listener added in onCreate.
     */
    public ValueEventListener balanceListener;
    /**
     * Kept so onDestroy can unregister it from UnityAds.
     */
    public IUnityAdsListener iUnityAdsListener;

    /**
     * Adds count to the user's scratchLeft. It attaches a value listener to the user node, adds to
     * the first value delivered, writes the sum back as a string, and detaches. Example: a stored
     * "3" with count 5 becomes "8". It requires a signed-in user and an existing scratchLeft
     * child. It also repoints userRef at the users/<uid> node.
     */
    public final void addScratchChances(final int count) {
        userRef = FirebaseDatabase.getInstance().getReference("users").child(auth.getCurrentUser().getUid());
        userRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The counter is stored as a string, so it is read through toString and parsed as
                // an int.
                int current = Integer.valueOf(dataSnapshot.child("scratchLeft").getValue().toString());
                current += count;
                String after = String.valueOf(current);
                userRef.child("scratchLeft").setValue(after).addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                    }
                });
                // One-shot read: stop listening once the update is written
                userRef.removeEventListener(this);

            }


            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Same single-read-then-write pattern as addScratchChances, applied to spinLeft. Example: "2"
     * plus 5 is written back as "7".
     */
    public final void addSpinChances(final int count) {
        userRef = FirebaseDatabase.getInstance().getReference("users").child(auth.getCurrentUser().getUid());
        userRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                int current = Integer.valueOf(dataSnapshot.child("spinLeft").getValue().toString());
                current += count;
                String after = String.valueOf(current);
                userRef.child("spinLeft").setValue(after).addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                    }
                });
                // Without this, the write above would fire onDataChange again and add count on
                // every round.
                userRef.removeEventListener(this);
            }



            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Back never leaves directly. It opens a rate prompt where Rate opens the store page and the
     * negative button finishes the activity. Dismissing the prompt any other way keeps the screen
     * open.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.rate_our_app));
        builder.setMessage(getResources().getString(R.string.rate_our_app_message));

        String rateNowText = getResources().getString(R.string.rate_now_txt);
        DialogInterface.OnClickListener rateNowListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) { 
                String app_package = getApplication().getPackageName();
                // The market: scheme needs a store app. If no activity handles it,
                // ActivityNotFoundException sends the user to the web store page instead.
                try {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + app_package)));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + app_package)));
                }
            }
        };
        builder.setPositiveButton(rateNowText, rateNowListener);
        String noAgainText = getResources().getString(R.string.no_again);

        DialogInterface.OnClickListener  noAgainListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // This is the only route from a back press that closes the activity.
                finish();
            }
        };

        builder.setNegativeButton(noAgainText, noAgainListener);
        DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        };
        builder.setOnDismissListener(dismissListener);
        
        builder.setIcon(R.drawable.rateus);
        builder.create().show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main);
        progressDialog = new ProgressDialog(this);
        // Not cancelable, so the menu stays blocked until the first balance read arrives or the
        // read is cancelled.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Checking Internet Connection...");
        progressDialog.show();
        typeface = Typeface.createFromAsset(getAssets(), "fonts/FredokaOneRegular.ttf");
        AudienceNetworkAds.initialize(this);
        // Loading starts early so that the first tile tap may already find an ad ready.
        loadInterstitialAd();
        auth = FirebaseAuth.getInstance();
        FirebaseUser user = auth.getCurrentUser();

        userRef = FirebaseDatabase.getInstance().getReference("users");
        // Requires a signed-in user; with none, getCurrentUser returns null and getUid throws.
        userRef = userRef.child(user.getUid());

        // Stays attached for the activity's lifetime and refreshes the balance on every change.
        // This includes the writes made by addRupees. It is assigned inline to balanceListener so
        // that onDestroy can detach it.
        userRef.addValueEventListener(balanceListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {


                double rupeesCurrent = Double.parseDouble(dataSnapshot.child("rupees").getValue().toString());
                // Shows four decimals. A stored "12.5" displays as "₹ 12.5000". Firebase delivers
                // callbacks on the main thread after onCreate returns, and by then coinText is
                // bound.
                coinText.setText(String.format("₹ %.4f", rupeesCurrent));
                // Only the first read ends the loading and offers the day's check-in
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    showDailyCheckIn();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // On a failed read the loading dialog closes, but no check-in is offered.
                progressDialog.dismiss();
            }
        });

        UnityAds.initialize(this, unityGameId);

        iUnityAdsListener = new IUnityAdsListener() {
            @Override
            public void onUnityAdsReady(String placementId) {

                // Fires for any placement and only restyles the watch button to signal that an ad
                // is available.
                watchEarnText.setTextColor(Color.WHITE);
                watchEarnText.setBackgroundResource(R.drawable.edit_bg);
            }

            @Override
            public void onUnityAdsStart(String placementId) {

            }

            @Override
            public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {

                // Only a fully watched ad pays; the skipped and error branches grant nothing.
                if (finishState == UnityAds.FinishState.COMPLETED) {

                    if(placementId.equals(rewardedPlacementId)){
                        // Daily check-in reward pending: mark today as claimed and grant the bonus
                        if (rewardPending){
                            // Marking dayKey true stops showDailyCheckIn from offering the dialog
                            // again on the same day.
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putBoolean(dayKey, true);
                            editor.apply();
                            // The check-in bonus is three separate read-then-write updates on the
                            // same user node: 5 scratches, 5 spins and 0.1 rupees.
                            addScratchChances(5);
                            addSpinChances(5);
                            addRupees(0.1);
                            rewardPending = false;
                            // Closes the check-in dialog. It was cancelable only through its own
                            // buttons.
                            dialog.dismiss();
                        }
                        else {
                            // A normal rewarded view outside the check-in pays 0.01 rupees.
                            addRupees(0.01);
                        }
                    }
                } else if (finishState == UnityAds.FinishState.SKIPPED) {

                } else if (finishState == UnityAds.FinishState.ERROR) {

                }
            }

            @Override
            public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {

            }
        };


        // Registered here and removed in onDestroy, so callbacks stop once the activity is gone.
        UnityAds.addListener(iUnityAdsListener);

        listText = findViewById(R.id.lst);
        scoreText = findViewById(R.id.sct);
        mathQuestionText = findViewById(R.id.mqt);
        walletText = findViewById(R.id.wat);
        infoEarnText = findViewById(R.id.iet);
        withdrawText = findViewById(R.id.wrt);
        earnRateText = findViewById(R.id.ert);
        specialOfferTitle = findViewById(R.id.spofferttxtTitle);
        specialOfferButton = findViewById(R.id.specialOfferBtn);
        coinText = findViewById(R.id.cointxt);
        listText.setTypeface(typeface);
        scoreText.setTypeface(typeface);
        mathQuestionText.setTypeface(typeface);
        walletText.setTypeface(typeface);
        infoEarnText.setTypeface(typeface);
        withdrawText.setTypeface(typeface);
        earnRateText.setTypeface(typeface);
        coinText.setTypeface(typeface);
        specialOfferTitle.setTypeface(typeface);
        luckySpinLayout = findViewById(R.id.luckySpin);
        scratchCardLayout = findViewById(R.id.scratchCard);
        mathGameLayout = findViewById(R.id.mathGame);
        walletAppLayout = findViewById(R.id.walletApp);
        shareAppLayout = findViewById(R.id.shareapp);
        wordAppLayout = findViewById(R.id.WordApp);
        watchEarnText = findViewById(R.id.watchEatn);
        menuButton = findViewById(R.id.menuBtn);
        // Opens the promotional offer dialog.
        specialOfferButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchPromoDialog(MainActivity.this);
            }
        });
        // If an interstitial is loaded, it is shown and the tile's code is stored; the screen
        // opens only when the ad is dismissed. Otherwise the unloaded ad is destroyed, a new load
        // starts, and Spin opens at once.
        luckySpinLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                    pendingAdTarget = 1;
                } else {
                    if (interstitialAd != null) {
                        // The old ad object is released before loadInterstitialAd replaces the
                        // field.
                        interstitialAd.destroy();
                        interstitialAd = null;
                    }
                    loadInterstitialAd();
                    Intent intent = new Intent(MainActivity.this, Spin.class);
                    startActivity(intent);
                }
            }


        });
        // Same ad-first pattern as the spin tile, with code 2 for ScratchActivity.
        scratchCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                    pendingAdTarget = 2;
                } else {
                    if (interstitialAd != null) {
                        interstitialAd.destroy();
                        interstitialAd = null;
                    }
                    loadInterstitialAd();
                    Intent intent = new Intent(MainActivity.this, ScratchActivity.class);
                    startActivity(intent);
                }
            }


        });
        // Same ad-first pattern, with code 3 for Game_One_Activity.
        mathGameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                    pendingAdTarget = 3;
                } else {
                    if (interstitialAd != null) {
                        interstitialAd.destroy();
                        interstitialAd = null;
                    }
                    loadInterstitialAd();
                    Intent intent = new Intent(MainActivity.this, Game_One_Activity.class);
                    startActivity(intent);
                }
            }


        });
        // Same ad-first pattern, with code 4 for EarningActivity.
        walletAppLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                    pendingAdTarget = 4;
                } else {
                    if (interstitialAd != null) {
                        interstitialAd.destroy();
                        interstitialAd = null;
                    }
                    loadInterstitialAd();
                    Intent intent = new Intent(MainActivity.this, EarningActivity.class);
                    startActivity(intent);
                }
            }


        });
        // Same ad-first pattern, with code 5 for Share_appActivity.
        shareAppLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                    pendingAdTarget = 5;
                } else {
                    if (interstitialAd != null) {
                        interstitialAd.destroy();
                        interstitialAd = null;
                    }
                    loadInterstitialAd();
                    Intent intent = new Intent(MainActivity.this, Share_appActivity.class);
                    startActivity(intent);
                }
            }


        });
        // Same ad-first pattern, with code 6 for WordActivity.
        wordAppLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                    pendingAdTarget = 6;
                } else {
                    if (interstitialAd != null) {
                        interstitialAd.destroy();
                        interstitialAd = null;
                    }
                    loadInterstitialAd();
                    Intent intent = new Intent(MainActivity.this, WordActivity.class);
                    startActivity(intent);
                }
            }


        });
        watchEarnText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no rewarded ad is ready, this tap only requests a load. The user must tap
                // again after onUnityAdsReady restyles the button.
                if (UnityAds.isReady(rewardedPlacementId)) {
                    UnityAds.show(MainActivity.this, rewardedPlacementId);
                } else {
                    UnityAds.load(rewardedPlacementId);
                }
            }
        });
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // A new settings popup is built on every menu tap.
                final PopupWindow popup = new PopupWindow(MainActivity.this);

                View layout = getLayoutInflater().inflate(R.layout.popup_setting, null);

                popup.setContentView(layout);
                popup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
                popup.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
                popup.setOutsideTouchable(true);
                popup.setFocusable(true);
                // A non-null background drawable is what lets outside touches dismiss the popup on
                // older Android versions.
                popup.setBackgroundDrawable(new BitmapDrawable());
                popup.showAsDropDown(v);
                popup.showAtLocation(v, Gravity.LEFT, -50, -20);
                LinearLayout lout = layout.findViewById(R.id.PPApp);
                lout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Signs out, then finishes this activity before opening LogIn with
                        // FLAG_ACTIVITY_CLEAR_TOP. The finish triggers onDestroy, which detaches
                        // the listeners.
                        auth.signOut();
                        Intent intent = new Intent(getApplicationContext(), LogIn.class);
                        progressDialog.dismiss();
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        finish();
                        startActivity(intent);
                        popup.dismiss();
                    }
                });

                LinearLayout SharedApp = layout.findViewById(R.id.ShareApp);
                SharedApp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getApplicationContext(), Share_appActivity.class);
                        startActivity(intent);
                        popup.dismiss();
                    }
                });

                LinearLayout Rate = layout.findViewById(R.id.rateApp);
                Rate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same store-app-then-web fallback as the back-press rate prompt.
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                        i.setData(Uri.parse("market://details?id=" + getPackageName()));
                        try {
                            startActivity(i);
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                        }
                        popup.dismiss();
                    }
                });


                LinearLayout About = layout.findViewById(R.id.AboutApp);
                About.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getApplicationContext(), PolicyActivity.class);
                        startActivity(intent);
                        popup.dismiss();
                    }
                });

                LinearLayout AboutReal = layout.findViewById(R.id.Aboutreal);
                AboutReal.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the link stored in the my_google_play string resource.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.my_google_play)));
                        startActivity(intent);
                        popup.dismiss();
                    }
                });
                LinearLayout PPAppHelp = layout.findViewById(R.id.PPAppHelp);
                PPAppHelp.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Tries the profile link inside its dedicated app by setting the package.
                        // If that app is absent, the catch opens the same profile in a browser.
                        Intent intent = null;
                        try {
                            intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("http://instagram.com/_u/sample_creator"));
                            intent.setPackage("com.instagram.android");
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://www.instagram.com/sample_creator")));
                        }
                        popup.dismiss();
                    }
                });


            }

        });
    }


    /**
     * Releases the interstitial and unregisters both listeners. userRef is only ever repointed at
     * the same users/<uid> node, so removing balanceListener here matches the listener added in
     * onCreate.
     */
    @Override
    public void onDestroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        userRef.removeEventListener(balanceListener);
        UnityAds.removeListener(iUnityAdsListener);
        super.onDestroy();
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    /**
     * Destroys the ad that was just shown, starts loading the next one, then opens the screen
     * chosen by pendingAdTarget. The code is never cleared; each tile sets it again before the
     * next show.
     */
    @Override
    public void onInterstitialDismissed(Ad ad) {
        interstitialAd.destroy();
        loadInterstitialAd();
        switch (pendingAdTarget) {
            case 1:
                startActivity(new Intent(this, Spin.class));
                break;
            case 2:
                startActivity(new Intent(this, ScratchActivity.class));
                break;
            case 3:
                startActivity(new Intent(this, Game_One_Activity.class));
                break;
            case 4:
                startActivity(new Intent(this, EarningActivity.class));
                break;
            case 5:
                startActivity(new Intent(this, Share_appActivity.class));
                break;
            case 6:
                startActivity(new Intent(this, WordActivity.class));
                break;
            default:
                break;
        }

    }


    /**
     * Nothing is done on error. Tiles check isAdLoaded, so after a failed load they simply open
     * their screen directly.
     */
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
     * Builds a key for today, looks it up in the private "Day" preferences, and shows the
     * non-cancelable check-in dialog only if today is not yet marked. Calendar.MONTH is
     * zero-based, so a January date puts 0 in the middle part of the key.
     */
    public final void showDailyCheckIn() {
        prefs = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
        Calendar calendar = Calendar.getInstance();
        // One key per calendar day; separators keep e.g. Feb 11 and Dec 1 apart
        dayKey = "" + calendar.get(Calendar.YEAR) + "_" + calendar.get(Calendar.MONTH) + "_" + calendar.get(Calendar.DAY_OF_MONTH);
        prefs = getSharedPreferences("Day", MODE_PRIVATE);
        Boolean nbMark = prefs.getBoolean(dayKey, false);
        // An absent key reads as false, so the first launch of each day shows the dialog.
        if (nbMark == false) {
            dialog = new Dialog(MainActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            dialog.setCancelable(false);
            // The dialog is stored in the shared dialog field, which the rewarded-video callback
            // dismisses after paying the bonus.
            dialog.setContentView(R.layout.dailycheckin);
            dialog.show();
            TextView CongoDialog = dialog.findViewById(R.id.dilogbtnCongo);
            CongoDialog.setOnClickListener(new MainUnityAdClickListener(MainActivity.this));
            TextView Rate = dialog.findViewById(R.id.dilogbtnRateus);
            Rate.setOnClickListener(new MainRateClickListener(MainActivity.this));
            ImageView close = dialog.findViewById(R.id.closeDailyReward);
            close.setOnClickListener(new MainDismissClickListener(MainActivity.this));
        }
    }

    /**
     * Creates a new ad object each call and registers this activity as its listener, so
     * onInterstitialDismissed can route to the chosen screen. Callers destroy the previous object
     * first.
     */
    public final void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this, "YOUR_PLACEMENT_ID");
        interstitialAd.setAdListener(this);
        interstitialAd.loadAd();
    }

    /**
     * Builds the non-cancelable offer dialog and fills it from promos/1. The follow button opens
     * the store page for the offer's link and pays 10 rupees the first time only. The dialog is
     * stored in the shared dialog field.
     */
    public final void showPromoDialog() {
        dialog = new Dialog(MainActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.promo_dialog);
        dialog.show();
        TextView titleDialog = dialog.findViewById(R.id.txtTitleSp);
        ImageView closeSpinDialog1 = dialog.findViewById(R.id.cancelSpBtn1);
        titleDialog.setTypeface(typeface);
        promoPersonName = dialog.findViewById(R.id.promopersonName);
        promoType = dialog.findViewById(R.id.promoType);
        promoImage = dialog.findViewById(R.id.imagePromo);
        followButton = dialog.findViewById(R.id.followbtn);
        promoPrice = dialog.findViewById(R.id.promoPrice);
        promoPersonName.setTypeface(typeface);
        promoType.setTypeface(typeface);
        followButton.setTypeface(typeface);
        promoPrice.setTypeface(typeface);
        final LinearLayout layout = dialog.findViewById(R.id.relativePromo);
        // The offer's own reference: userRef stays on the user, whose balance a pending reward updates
        DatabaseReference promoRef = FirebaseDatabase.getInstance().getReference("promos").child("1");
        // Each change to the offer node refreshes the dialog's texts and image while the listener
        // stays attached.
        promoRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                String promoNeno = dataSnapshot.child("namePromo").getValue().toString();
                String promoType1 = dataSnapshot.child("typePromo").getValue().toString();
                String promoPrice1 = dataSnapshot.child("descPromo").getValue().toString();
                String imagePointer = dataSnapshot.child("imagePromo").getValue().toString();
                // Used by the follow button as the package id in the store URL. It is null until
                // the first read arrives.
                promoLink = dataSnapshot.child("linkPromo").getValue().toString();
                promoPersonName.setText(promoNeno);
                promoType.setText(promoType1);
                promoPrice.setText(promoPrice1);
                // Picasso fetches the image URL asynchronously and binds it to promoImage.
                Picasso.with(MainActivity.this).load(imagePointer).into(promoImage, null);

            }


            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The store page opens on every tap; only the reward below is limited to once.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + promoLink)));
                prefs = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
                prefs = getSharedPreferences("Nimmy", MODE_PRIVATE);
                // The follow reward is granted only once
                Boolean nbMark = prefs.getBoolean(Nimmy, false);
                if (nbMark == false) {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean(Nimmy, true);
                    editor.apply();
                    // The first follow pays 10 rupees through the same single-read update as the
                    // other rewards.
                    addRupees(10);
                } else {
                    Toast.makeText(MainActivity.this, "Already Recieved", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The offer closes itself, whatever the shared dialog field holds by then
        final Dialog promoDialog = dialog;
        closeSpinDialog1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                promoDialog.dismiss();
            }
        });
    }

    /**
     * Adds rupees to the stored balance. It reads the user node once, parses the balance as a
     * double, adds, and writes the sum back as a string. Example: "2.0" plus 10 is written as
     * "12.0". It requires a signed-in user and an existing rupees child. It repoints userRef at
     * the users/<uid> node.
     */
    public final void addRupees(final double rupees) {
        userRef = FirebaseDatabase.getInstance().getReference("users").child(auth.getCurrentUser().getUid());

        userRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                double rupeesCurrent = Double.parseDouble(dataSnapshot.child("rupees").getValue().toString());
                rupeesCurrent += rupees;
                String rupeesAfter = String.valueOf(rupeesCurrent);
                userRef.child("rupees").setValue(rupeesAfter).addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                    }
                });
                // Detaching here stops the write from triggering another addition. The onCreate
                // listener still sees the write and refreshes the displayed balance.
                userRef.removeEventListener(this);

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }


}
