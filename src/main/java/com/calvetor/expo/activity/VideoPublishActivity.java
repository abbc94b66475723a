package com.calvetor.expo.activity;

import android.content.Context;
import android.content.Intent;

/**
 * Publishing a video. Its recording and upload are devices and services not rebuilt here: it
 * picks the exhibit the video shows (OtheZhanPinActivity, type "1") and shows its id.
 */
public class VideoPublishActivity extends LiveAnchorActivity {

    public static void forward(Context context) {
        context.startActivity(new Intent(context, VideoPublishActivity.class));
    }

    @Override
    protected String getTitleText() {
        return "发布视频";
    }

    @Override
    protected String getGoodsType() {
        return "1";
    }
}
