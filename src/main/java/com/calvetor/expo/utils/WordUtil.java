/*
 * Resolves string resource ids using resources fetched at class load, so AppContext.sInstance must
 * be set first.
 */
package com.calvetor.expo.utils;

import android.content.res.Resources;

import com.calvetor.expo.AppContext;

public class WordUtil {

    private static Resources sResources = AppContext.sInstance.getResources();

    public static String getString(int nameId) {
        return sResources.getString(nameId);
    }
}
