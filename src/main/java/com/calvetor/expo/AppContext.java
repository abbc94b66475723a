package com.calvetor.expo;

import android.app.Application;
import android.content.Context;

public class AppContext extends Application {

    public static AppContext sInstance;
    /**
     * Screen width in pixels; popups use it as their minimum width.
     */
    public static int width;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        width = getResources().getDisplayMetrics().widthPixels;
    }

    public static Context getContext() {
        return sInstance;
    }
}
