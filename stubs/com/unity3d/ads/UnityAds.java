// Stand-in for the Unity Ads entry point: every placement is ready once initialized, and a shown
// video is watched to the end at once; listeners hear of it later on the main looper.
// State (initialized, listeners) is per app process (per Application under Robolectric).
package com.unity3d.ads;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class UnityAds {

    public enum FinishState { COMPLETED, SKIPPED, ERROR }

    // The one error this stand-in reports: show before initialize.
    public enum UnityAdsError { NOT_INITIALIZED }

    private static final class State {
        final Application app;
        final List<IUnityAdsListener> listeners = new ArrayList<>();
        boolean initialized;

        State(Application app) {
            this.app = app;
        }
    }

    private static State state;

    private UnityAds() {
    }

    private static synchronized State state() {
        Application app = ActivityThread.currentApplication();
        if (state == null || state.app != app) {
            state = new State(app);
        }
        return state;
    }

    public static void initialize(Activity activity, String gameId) {
        // The activity and the game ID are ignored and the state becomes ready at once, unlike the
        // SDK, which initializes asynchronously against its ads service.
        state().initialized = true;
    }

    public static void addListener(IUnityAdsListener listener) {
        List<IUnityAdsListener> listeners = state().listeners;
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeListener(IUnityAdsListener listener) {
        state().listeners.remove(listener);
    }

    public static boolean isReady(String placementId) {
        return state().initialized;
    }

    // Every placement is ready once initialized: nothing to load.
    public static void load(String placementId) {
    }

    public static void show(Activity activity, String placementId) {
        State current = state();
        new Handler(Looper.getMainLooper()).post(() -> {
            List<IUnityAdsListener> listeners = new ArrayList<>(current.listeners);
            if (!current.initialized) {
                listeners.forEach(l -> l.onUnityAdsError(UnityAdsError.NOT_INITIALIZED, "show(" + placementId + ") before initialize"));
                return;
            }
            listeners.forEach(l -> l.onUnityAdsStart(placementId));
            listeners.forEach(l -> l.onUnityAdsFinish(placementId, FinishState.COMPLETED));
        });
    }
}
