package com.keyboard.common.remotemodule.core.network;

import android.net.Uri;

/**
 * Builds the remote module's request URLs on the API server that the app sets.
 */
public class RemoteUrlFactory {
    private static String sApiServer = null;

    public static void setApiServer(String url) {
        sApiServer = url;
    }

    /**
     * The theme list of appId, tagged with the sourceId that asks for it.
     */
    public static String getThemeListUrl(String appId, String sourceId) {
        return sApiServer + "/themes?appid=" + Uri.encode(appId) + "&source=" + Uri.encode(sourceId);
    }
}
