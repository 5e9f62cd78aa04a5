package com.keyboard.common.utilsmodule;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.Locale;

/**
 * Package, meta-data and locale lookups shared by the app's screens and stats.
 */
public class AppUtils {
    /**
     * This is 86,400,000 ms.
     */
    private static final long DAY_MS = 24 * 60 * 60 * 1000L;

    /**
     * Returns the application meta-data string under key, or defValue when there is none.
     */
    public static String getValueFromMetaData(Context context, String key, String defValue) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            String value = info.metaData == null ? null : info.metaData.getString(key);
            return value == null ? defValue : value;
        } catch (PackageManager.NameNotFoundException e) {
            return defValue;
        }
    }

    /**
     * Whole days since pkgName was first installed, 0 when it is not installed.
     */
    public static long getUserDay(Context context, String pkgName) {
        try {
            long installed = context.getPackageManager().getPackageInfo(pkgName, 0).firstInstallTime;
            // Integer division rounds down, so 47 hours gives 1. A clock set before the install
            // time gives 0 or a negative count.
            return (System.currentTimeMillis() - installed) / DAY_MS;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * This is the country of the default locale and can be an empty string.
     */
    public static String getCountry(Context context) {
        return Locale.getDefault().getCountry();
    }

    /**
     * "a.b.foo" gives "foo".
     */
    public static String getLastPkgName(String pkgName) {
        // With no dot, lastIndexOf gives -1, so the whole name comes back. A trailing dot gives
        // "", and null throws.
        return pkgName.substring(pkgName.lastIndexOf('.') + 1);
    }
}
