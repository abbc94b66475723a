package com.calvetor.expo.upload;

import com.calvetor.expo.bean.ConfigBean;
import com.qiniu.android.collect.Config;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;

/**
 * Qiniu uploads. They go to the Qiniu host the server's config names (videoQiNiuHost, where the
 * uploaded files are then found), not to a zone looked up from Qiniu's own servers, and the SDK's
 * upload logs are not sent.
 */
public class VideoUploadQnImpl implements VideoUploadStrategy {

    /**
     * The screens build one once the config is in and upload nothing through it: their pictures
     * go up through WechatNineGridAdapter, with createUploadManager.
     */
    public VideoUploadQnImpl(ConfigBean configBean) {
    }

    public static UploadManager createUploadManager(ConfigBean configBean) {
        Config.isRecord = false;
        Config.isUpload = false;
        String host = configBean.getVideoQiNiuHost().replaceFirst("^https?://", "");
        return new UploadManager(new Configuration.Builder()
                .zone(new FixedZone(new String[]{host}))
                .build());
    }
}
