/*
 * Encodes a bitmap to PNG bytes and builds time-stamped transaction ids.
 */
package com.calvetor.expo.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Helpers for the WeChat share messages.
 */
public class Util {

    /**
     * Quality 100 is ignored for PNG; with needRecycle the bitmap is freed after encoding.
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }

    public static String buildTransaction(String type) {
        // E.g. type "img" at 1234 ms gives "img1234"; a null type gives "1234".
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
