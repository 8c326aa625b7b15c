/*
 * Handles the word game's reward dialog button: the player is always credited 0.015 through
 * addRupees and the dialog closed, with an interstitial ad shown first only when one is loaded.
 */
package app.listeners;

import android.view.View;

import com.vallator.WordActivity;

public class WordInterstitialClickListener implements View.OnClickListener {

    public final WordActivity activity;

    public WordInterstitialClickListener(WordActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        // Show the ad if it's ready
        if (activity.interstitialAd != null && activity.interstitialAd.isAdLoaded()) {
            activity.interstitialAd.show();
            activity.rewardDialog.dismiss();
            activity.addRupees(0.015);
        } else {
            // Ad wasn't loaded.
            if (activity.interstitialAd != null) {
                // A present but unloaded ad is destroyed and dropped, then a new one is requested
                // below.
                activity.interstitialAd.destroy();
                activity.interstitialAd = null;
            }
            activity.addRupees(0.015);
            activity.rewardDialog.dismiss();
            activity.loadInterstitialAd();
        }
    }
}
