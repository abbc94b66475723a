/*
 * Shows short toasts on the application context, from text or from a string resource resolved
 * through WordUtil.
 */
package com.calvetor.expo.utils;

import android.widget.Toast;

import com.calvetor.expo.AppContext;

public class ToastUtil {

    public static void show(String s) {
        Toast.makeText(AppContext.sInstance, s, Toast.LENGTH_SHORT).show();
    }

    public static void show(int res) {
        show(WordUtil.getString(res));
    }
}
