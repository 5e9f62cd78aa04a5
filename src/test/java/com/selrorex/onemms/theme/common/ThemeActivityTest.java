/*
 * Tests the theme screen against the served catalog and a package manager that each test seeds:
 * the install prompt for the suggested app, what a theme tap opens given what is installed, online
 * config overrides, analytics events, the install referrer broadcast and install source parsing.
 * Launches and taps are observed as the intents the app starts, read after idling the main looper.
 * SUGGEST is the package the screen suggests by default, and tests install it and theme packages
 * to move from one case to the next.
 */
package com.selrorex.onemms.theme.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;

import com.keyboard.common.remotemodule.core.utils.SuggestInfoUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ThemeActivityTest {
    private static final String SUGGEST = "com.selrorex.onemms";

    /**
     * Returns the last message under the tag, or null when nothing was logged; tests use the null
     * to assert that no event fired.
     */
    static String lastLog(String tag) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
    }

    /**
     * Registering pkg.Main with a MAIN/LAUNCHER filter is enough for the app to see pkg as
     * installed and to resolve its launch intent.
     */
    private static void install(String pkg) {
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packageManager.addActivityIfNotPresent(main);
        packageManager.addIntentFilterForActivity(main, filter);
    }

    static Intent nextStarted() {
        // Idling first runs work posted to the main thread before the started intent is read; null
        // means nothing was started.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static Intent tap(ListView list, int position) {
        list.performItemClick(null, position, position);
        return nextStarted();
    }

    private static void assertStorePage(String pkg, String sourceId, Intent intent) {
        assertEquals(pkg, intent.getData().getQueryParameter("id"));
        // The referrer's source is the app's own package and its medium is the sourceId given to
        // goToInstallApk.
        assertEquals("utm_source=com.selrorex.onemms.theme.common&utm_medium=" + sourceId,
                intent.getData().getQueryParameter("referrer"));
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void promptInstallsSuggestedApp() throws Exception {
        Activity activity = AppStart.launch().get();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Install Message :", shadowOf(prompt).getTitle());
        assertEquals(activity.getString(R.string.popup_suggest_msg_common), shadowOf(prompt).getMessage());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The prompt uses source id smstheme, while theme taps use onesmstheme.
        assertStorePage(SUGGEST, "smstheme", nextStarted());
        assertFalse(prompt.isShowing());

        // A second launch shows a fresh prompt, and Cancel only closes it.
        AppStart.launch();
        prompt = ShadowAlertDialog.getLatestAlertDialog();
        prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prompt.isShowing());
        assertNull(nextStarted());
    }

    @Test
    public void noPromptWhenSuggestedAppInstalled() throws Exception {
        install(SUGGEST);
        AppStart.launch();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void tapInstallsOrLaunchesByWhatIsInstalled() throws Exception {
        ListView list = AppStart.themeList(AppStart.launch().get());
        // While the suggested app is missing, a tap sends the user to install it rather than the
        // theme.
        assertStorePage(SUGGEST, "onesmstheme", tap(list, 0));
        assertTrue(lastLog("MobclickAgent").contains("dst_pkg=" + SUGGEST));

        install(SUGGEST);
        // Once it is installed, the tap offers the theme's own package, and the click event
        // carries target, own package, days since install and country.
        assertStorePage("com.example.smstheme.rose", "onesmstheme", tap(list, 1));
        String event = lastLog("MobclickAgent");
        assertTrue(event.startsWith("onEvent theme_list_click"));
        assertTrue(event.contains("dst_pkg=com.example.smstheme.rose"));
        assertTrue(event.contains("pkg=com.selrorex.onemms.theme.common"));
        assertTrue(event.contains("newusedays=") && event.contains("country=US"));

        install("com.example.smstheme.rose");
        // With both installed, the tap launches the suggested app's main activity rather than the
        // theme.
        assertEquals(new ComponentName(SUGGEST, SUGGEST + ".Main"), tap(list, 1).getComponent());
        assertTrue(lastLog("MobclickAgent").contains("launch_pkg=" + SUGGEST));
    }

    @Test
    public void onlineConfigChoosesAppIdAndSuggestedApp() throws Exception {
        // These keys override the default app id and suggested package; the catalog holds one
        // theme for that id.
        RuntimeEnvironment.getApplication().getSharedPreferences("online_config", 0).edit()
                .putString("theme-id-common", "sms_theme_night")
                .putString("theme-suggest-apk-common", "com.example.host").commit();
        ListView list = AppStart.themeList(AppStart.launch().get());
        assertEquals(1, list.getCount());
        assertStorePage("com.example.host", "onesmstheme", tap(list, 0));
    }

    @Test
    public void sessionReachesAnalytics() throws Exception {
        ActivityController<? extends Activity> controller = AppStart.launch();
        assertEquals("onResume " + ThemeActivity.class.getName(), lastLog("MobclickAgent"));
        controller.pause();
        assertEquals("onPause " + ThemeActivity.class.getName(), lastLog("MobclickAgent"));
    }

    @Test
    public void installReferrerIsReported() {
        Intent referrer = new Intent("com.android.vending.INSTALL_REFERRER");
        // An empty referrer reports nothing; putExtra on the same intent then replaces it with a
        // real value.
        RuntimeEnvironment.getApplication().sendBroadcast(referrer.putExtra("referrer", ""));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(lastLog("MobclickAgent"));
        RuntimeEnvironment.getApplication().sendBroadcast(referrer.putExtra("referrer", "utm_source=ads"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(lastLog("MobclickAgent").startsWith("onEvent install_referer"));
        assertTrue(lastLog("MobclickAgent").contains("install_pkg=utm_source=ads"));
    }

    @Test
    public void installSourceNamesPackage() {
        assertEquals("a.b", SuggestInfoUtils.getPkgNameFromInstallSource("a.b"));
        // The id query parameter is taken from the link, and other parameters are ignored.
        assertEquals("a.b", SuggestInfoUtils.getPkgNameFromInstallSource("https://store.example/details?id=a.b&hl=en"));
    }
}
