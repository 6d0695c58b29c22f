// Stand-in for the Unity Ads SDK (an ad service, not served by any registry here): it shows no ad,
// it logs the placement it was asked to show under the tag "UnityAds". See README, "Stand-ins".
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class UnityAds {
    private static boolean initialized;

    public static void initialize(Context context, String gameId, Object listener) {
        initialized = gameId != null && !gameId.isEmpty();
    }

    public static boolean isReady(String placementId) {
        // Any placement counts as ready once initialize got a non-empty game id; the SDK decides
        // per placement.
        return initialized;
    }

    public static void show(Activity activity, String placementId) {
        Log.i("UnityAds", "show " + placementId);
    }
}
