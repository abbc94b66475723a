/*
 * A lazily created singleton keeps one HashMap from key to list; put replaces any list under the
 * key and stores the reference itself, and get returns null for an unknown key.
 */
package com.calvetor.expo.utils;

import com.calvetor.expo.bean.VideoBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Video lists kept under a key, for the player to page through.
 */
public class VideoStorge {

    private static VideoStorge sInstance;
    private final Map<String, List<VideoBean>> mMap = new HashMap<>();

    public static VideoStorge getInstance() {
        if (sInstance == null) {
            sInstance = new VideoStorge();
        }
        return sInstance;
    }

    public void put(String key, List<VideoBean> list) {
        mMap.put(key, list);
    }

    public List<VideoBean> get(String key) {
        return mMap.get(key);
    }
}
