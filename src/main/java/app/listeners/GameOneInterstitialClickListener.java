/*
 * Handles the button on the game's result dialog: the player always gets the activity's reward
 * amount and the dialog always closes, whether or not an interstitial ad is shown first.
 */
package app.listeners;

import android.view.View;

import com.vallator.Game_One_Activity;

public class GameOneInterstitialClickListener implements View.OnClickListener {

    public final Game_One_Activity activity;

    public GameOneInterstitialClickListener(Game_One_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Show the ad if it's ready
        if (activity.interstitialAd != null && activity.interstitialAd.isAdLoaded()) {
            activity.interstitialAd.show();
            activity.resultDialog.dismiss();
            activity.addReward(activity.rewardAmount);
        } else {
            // Ad wasn't loaded.
            if (activity.interstitialAd != null) {
                // An ad that exists but isn't loaded is destroyed and cleared, so the reload below
                // starts from a new instance.
                activity.interstitialAd.destroy();
                activity.interstitialAd = null;
            }
            activity.addReward(activity.rewardAmount);
            activity.resultDialog.dismiss();
            activity.loadInterstitialAd();
        }
    }
}
