package com.fbinterstitial.module;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the interstitial ad module: it logs the request for placement id, and no ad ever
 * fills.
 */
public class FbInterstitialAds {
    public FbInterstitialAds(Context context, String id) {
        Log.i("FbInterstitialAds", "request " + id);
    }
}
