package com.selrorex.onemms.theme.common;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.sms.common.thememodule.data.SmsThemeInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import themeserver.ThemeServer;

/**
 * The start, with Robolectric as the app's host: `mvn -q test -Dtest=AppStart [-Dcatalog=FILE]`.
 * It serves the catalog, launches the app from its manifest and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    /**
     * Starts the launcher activity as Android would, then each activity that it starts in turn;
     * returns the controller of the last one.
     */
    static ActivityController<? extends Activity> launch() throws Exception {
        // The catalog is served before launch so the theme list request has an answer.
        ThemeServer.start(System.getProperty("catalog", "stubs/server/catalog.json"));
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<? extends Activity> controller = null;
        // Each setup() may start another activity. The loop stops when nothing was started or the
        // intent names no component.
        while (intent != null && intent.getComponent() != null) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            controller = Robolectric.buildActivity(type, intent).setup();
            // This consumes the started intent, so later nextStarted() calls see only newer ones.
            intent = shadowOf(app).getNextStartedActivity();
        }
        // This is null when the manifest declares no launcher activity.
        return controller;
    }

    /** The theme list, once it has loaded (or after 5 s). */
    static ListView themeList(Activity activity) throws InterruptedException {
        ListView list = (ListView) activity.getFragmentManager().findFragmentById(R.id.sms_theme_picker_content).getView();
        // The loop waits up to 100 × 50 ms = 5 s. idle() runs the result that the fetch thread
        // posted to the main looper.
        for (int i = 0; i < 100 && list.getCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return list;
    }

    @Test
    public void start() throws Exception {
        Activity activity = launch().get();
        ListView list = themeList(activity);
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        if (prompt != null && prompt.isShowing()) {
            System.out.println("Prompt: " + shadowOf(prompt).getTitle() + " " + shadowOf(prompt).getMessage());
        }
        for (int i = 0; i < list.getCount(); i++) {
            // The cast holds because ThemeAdapter.getItem returns SmsThemeInfo.
            SmsThemeInfo theme = (SmsThemeInfo) list.getItemAtPosition(i);
            System.out.println("Theme: " + theme.mName + " (" + theme.mPkg + ") " + theme.mPreviewUrl);
        }
    }
}
