/*
 * Loading screen built on ImageLoading that decides whether to show ads and which ad type to queue
 * before the base loading flow starts. onCreate first calls checkShow. When ads are allowed, it
 * reads ad ids and modes from manifest meta-data, picks a type from an Umeng online parameter or
 * the ADS_CONFIG_DEFAULT fallback, and registers that ad plus a listener that opens ThemeActivity
 * after the ad is dismissed; then the base onCreate runs. When ads are not allowed, the base
 * onCreate runs, ThemeActivity opens and this screen finishes. The static post methods send Umeng
 * events that each carry the country.
 */
package com.selrorex.onemms.theme.common.nouse;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.fbinterstitial.module.FbInterstitialAds;
import com.fbnative.module.FbNativeAds;
import com.selrorex.onemms.theme.common.ThemeActivity;
import com.keyboard.common.utilsmodule.AppUtils;
import com.loading.module.BaseLoading;
import com.loading.module.ImageLoading;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Locale;

public class MyLoadingActivityNouse extends ImageLoading {

    protected String mFbFullscreenAdsId;
    protected String mFbNativeAdsId = null;
    protected String mAdmobFullscreenAdsId;
    protected String mLoadAdsMode = null;
    protected String mAdsConfigDefault = null;
    private long mStartLoading = 0;

    /**
     * Cached after the first successful read; a failed or null read leaves it null, so the next
     * call tries again.
     */
    private static String androidId = null;

    public static String getAndroidIdString(Context context) {
        if (androidId == null) {
            try {
                androidId = Settings.System.getString(context.getContentResolver(),
                        Settings.System.ANDROID_ID);
            } catch (Exception e) {
            }
        }

        return androidId;
    }

    /**
     * Returns false when the SIM country is cn or the default language is zh, and true otherwise,
     * except that one specific Android id forces true. Any exception, including one from a null
     * id, leaves ret at whatever value it had at that point.
     */
    public static boolean checkShow(Context ctx) {
        boolean ret = true;
        try {
            TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            String country = tm.getSimCountryIso();
            if (!TextUtils.isEmpty(country) && country.equals("cn")) {
                ret = false;
            }

            String language = Locale.getDefault().getLanguage();
            if (!TextUtils.isEmpty(language) && language.equals("zh")) {
                ret = false;
            }
            if (getAndroidIdString(ctx).equalsIgnoreCase("399aeca1a3e91deb")) {
                ret = true;
            }
        } catch (Exception e) {
        }

        return ret;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The check comes first so the no-ads branch skips reading the ad configuration entirely.
        boolean showAds = checkShow(getApplicationContext());
        MobclickAgent.updateOnlineConfig(getApplicationContext());
        mHandler = new Handler();
        if (showAds) {
            // A missing launch intent is replaced with an empty one so the extras below can be
            // attached and handed back through setIntent.
            Intent intent = getIntent();
            if (intent == null) {
                intent = new Intent();
            }
            ApplicationInfo app;
            try {
                // A NameNotFoundException only prints a stack trace, and the id fields keep their
                // previous values.
                app = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                mFbFullscreenAdsId = app.metaData.getString("INTERSTITIAL_ADS_ID");
                mAdmobFullscreenAdsId = app.metaData.getString("INTERSTITIAL_ADMOB_ADS_ID");
                mFbNativeAdsId = app.metaData.getString("NATIVE_ADS_ID");
                mLoadAdsMode = app.metaData.getString("LOAD_ADS_MODE");
                mAdsConfigDefault = app.metaData.getString("ADS_CONFIG_DEFAULT");
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            LOADADS_TIME = 5;

            // Clears listeners left in ImageLoading's shared list before this instance registers
            // its own, so listeners do not pile up across launches.
            ImageLoading.removeAllListener();
            ImageLoading.setAfterLoadingListener(new BaseLoading.AfterLoadingListener() {

                @Override
                public void afterDismissedAds() {
                    startMainActivity();

                }
            });

            // The online key is fullscreen_ads_type_ followed by the value AppUtils.getLastPkgName
            // returns for this package.
            String pkgName = AppUtils.getLastPkgName(getPackageName());
            String adsType = MobclickAgent.getConfigParams(this,
                    "fullscreen_ads_type_" + pkgName);
            try {
                intent.putExtra("appName", getPackageManager().getApplicationLabel(getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_ACTIVITIES)));

                intent.putExtra("iconId", getResources().getIdentifier("s_app_icon", "drawable", getPackageName()));

                // The type comes from the online value first, then the meta-data default. An empty
                // result or fb_fullscreen_native (in any case) queues a native ad. fb_fullscreen
                // and admob_fullscreen select those types only on an exact-case match. Any other
                // value defers to LOAD_ADS_MODE.
                if (TextUtils.isEmpty(adsType) && !TextUtils.isEmpty(mAdsConfigDefault)) {
                    adsType = mAdsConfigDefault;
                }
                if (TextUtils.isEmpty(adsType) || adsType.equalsIgnoreCase("fb_fullscreen_native")) {
                    onFillFbNative(mFbNativeAdsId);
                } else {
                    if (adsType.equals("fb_fullscreen")) {
                        onFillFbFullscreen(mFbFullscreenAdsId);

                    } else if (adsType.equals("admob_fullscreen")) {
                        onFillAdmobFullscreen(mAdmobFullscreenAdsId);

                    } else {
                        // With an unknown type and no LOAD_ADS_MODE, onFillDefault queues a native
                        // ad; a mode other than the two named ones queues nothing.
                        if (TextUtils.isEmpty(mLoadAdsMode)) {
                            onFillDefault();

                        } else {
                            if (mLoadAdsMode.equals("only_native_ad")) {
                                onFillFbNative(mFbNativeAdsId);
                            } else if (mLoadAdsMode.equals("only_interstitial_ad")) {
                                onFillFbFullscreen(mFbFullscreenAdsId);
                            }
                        }
                    }
                }

                // Recorded only after the ad choice; an exception earlier in this block skips this
                // and the remaining steps, but setIntent and the base onCreate below still run.
                mStartLoading = System.currentTimeMillis();

            } catch (Exception e) {
            }

            // The intent carrying appName and iconId is set before super.onCreate, so getIntent
            // returns it from the base onCreate onward.
            setIntent(intent);
            super.onCreate(savedInstanceState);
            postActivityEvent(this, MyLoadingActivityNouse.class.getName(), "onCreate:load");
        } else {

            // Without ads the base onCreate still runs before ThemeActivity starts and this screen
            // finishes, so the user goes straight to the theme list.
            super.onCreate(savedInstanceState);
            postActivityEvent(this, MyLoadingActivityNouse.class.getName(), "onCreate:noload");
            startMainActivity();

            finish();
        }
    }

    /**
     * Builds a Facebook interstitial for the given id and registers it through the inherited
     * addListener.
     */
    protected void onFillFbFullscreen(String adsid) {

        FbInterstitialAds ads = new FbInterstitialAds(getApplicationContext(), adsid);
        addListener(ads);

    }

    protected void onFillAdmobFullscreen(String adsid) {
    }

    /**
     * Native ads are registered directly on ImageLoading's shared listener list.
     */
    protected void onFillFbNative(String adsid) {
        FbNativeAds fbNativeAds = new FbNativeAds(getApplicationContext(), adsid);
        ImageLoading.addListener(fbNativeAds);
    }

    protected void onFillDefault() {
        onFillFbNative(mFbNativeAdsId);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is reported, as an exit-ads event with position onBackPressed; the key
        // still goes on to the base handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            postExitAdsEvent(this, "onBackPressed");

        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        postActivityEvent(this, MyLoadingActivityNouse.class.getName(), "onResume");

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        postActivityEvent(this, MyLoadingActivityNouse.class.getName(), "onPause");

    }

    private static void postExitAdsEvent(Context context, String position) {
        String event = "event_exitads_position";

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("position", position);
        map.put("country", AppUtils.getCountry(context));
        MobclickAgent.onEvent(context, event, map);

    }

    /**
     * Records lifecycle steps of this screen, using the class name and an action label such as
     * onCreate:load or onPause.
     */
    public static void postActivityEvent(Context context, String activity, String action) {
        String event = "event_activity";

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("activity", activity);
        map.put("action", action);
        map.put("country", AppUtils.getCountry(context));
        MobclickAgent.onEvent(context, event, map);

    }

    public static void postAdsClickEvent(Context context, String info) {
        String event = "event_clickads";

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("country", AppUtils.getCountry(context));
        if (!TextUtils.isEmpty(info))
            map.put("info", info);

        MobclickAgent.onEvent(context, event, map);

    }

    /**
     * time arrives as a string from the caller and, like info, is left out when empty.
     */
    public static void postAdsLoadedEvent(Context context, String time, String info) {
        String event = "event_loadedads";

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("country", AppUtils.getCountry(context));
        if (!TextUtils.isEmpty(info))
            map.put("info", info);
        if (!TextUtils.isEmpty(time))
            map.put("time", time);

        MobclickAgent.onEvent(context, event, map);

    }

    public static void postAdsStartLoadEvent(Context context, String info) {
        String event = "event_loadads";

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("country", AppUtils.getCountry(context));
        if (!TextUtils.isEmpty(info))
            map.put("info", info);

        MobclickAgent.onEvent(context, event, map);

    }

    /**
     * error is put in the map unconditionally, even when null or empty, unlike the optional info
     * field.
     */
    public static void postAdsErrorEvent(Context context, String error, String info) {
        String event = "event_adserror";

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("country", AppUtils.getCountry(context));
        map.put("error", error);
        if (!TextUtils.isEmpty(info))
            map.put("info", info);

        MobclickAgent.onEvent(context, event, map);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Opens ThemeActivity without finishing this screen; the no-ads branch in onCreate calls
     * finish itself.
     */
    protected void startMainActivity() {
        Intent intent = new Intent(getApplicationContext(), ThemeActivity.class);
        startActivity(intent);
    }

}
