/*
 * Builds Umeng analytics events for theme list clicks and install referrers. Each public post
 * method fills a HashMap with its own keys, then addCommonStatsInfo adds the user-day count and
 * the country, and MobclickAgent.onEvent sends the map under the event name. Every method reads
 * its context from ThemeApplication.getAppContext, so the application's onCreate must have run
 * first.
 */
package com.selrorex.onemms.theme.common;

import android.content.Context;
import android.text.TextUtils;

import com.keyboard.common.utilsmodule.AppUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class StatsUtils {
    private static final String EVENT_THEME_CLICK = "theme_list_click";
    private static final String EVENT_INSTALL_REFERRER = "install_referer";
    private static final String KEY_PKG = "pkg";
    private static final String KEY_DST_PKG = "dst_pkg";
    private static final String KEY_LAUNCH_PKG = "launch_pkg";
    private static final String KEY_USER_DAY = "newusedays";
    private static final String KEY_COUNTRY = "country";
    private static final String KEY_INSTALL_PKG = "install_pkg";

    /**
     * 发送themelist中主题点击事件统计。
     *
     * @param pkgName    此apk包名
     * @param installPkg 主题对应的安装apk包名
     * @param launchPkg  当installApk安装完毕时，需要启动的app包名
     */
    public static void postThemeListClickEvent(String pkgName, String installPkg, String launchPkg) {
        final Context context = ThemeApplication.getAppContext();
        final HashMap<String, String> map = new HashMap<>();
        map.put(KEY_PKG, pkgName);
        // Optional keys are left out rather than sent empty, so a click that neither installs nor
        // launches carries only pkg plus the common fields.
        if (installPkg != null && !TextUtils.isEmpty(installPkg)) {
            map.put(KEY_DST_PKG, installPkg);
        }
        if (launchPkg != null && !TextUtils.isEmpty(launchPkg)) {
            map.put(KEY_LAUNCH_PKG, launchPkg);
        }
        addCommonStatsInfo(map);
        MobclickAgent.onEvent(context, EVENT_THEME_CLICK, map);
    }

    /**
     * 发送安装referer 统计
     *
     * @param pkgName referer的包名
     */
    public static void postInstallReferer(String pkgName) {
        final Context context = ThemeApplication.getAppContext();
        final HashMap<String, String> map = new HashMap<>();
        map.put(KEY_INSTALL_PKG, pkgName);
        addCommonStatsInfo(map);
        MobclickAgent.onEvent(context, EVENT_INSTALL_REFERRER, map);
    }

    /**
     * Does nothing on a null map; otherwise it overwrites any newusedays and country entries
     * already in the map.
     */
    public static void addCommonStatsInfo(HashMap<String, String> map) {
        if (map != null) {
            Context context = ThemeApplication.getAppContext();
            // The day count is turned into a string by concatenation because the event map holds
            // only strings.
            map.put(KEY_USER_DAY, "" + AppUtils.getUserDay(context, ThemeApplication.getPkgName()));
            map.put(KEY_COUNTRY, AppUtils.getCountry(context));
        }
    }
}
