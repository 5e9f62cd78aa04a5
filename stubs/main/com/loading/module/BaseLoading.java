package com.loading.module;

import android.app.Activity;
import android.os.Handler;

/**
 * Stand-in for the loading module's base screen: what subclasses set before onCreate.
 */
public class BaseLoading extends Activity {
    public interface AfterLoadingListener {
        void afterDismissedAds();
    }

    protected Handler mHandler;
    /** Seconds the added ads get to fill. */
    protected int LOADADS_TIME;
}
