/*
 * Checks startup as the manifest defines it: the application's package, its build flag and its
 * image loader setup, the splash screen handing over to ThemeActivity, and the theme list filling
 * from the served catalog.
 */
package com.selrorex.onemms.theme.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sms.common.thememodule.data.SmsThemeInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    @Test
    public void applicationStartsFromManifest() {
        assertEquals("com.selrorex.onemms.theme.common", ThemeApplication.getPkgName());
        assertFalse(ThemeApplication.isDebugBuild());
        assertTrue(ImageLoader.getInstance().isInited());
    }

    @Test
    public void splashStartsThemeList() {
        // setup() runs the splash's create path, which starts the theme screen and finishes the
        // splash.
        AdsActivity splash = Robolectric.buildActivity(AdsActivity.class).setup().get();
        assertEquals(ThemeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void themeListShowsCatalogThemesOfAppId() throws Exception {
        ListView list = AppStart.themeList(AppStart.launch().get());
        // The three themes are those the default catalog holds for the app's configured app id;
        // index 2 shows the preview URL kept as served.
        assertEquals(3, list.getCount());
        assertEquals("Ocean", ((SmsThemeInfo) list.getItemAtPosition(0)).mName);
        assertEquals("https://service.example/preview/forest.png", ((SmsThemeInfo) list.getItemAtPosition(2)).mPreviewUrl);
    }
}
