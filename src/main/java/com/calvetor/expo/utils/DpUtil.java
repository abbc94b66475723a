/*
 * Converts dp to pixels by screen density, rounding to nearest.
 */
package com.calvetor.expo.utils;

import com.calvetor.expo.AppContext;

public class DpUtil {

    public static int dp2px(int dpVal) {
        return (int) (AppContext.sInstance.getResources().getDisplayMetrics().density * dpVal + 0.5f);
    }
}
