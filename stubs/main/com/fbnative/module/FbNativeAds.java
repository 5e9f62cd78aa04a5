package com.fbnative.module;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the native ad module: it logs the request for placement id, and no ad ever fills.
 */
public class FbNativeAds {
    public FbNativeAds(Context context, String id) {
        Log.i("FbNativeAds", "request " + id);
    }
}
