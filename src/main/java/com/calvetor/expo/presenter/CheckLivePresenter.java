/*
 * Opens the audience room for a live. watchLive reads uid and stream from the page's JSON and asks
 * HttpUtil for the live's details. It then copies the returned info into a new LiveBean and passes
 * it to watchShareLive, which starts LiveAudienceActivity with it. A failed request or a non-zero
 * code only shows a toast.
 */
package com.calvetor.expo.presenter;

import android.content.Context;

import com.calvetor.expo.activity.LiveAudienceActivity;
import com.calvetor.expo.bean.LiveBean;
import com.calvetor.expo.bean.LiveDetailBean;
import com.calvetor.expo.http.HttpUtil;
import com.calvetor.expo.utils.JsonCallBack;
import com.calvetor.expo.utils.ToastUtil;
import com.google.gson.Gson;
import com.lzy.okgo.model.Response;

/**
 * Opens a live room: from a web page's argument or from a live already looked up.
 */
public class CheckLivePresenter {

    private Context mContext;

    public CheckLivePresenter(Context context) {
        mContext = context;
    }

    /**
     * json: the page's live, {"uid":...,"stream":...}; its details come from the server.
     */
    public void watchLive(String json) {
        LiveBean pageBean = new Gson().fromJson(json, LiveBean.class);
        HttpUtil.getLiveDetails(pageBean.getUid(), pageBean.getStream(), new JsonCallBack<LiveDetailBean>() {
            @Override
            public void onError(Response<LiveDetailBean> response) {
                super.onError(response);
                ToastUtil.show("error");
            }

            @Override
            public void onSuccess(Response<LiveDetailBean> response) {
                super.onSuccess(response);
                // JsonCallBack.parse rejects a null parse, so body() here holds the parsed reply.
                LiveDetailBean.DataBean dataBean = response.body().getData();
                // A non-zero code is the server's refusal; its msg is shown and no room opens.
                if (dataBean.getCode() != 0) {
                    ToastUtil.show(dataBean.getMsg());
                    return;
                }
                LiveDetailBean.DataBean.InfoBean infoBean = dataBean.getInfo();
                // Only these seven fields are copied; the rest of the new LiveBean keeps its
                // defaults.
                LiveBean liveBean = new LiveBean();
                liveBean.setId(infoBean.getId());
                liveBean.setUid(infoBean.getUid());
                liveBean.setStream(infoBean.getStream());
                liveBean.setTitle(infoBean.getTitle());
                liveBean.setUserNiceName(infoBean.getUser_nicename());
                liveBean.setThumb(infoBean.getThumb());
                liveBean.setPull(infoBean.getPull());
                // watchShareLive does not use the key and position passed here.
                watchShareLive(liveBean, "h5live", 0);
            }
        });
    }

    /**
     * key and position: where the caller keeps the live (the room plays that one alone).
     */
    public void watchShareLive(LiveBean liveBean, String key, int position) {
        LiveAudienceActivity.forward(mContext, liveBean);
    }
}
