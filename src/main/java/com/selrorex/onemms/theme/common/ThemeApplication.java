/*
 * Application object that stores itself, its package name and a debug flag in static fields for
 * other classes such as StatsUtils, and configures the shared image loader. onCreate reads
 * BUILD_TYPE from meta-data with release as the default, and only the value debug sets the flag
 * that is then passed to Utils.setBuildType.
 */
package com.selrorex.onemms.theme.common;

import android.app.Application;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.keyboard.common.remotemodule.core.network.ImageLoaderWrapper;
import com.keyboard.common.remotemodule.core.utils.Utils;
import com.keyboard.common.utilsmodule.AppUtils;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class ThemeApplication extends Application {
    private static ThemeApplication sAppContext = null;
    private static final Bitmap.Config UIL_BMP_CONFIG = Bitmap.Config.RGB_565;
    private static final int UIL_MEMORY_CACHE_SIZE = 15 * 1024 * 1024;
    private static final int UIL_MAX_CACHE_W = 512;
    private static final int UIL_MAX_CACHE_H = 512;
    private static final String UIL_DISK_CACHE_PATH = "/.remote/sms";
    private static boolean sIsDebugBuild = false;
    private static String sPkgName = null;

    public static ThemeApplication getAppContext() {
        return sAppContext;
    }

    public static boolean isDebugBuild() {
        return sIsDebugBuild;
    }

    public static String getPkgName() {
        return sPkgName;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The static fields are set only on the first onCreate; the image loader and build type
        // setup below still run every time.
        if (sAppContext == null) {
            sAppContext = this;
            sPkgName = sAppContext.getPackageName();
            String buildTypeValue = AppUtils.getValueFromMetaData(this, "BUILD_TYPE", "release");
            if (TextUtils.equals("debug", buildTypeValue)) {
                sIsDebugBuild = true;
            }
        }
        // Sets up a 15 MB (15 * 1024 * 1024 bytes) memory cache, cached images up to 512 by 512,
        // RGB_565 bitmaps, the /.remote/sms disk cache path and a 500 ms fade-in display.
        ImageLoaderWrapper.init(this, UIL_MEMORY_CACHE_SIZE, UIL_MAX_CACHE_W, UIL_MAX_CACHE_H, 100 * 1024 * 1024, UIL_DISK_CACHE_PATH,
                UIL_BMP_CONFIG, new FadeInBitmapDisplayer(500), null, null, null);
        Utils.setBuildType(sIsDebugBuild);
    }
}
