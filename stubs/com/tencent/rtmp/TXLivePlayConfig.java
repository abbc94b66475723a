/*
 * Stand-in for Tencent LiteAV's TXLivePlayConfig (see TXLivePlayer): the setting the app makes.
 */
package com.tencent.rtmp;

public class TXLivePlayConfig {

    private boolean mEnableMessage;

    public void setEnableMessage(boolean enable) {
        mEnableMessage = enable;
    }
}
