/*
 * Writes an error-level message to Android's log under the tag.
 */
package com.calvetor.expo.utils;

import android.util.Log;

public class L {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
