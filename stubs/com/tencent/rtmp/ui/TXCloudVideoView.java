/*
 * Stand-in for Tencent LiteAV's video view (see TXLivePlayer): an empty frame that knows the url
 * its player is playing (null when stopped).
 */
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {

    private String mPlayUrl;

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLogMargin(float left, float right, float top, float bottom) {
    }

    public void showLog(boolean show) {
    }

    public void setPlayUrl(String url) {
        mPlayUrl = url;
    }

    public String getPlayUrl() {
        return mPlayUrl;
    }
}
