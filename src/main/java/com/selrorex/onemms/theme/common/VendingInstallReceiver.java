/*
 * Receives broadcasts that carry a referrer extra and, when that extra is non-empty, forwards it
 * to StatsUtils.postInstallReferer, which sends it as install_pkg in an analytics event; null
 * intents are ignored.
 */
package com.selrorex.onemms.theme.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class VendingInstallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String referrer = intent.getStringExtra("referrer");
            if (!TextUtils.isEmpty(referrer)) {
                StatsUtils.postInstallReferer(referrer);
            }
        }
    }
}
