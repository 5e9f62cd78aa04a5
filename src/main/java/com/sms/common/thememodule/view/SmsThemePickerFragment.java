/*
 * Shows the theme list of one app id. startLoadingThemeData builds the request URL from the ids
 * given to setThemeAppId, then fetches and parses the JSON array on a worker thread. It swaps the
 * result into mThemes on the main thread and refreshes ThemeAdapter, which the ListView from
 * onCreateView reads. A tap hands the tapped SmsThemeInfo to the listener. setThemeAppId must run
 * before startLoadingThemeData, because the URL is built from those fields when loading starts.
 */
package com.sms.common.thememodule.view;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.keyboard.common.remotemodule.core.network.RemoteUrlFactory;
import com.keyboard.common.remotemodule.core.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sms.common.thememodule.data.SmsThemeInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * Lists the online themes of an app id, each with its preview and name, and reports taps to its
 * listener. This module has online themes only, so needLocalContainer(true) adds none.
 */
public class SmsThemePickerFragment extends Fragment {
    public interface SmsThemePickerListener {
        void clickItem(SmsThemeInfo smsThemeInfo);
    }

    /**
     * Changed only inside the runnable posted to the main thread, so the adapter never sees it
     * change while laying out rows.
     */
    private final List<SmsThemeInfo> mThemes = new ArrayList<>();
    private final ThemeAdapter mAdapter = new ThemeAdapter();
    private SmsThemePickerListener mListener;
    private String mAppId;
    private String mSourceId;

    public void setSmsThemePickerListener(SmsThemePickerListener listener) {
        mListener = listener;
    }

    public void setThemeAppId(String appId, String sourceId) {
        mAppId = appId;
        mSourceId = sourceId;
    }

    public void needLocalContainer(boolean need) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mListener != null) {
                    // The position indexes mThemes directly, because this ListView has no header
                    // rows, so list and adapter positions match.
                    mListener.clickItem(mThemes.get(position));
                }
            }
        });
        return listView;
    }

    /**
     * Fetches the list off the main thread; a failed request or an unknown app id leaves it empty.
     */
    public void startLoadingThemeData() {
        // The URL is built before the thread starts, so a later setThemeAppId call does not change
        // a request already under way.
        final String url = RemoteUrlFactory.getThemeListUrl(mAppId, mSourceId);
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<SmsThemeInfo> themes = fetchThemes(url);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing first makes a repeated load replace the list instead of adding
                        // to it; a failed fetch passes an empty list, which empties the screen.
                        mThemes.clear();
                        mThemes.addAll(themes);
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    private static List<SmsThemeInfo> fetchThemes(String url) {
        List<SmsThemeInfo> themes = new ArrayList<>();
        Utils.log("request " + url);
        try (InputStream in = new URL(url).openStream()) {
            // The \\A delimiter makes the whole body one token; an empty body makes next() throw,
            // and the catch below turns that into an empty list.
            JSONArray array = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                SmsThemeInfo info = new SmsThemeInfo();
                // optString gives "" for a missing key, so an item without a name, pkg or preview
                // still yields a row.
                info.mName = item.optString("name");
                info.mPkg = item.optString("pkg");
                info.mPreviewUrl = item.optString("preview");
                themes.add(info);
            }
        } catch (Exception e) {
            Utils.log("request failed: " + e);
        }
        return themes;
    }

    private class ThemeAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mThemes.size();
        }

        @Override
        public SmsThemeInfo getItem(int position) {
            return mThemes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row = new LinearLayout(parent.getContext());
            ImageView preview = new ImageView(parent.getContext());
            row.addView(preview, new LinearLayout.LayoutParams(120, 200));
            TextView name = new TextView(parent.getContext());
            name.setText(getItem(position).mName);
            row.addView(name);
            // Loads asynchronously with the default options set in ImageLoaderWrapper.init, which
            // must have run before any row is shown.
            ImageLoader.getInstance().displayImage(getItem(position).mPreviewUrl, preview);
            return row;
        }
    }
}
