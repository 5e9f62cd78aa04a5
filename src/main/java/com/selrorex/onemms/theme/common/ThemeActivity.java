/*
 * Shows the SMS theme picker fragment and turns theme taps into installing or launching other
 * apps. onCreate sets the remote API server first. initFragment then reads the package name, the
 * suggested package, the theme app id and the dialog text from manifest meta-data and resources,
 * lets non-empty Umeng online parameters replace the app id and the suggested package, and shows
 * an install prompt if the suggested app is missing. initFragmentData then passes the final app id
 * to the fragment and starts loading. The fragment calls back into clickItem, which reports its
 * choice through StatsUtils.
 */
package com.selrorex.onemms.theme.common;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.keyboard.common.remotemodule.core.network.RemoteUrlFactory;
import com.keyboard.common.remotemodule.core.utils.SuggestInfoUtils;
import com.keyboard.common.remotemodule.ui.themestyle.HintDialog;
import com.keyboard.common.utilsmodule.AccessResUtils;
import com.keyboard.common.utilsmodule.AppUtils;
import com.sms.common.thememodule.data.SmsThemeInfo;
import com.sms.common.thememodule.view.SmsThemePickerFragment;
import com.umeng.analytics.MobclickAgent;

public class ThemeActivity extends Activity implements SmsThemePickerFragment.SmsThemePickerListener {
    private static final String KEY_SMS_THEME = "THEME_APPID";
    private static final String DEFAULT_SMS_THEME = "sms_theme_common";

    private static final String KEY_DEFAULT_SUGGEST_PKG = "DEFAULT_SUGGEST_PKG";
    private static final String DEFAULT_SUGGEST_PKG = "com.selrorex.onemms";

    private static final String SMS_THEME_ONLINE_ID_PREFIX = "theme-id-";
    private static final String KEY_POPUP_SUGGEST_MSG = "popup_suggest_msg";

    private static final String SMS_THEME_ONLINE_SUGGEST_PKG_PREFIX = "theme-suggest-apk-";

    private static final String SOURCE_ID_SMS_THEME = "smstheme";
    private static final String SOURCE_ID_ONE_SMS_THEME = "onesmstheme";

    private SmsThemePickerFragment mSmsThemePickerFragment = null;

    private HintDialog mRecommendDlg;
    private String mRecommendDlgMessage;

    private String mAppId = null;
    private String mPkgName = null;
    private String mSuggestPkg = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initFragment must run before initFragmentData, because initFragment may replace mAppId
        // from online config and initFragmentData hands mAppId to the fragment.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.theme_activity);
        initApiServer();
        initFragment();
        initFragmentData();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    private void initFragment() {
        final FragmentManager fm = getFragmentManager();
        // The fragment comes from the layout inflated by setContentView, so this lookup depends on
        // theme_activity containing sms_theme_picker_content.
        mSmsThemePickerFragment = (SmsThemePickerFragment) fm.findFragmentById(R.id.sms_theme_picker_content);
        mSmsThemePickerFragment.setSmsThemePickerListener(this);

        mPkgName = getPackageName();
        mSuggestPkg = AppUtils.getValueFromMetaData(this, KEY_DEFAULT_SUGGEST_PKG, DEFAULT_SUGGEST_PKG);
        mAppId = AppUtils.getValueFromMetaData(this, KEY_SMS_THEME, DEFAULT_SMS_THEME);
        // Looks up a string resource named popup_suggest_msg in this package, and falls back to
        // popup_suggest_msg_common when that is empty.
        mRecommendDlgMessage = AccessResUtils.getString(this, KEY_POPUP_SUGGEST_MSG, mPkgName);

        if (TextUtils.isEmpty(mRecommendDlgMessage)) {
            mRecommendDlgMessage = AccessResUtils.getString(this, KEY_POPUP_SUGGEST_MSG + "_common", mPkgName);
        }

        // Runs after mPkgName, mSuggestPkg and mAppId have their meta-data defaults, because it
        // builds its keys from mPkgName and overwrites the other two only with non-empty online
        // values.
        updateOnlineConfig();

        // The check comes after the online override, so the prompt is about whichever package the
        // online config named.
        if (!SuggestInfoUtils.isApkInstalled(this, mSuggestPkg)) {
            showRecommendDlg();
        }
    }

    private void initFragmentData() {
        mSmsThemePickerFragment.setThemeAppId(mAppId, SOURCE_ID_ONE_SMS_THEME);
        mSmsThemePickerFragment.needLocalContainer(false);
        mSmsThemePickerFragment.startLoadingThemeData();
    }

    /**
     * Takes one action per tap and records it for the stats event. When mSuggestPkg is set, a
     * missing suggested app is installed first, then a missing theme app, and otherwise the
     * suggested app is launched. When mSuggestPkg is null, only the theme app check decides
     * whether to install.
     */
    @Override
    public void clickItem(SmsThemeInfo smsThemeInfo) {
        String installPkg = null;
        String launchPkg = null;
        String pkg = smsThemeInfo.mPkg;
        // smsPkg, the package name taken from the theme's install source string, is used for the
        // installed check, while the install request itself gets the raw mPkg.
        String smsPkg = SuggestInfoUtils.getPkgNameFromInstallSource(smsThemeInfo.mPkg);

        if (mSuggestPkg != null) {
            if (!SuggestInfoUtils.isApkInstalled(this, mSuggestPkg)) {
                SuggestInfoUtils.goToInstallApk(this, mSuggestPkg, mPkgName, SOURCE_ID_ONE_SMS_THEME);
                installPkg = mSuggestPkg;
            } else if (!SuggestInfoUtils.isApkInstalled(this, smsPkg)) {
                SuggestInfoUtils.goToInstallApk(this, pkg, mPkgName, SOURCE_ID_ONE_SMS_THEME);
                installPkg = smsPkg;
            } else {
                SuggestInfoUtils.launchAppMainActivity(this, mSuggestPkg);
                launchPkg = mSuggestPkg;
            }
        } else {
            if (!SuggestInfoUtils.isApkInstalled(this, smsPkg)) {
                SuggestInfoUtils.goToInstallApk(this, pkg, mPkgName, SOURCE_ID_ONE_SMS_THEME);
                installPkg = smsPkg;
            } else {
                SuggestInfoUtils.launchAppMainActivity(this, mSuggestPkg);
                launchPkg = mSuggestPkg;
            }
        }

        // 统计item的点击
        StatsUtils.postThemeListClickEvent(mPkgName, installPkg, launchPkg);
    }

    /**
     * The key suffix is the text after the last dot of the package name. For example,
     * com.selrorex.onemms gives onemms, so the keys become theme-id-onemms and
     * theme-suggest-apk-onemms. With no dot, the suffix stays null and both keys end in the text
     * null.
     */
    private void updateOnlineConfig() {
        MobclickAgent.updateOnlineConfig(this);
        String suffixPkgName = null;
        if (mPkgName != null) {
            int lastDotIndex = mPkgName.lastIndexOf(".");
            if (lastDotIndex > -1 && lastDotIndex < mPkgName.length()) {
                suffixPkgName = mPkgName.substring(lastDotIndex + 1, mPkgName.length());
            } else {
                suffixPkgName = null;
            }
        }
        String smsThemeOnlineAppId = SMS_THEME_ONLINE_ID_PREFIX + suffixPkgName;
        String appId = MobclickAgent.getConfigParams(this, smsThemeOnlineAppId);
        if (appId != null && !TextUtils.isEmpty(appId)) {
            mAppId = appId;
        }

        String onlineSuggestPkgKey = SMS_THEME_ONLINE_SUGGEST_PKG_PREFIX + suffixPkgName;
        String suggestPkg = MobclickAgent.getConfigParams(this, onlineSuggestPkgKey);
        if (suggestPkg != null && !TextUtils.isEmpty(suggestPkg)) {
            mSuggestPkg = suggestPkg;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the prompt only if showRecommendDlg created it, so the dialog is not left
        // attached to a destroyed activity.
        if (mRecommendDlg != null) {
            mRecommendDlg.dismiss();
        }
    }

    private void showRecommendDlg() {
        mRecommendDlg = new HintDialog(this);
        mRecommendDlg.setTitle("Install Message :");
        mRecommendDlg.setMessage(mRecommendDlgMessage);
        mRecommendDlg.setOkButton("Go", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Go button passes the smstheme source id, while clickItem passes onesmstheme.
                SuggestInfoUtils.goToInstallApk(getApplicationContext(), mSuggestPkg, mPkgName, SOURCE_ID_SMS_THEME);
                mRecommendDlg.dismiss();
            }
        });
        mRecommendDlg.setCancelButton("Later", null);
        mRecommendDlg.show();
    }

    private void initApiServer() {
        RemoteUrlFactory.setApiServer("https://service.example");
    }
}
