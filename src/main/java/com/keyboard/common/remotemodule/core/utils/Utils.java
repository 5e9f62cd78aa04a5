package com.keyboard.common.remotemodule.core.utils;

import android.util.Log;

/**
 * Build type of the remote module: debug builds log its requests.
 */
public class Utils {
    private static boolean sIsDebug = false;

    public static void setBuildType(boolean isDebug) {
        sIsDebug = isDebug;
    }

    /**
     * Messages are dropped unless setBuildType(true) has run.
     */
    public static void log(String msg) {
        if (sIsDebug) {
            Log.d("RemoteModule", msg);
        }
    }
}
