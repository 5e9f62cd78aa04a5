/*
 * Loading screen that runs the AdsLoadingActivity flow and, when that flow calls
 * startMainActivity, opens ThemeActivity as the next screen.
 */
package com.selrorex.onemms.theme.common;

import android.content.Intent;
import android.os.Bundle;

import com.adsactivity.module.AdsLoadingActivity;

public class AdsActivity extends AdsLoadingActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void startMainActivity() {
        Intent intent = new Intent(getApplicationContext(), ThemeActivity.class);
        startActivity(intent);
    }
}
