package com.sms.common.thememodule.data;

/**
 * One theme of the online list.
 */
public class SmsThemeInfo {
    /** Install source: a package name or a store link naming it. */
    public String mPkg;
    /**
     * This and the other fields are empty, not null, when the list item lacks them.
     */
    public String mName;
    public String mPreviewUrl;
}
