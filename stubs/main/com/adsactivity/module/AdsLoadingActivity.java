package com.adsactivity.module;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the ad module's splash screen: no ad network is reached, so its loading flow has no
 * ad to show and goes straight on to the subclass's main screen.
 */
public abstract class AdsLoadingActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startMainActivity();
        finish();
    }

    protected abstract void startMainActivity();
}
