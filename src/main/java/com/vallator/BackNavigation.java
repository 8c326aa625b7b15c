/*
 * Static helper that closes the given activity to go back.
 */
package com.vallator;

import android.app.Activity;

public class BackNavigation {

    // Leaves the screen; the one below it (the main screen) shows again
    public static void onBack(Activity activity) {
        activity.finish();
    }
}
