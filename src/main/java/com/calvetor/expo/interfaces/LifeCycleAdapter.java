package com.calvetor.expo.interfaces;

/**
 * Lifecycle hooks a view holder gets from its screen; override the ones needed.
 */
public class LifeCycleAdapter {

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
