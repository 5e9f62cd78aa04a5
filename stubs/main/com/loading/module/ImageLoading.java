package com.loading.module;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the loading module's image loading screen. It shows the intent's appName and
 * iconId while the added ads get LOADADS_TIME seconds to fill; no ad network is reached, so none
 * fills and the after-loading listener runs as after a dismissed ad.
 */
public class ImageLoading extends BaseLoading {
    private static final List<Object> sAds = new ArrayList<>();
    private static AfterLoadingListener sAfterLoadingListener;

    private final Runnable mNoAdFilled = new Runnable() {
        @Override
        public void run() {
            if (!isFinishing() && sAfterLoadingListener != null) {
                sAfterLoadingListener.afterDismissedAds();
                finish();
            }
        }
    };

    public static void removeAllListener() {
        sAds.clear();
        sAfterLoadingListener = null;
    }

    public static void setAfterLoadingListener(AfterLoadingListener listener) {
        sAfterLoadingListener = listener;
    }

    public static void addListener(Object ad) {
        sAds.add(ad);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout screen = new LinearLayout(this);
        screen.setOrientation(LinearLayout.VERTICAL);
        ImageView icon = new ImageView(this);
        icon.setImageResource(getIntent().getIntExtra("iconId", 0));
        screen.addView(icon);
        TextView name = new TextView(this);
        name.setText(getIntent().getCharSequenceExtra("appName"));
        screen.addView(name);
        setContentView(screen);
        mHandler.postDelayed(mNoAdFilled, LOADADS_TIME * 1000L);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacks(mNoAdFilled);
    }
}
