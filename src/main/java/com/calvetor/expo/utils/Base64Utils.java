package com.calvetor.expo.utils;

import android.util.Base64;

/**
 * Encodes the ids that share texts carry.
 */
public class Base64Utils {

    public static String setEncryption(String s) {
        return Base64.encodeToString(s.getBytes(), Base64.NO_WRAP);
    }
}
