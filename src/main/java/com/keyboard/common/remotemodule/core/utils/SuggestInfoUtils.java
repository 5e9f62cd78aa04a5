package com.keyboard.common.remotemodule.core.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Checks, installs from the store and launches the apps that the theme list suggests.
 */
public class SuggestInfoUtils {
    public static boolean isApkInstalled(Context context, String pkgName) {
        try {
            context.getPackageManager().getPackageInfo(pkgName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return false;
        }
    }

    /**
     * An install source is a package name or a store link whose id parameter names the package.
     */
    public static String getPkgNameFromInstallSource(String source) {
        String id = source != null && source.contains("://") ? Uri.parse(source).getQueryParameter("id") : null;
        return id != null ? id : source;
    }

    /**
     * Opens the store page of the source's package in a new task. The referrer names fromPkg and
     * sourceId.
     */
    public static void goToInstallApk(Context context, String source, String fromPkg, String sourceId) {
        // The referrer is encoded as one value, so its "&" stays inside the referrer parameter
        // instead of splitting the store URI.
        String referrer = "utm_source=" + fromPkg + "&utm_medium=" + sourceId;
        Uri uri = Uri.parse("market://details?id=" + getPkgNameFromInstallSource(source)
                + "&referrer=" + Uri.encode(referrer));
        // NEW_TASK lets a Context that is not an Activity start this. Without a store app to
        // handle the URI, startActivity throws to the caller.
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Starts pkgName's launch activity in a new task; does nothing when it has none.
     */
    public static void launchAppMainActivity(Context context, String pkgName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
        if (intent != null) {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
