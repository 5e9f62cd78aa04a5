package com.keyboard.common.utilsmodule;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;

/**
 * Reads resources of an installed package by name.
 */
public class AccessResUtils {
    /**
     * Returns the string resource name of package pkgName, or null when it has none.
     */
    public static String getString(Context context, String name, String pkgName) {
        try {
            Resources res = context.getPackageManager().getResourcesForApplication(pkgName);
            // getIdentifier gives 0 for an unknown name, and res.getString(0) would throw.
            int id = res.getIdentifier(name, "string", pkgName);
            return id == 0 ? null : res.getString(id);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
