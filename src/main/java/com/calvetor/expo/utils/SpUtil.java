/*
 * One lazily created wrapper over a private preferences file stores and reads strings; UID and
 * TOKEN name the login keys.
 */
package com.calvetor.expo.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.calvetor.expo.AppContext;

/**
 * The app's stored key/value settings.
 */
public class SpUtil {

    public static final String UID = "uid";
    public static final String TOKEN = "token";

    private static SpUtil sInstance;
    private final SharedPreferences mSharedPreferences;

    private SpUtil() {
        // AppContext.sInstance must already be set when getInstance() is first called.
        mSharedPreferences = AppContext.sInstance.getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE);
    }

    public static SpUtil getInstance() {
        if (sInstance == null) {
            sInstance = new SpUtil();
        }
        return sInstance;
    }

    public void setStringValue(String key, String value) {
        // apply() updates memory at once and writes to disk in the background.
        mSharedPreferences.edit().putString(key, value).apply();
    }

    public String getStringValue(String key) {
        return mSharedPreferences.getString(key, "");
    }
}
