/*
 * Button handler that plays the game's rewarded Unity ad for the activity's placement, but only
 * when the ad is ready; otherwise the click does nothing.
 */
package app.listeners;

import android.view.View;

import com.vallator.Game_One_Activity;
import com.unity3d.ads.UnityAds;

public class GameOneUnityAdClickListener implements View.OnClickListener {

    public final Game_One_Activity activity;

    public GameOneUnityAdClickListener(Game_One_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (UnityAds.isReady(activity.rewardPlacementId))
            UnityAds.show(activity, activity.rewardPlacementId);
    }
}
