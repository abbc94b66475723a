/*
 * Builds share text and hands it to the system share chooser as a plain-text ACTION_SEND intent.
 * The video and live helpers pass identifiers through Base64Utils.setEncryption and fill a string
 * resource template. They then call shareSystemIntentText, which does nothing when the text is
 * empty.
 */
package com.calvetor.expo.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.calvetor.expo.R;
import com.calvetor.expo.bean.VideoBean;

public class ShareUtils {

    public static void shareSystemIntentText(Context context, String shareContent) {
        if (!TextUtils.isEmpty(shareContent)) {
            Intent intent = new Intent();
            //设置分享的动作
            intent.setAction(Intent.ACTION_SEND);
            //设置分享文字类型
            intent.setType("text/plain");
            //设置额外属性，即设置分享的主题
            String subject = "分享标题";
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            //设置需要分享的内容
            intent.putExtra(Intent.EXTRA_TEXT, shareContent);
            //调用intent选择器实现分享
            intent = Intent.createChooser(intent, "分享");
            // The chooser is started rather than the raw intent, so the user picks the target app
            // each time.
            context.startActivity(intent);
        }
    }

    public static void shareVideo(Context context, VideoBean videoBean) {
        if (context == null || videoBean == null) return;
        String cryptoId = Base64Utils.setEncryption(videoBean.getId());
        // The share_format_video template must take the title first and the encrypted id second.
        String shareText = String.format(context.getString(R.string.share_format_video), videoBean.getTitle(), cryptoId);
        ShareUtils.shareSystemIntentText(context, shareText);
    }

    public static void shareLive(Context context, String title, String uid, String stream) {
        if (context == null || TextUtils.isEmpty(title) || TextUtils.isEmpty(uid) || TextUtils.isEmpty(stream))
            return;
        String cryptoUid = Base64Utils.setEncryption(uid);
        String cryptoStream = Base64Utils.setEncryption(stream);
        // The argument order is title, encrypted uid, encrypted stream, and the share_format_live
        // template must match it.
        String shareText = String.format(context.getString(R.string.share_format_live), title, cryptoUid,
                cryptoStream);
        ShareUtils.shareSystemIntentText(context, shareText);
    }
}
