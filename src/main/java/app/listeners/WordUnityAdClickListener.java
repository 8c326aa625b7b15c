/*
 * Button handler that shows the word game's Unity ad for the activity's placement id only when it
 * is ready; a click before then does nothing.
 */
package app.listeners;

import android.view.View;

import com.vallator.WordActivity;
import com.unity3d.ads.UnityAds;

public class WordUnityAdClickListener implements View.OnClickListener {

    public final WordActivity activity;

    public WordUnityAdClickListener(WordActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        if (UnityAds.isReady(activity.placementId))
            UnityAds.show(activity, activity.placementId);
    }
}
