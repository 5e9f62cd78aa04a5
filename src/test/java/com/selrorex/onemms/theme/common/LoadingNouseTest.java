/*
 * Tests the loading screen that opens before the theme list: which ad it requests for each online
 * ad type, the delay before it moves on, the region rule that skips ads, and the analytics it
 * reports. Each test seeds the online config preference before building the activity, because the
 * screen reads the ad type while it is being created. Ad requests and analytics are checked
 * through the log lines written under their tags.
 */
package com.selrorex.onemms.theme.common;

import static com.selrorex.onemms.theme.common.ThemeActivityTest.lastLog;
import static com.selrorex.onemms.theme.common.ThemeActivityTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrorex.onemms.theme.common.nouse.MyLoadingActivityNouse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LoadingNouseTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * commit() writes synchronously, so the value is in place before setup() runs onCreate.
     */
    private ActivityController<MyLoadingActivityNouse> startScreen(String onlineAdsType) {
        app.getSharedPreferences("online_config", 0).edit().putString("fullscreen_ads_type_common", onlineAdsType).commit();
        return Robolectric.buildActivity(MyLoadingActivityNouse.class).setup();
    }

    @Test
    public void loadingScreenChoosesAdThenOpensThemeList() {
        MyLoadingActivityNouse screen = startScreen("").get();
        assertEquals("request fb_native_placement", lastLog("FbNativeAds"));
        // The second child of the content layout carries the app name shown while ads load.
        ViewGroup content = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("SMS Themes", ((TextView) content.getChildAt(1)).getText().toString());
        // The hand-over comes after more than 4 s and by 5 s: nothing has started at 4 s, and one
        // more second starts the theme list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(nextStarted());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(ThemeActivity.class.getName(), nextStarted().getComponent().getClassName());

        startScreen("fb_fullscreen");
        assertEquals("request fb_interstitial_placement", lastLog("FbInterstitialAds"));
        // An unknown type falls back to the interstitial, so its tag now holds two requests.
        startScreen("unknown_type");
        assertEquals(2, ShadowLog.getLogsForTag("FbInterstitialAds").size());
    }

    @Test
    public void chinaSkipsAds() {
        // With a Chinese SIM the screen goes straight to the theme list and finishes without
        // requesting the native ad.
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimCountryIso("cn");
        MyLoadingActivityNouse screen = startScreen("").get();
        assertEquals(ThemeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(screen.isFinishing());
        assertNull(lastLog("FbNativeAds"));
    }

    @Test
    public void regionRule() {
        assertTrue(MyLoadingActivityNouse.checkShow(app));
        Locale.setDefault(Locale.CHINA);
        assertFalse(MyLoadingActivityNouse.checkShow(app));
        // The locale is set back to US, so the last case fails on the SIM country alone.
        Locale.setDefault(Locale.US);
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimCountryIso("cn");
        assertFalse(MyLoadingActivityNouse.checkShow(app));
    }

    @Test
    public void screenEventsAreReported() {
        ActivityController<MyLoadingActivityNouse> controller = startScreen("");
        String name = MyLoadingActivityNouse.class.getName();
        assertTrue(ShadowLog.getLogsForTag("MobclickAgent").get(0).msg.contains("action=onCreate:load"));
        assertTrue(lastLog("MobclickAgent").contains("action=onResume") && lastLog("MobclickAgent").contains("activity=" + name));
        // Back is reported as an exit event whose position is onBackPressed.
        controller.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(lastLog("MobclickAgent").startsWith("onEvent event_exitads_position"));
        assertTrue(lastLog("MobclickAgent").contains("position=onBackPressed"));
        controller.pause();
        assertTrue(lastLog("MobclickAgent").contains("action=onPause"));
    }

    @Test
    public void adsEventsCarryOnlyGivenFields() {
        Context context = app;
        // Empty and null values are left out of the event map, so only the country remains; it is
        // US under the test's default locale.
        MyLoadingActivityNouse.postAdsClickEvent(context, "");
        assertEquals("onEvent event_clickads {country=US}", lastLog("MobclickAgent"));
        MyLoadingActivityNouse.postAdsLoadedEvent(context, "12", "fb");
        assertTrue(lastLog("MobclickAgent").contains("time=12") && lastLog("MobclickAgent").contains("info=fb"));
        MyLoadingActivityNouse.postAdsStartLoadEvent(context, null);
        assertEquals("onEvent event_loadads {country=US}", lastLog("MobclickAgent"));
        // An empty info argument is left out even when an error is given.
        MyLoadingActivityNouse.postAdsErrorEvent(context, "no fill", "");
        assertTrue(lastLog("MobclickAgent").contains("error=no fill") && !lastLog("MobclickAgent").contains("info="));
    }
}
