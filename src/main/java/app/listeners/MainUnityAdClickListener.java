/*
 * Button handler for the main screen's rewarded Unity ad.
 */
package app.listeners;

import android.view.View;

import com.vallator.MainActivity;
import com.unity3d.ads.UnityAds;

public class MainUnityAdClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public MainUnityAdClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The pending flag is set before the readiness check, so it stays true even when no ad is
        // shown.
        activity.rewardPending = true;
        if (UnityAds.isReady(activity.rewardedPlacementId))
            UnityAds.show(activity, activity.rewardedPlacementId);
    }
}
