/*
 * Sends a request to watch a video to the player screen, after passing any access check the
 * video's type calls for. There are three entry points: a VideoBean the caller already has, a JSON
 * payload that is expanded into a list of neighbouring videos stored in VideoStorge under "h5jin",
 * or a bare video id stored as a one-item list under "shareEnter". All three fill the shared
 * fields mKey, mPosition, mPage, mVideoBean and mVideoType. Types 0 and 1 open VideoPlayActivity
 * at once; other types go through HttpUtil.checkVideo, and a refusal leads to a password prompt
 * (type 2) or a pay prompt (type 3), each with its own callback. Each granted path ends in
 * forwardActivity, which reads those fields, so they must be set before any check starts.
 */
package com.calvetor.expo.presenter;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lzy.okgo.model.Response;
import com.calvetor.expo.R;
import com.calvetor.expo.activity.MyCoinActivity;
import com.calvetor.expo.activity.VideoPlayActivity;
import com.calvetor.expo.bean.NewSpBean;
import com.calvetor.expo.bean.UserBean;
import com.calvetor.expo.bean.VideoBean;
import com.calvetor.expo.bean.ZbListBean;
import com.calvetor.expo.bean.spbean;
import com.calvetor.expo.dialog.LoadDialog;
import com.calvetor.expo.http.HttpCallback;
import com.calvetor.expo.http.HttpUtil;
import com.calvetor.expo.utils.DialogUitl;
import com.calvetor.expo.utils.JsonCallBack;
import com.calvetor.expo.utils.ToastUtil;
import com.calvetor.expo.utils.VideoStorge;
import com.calvetor.expo.utils.WordUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the state of one request at a time: a new watch call overwrites the fields that callbacks
 * from an earlier request would still read.
 */
public class CheckVideoPresenter {

    /**
     * Used to build every dialog and to launch the player and coin screens.
     */
    private Context mContext;
    /**
     * The video whose lookId and price the password and pay steps use; the JSON and id entry
     * points replace it with the bean they built.
     */
    private VideoBean mVideoBean;
    /**
     * Index, within the VideoStorge list under mKey, of the video the player opens;
     * watchVideo(json) sets it to the size of the first page so that it points at the target
     * video.
     */
    private int mPosition;
    /**
     * Access type copied from the bean: 0 and 1 open directly, 2 leads to a password prompt and 3
     * to a pay prompt when the server refuses.
     */
    private int mVideoType;
    private int mPage;
    /**
     * VideoStorge key of the list the player reads, for example "h5jin" or "shareEnter".
     */
    private String mKey;
    /**
     * Created only by the JSON and id entry points, so it can be null on the plain bean path; this
     * is why it is checked before each dismiss.
     */
    private LoadDialog loadDialog;

    /**
     * Only keeps the context; nothing is loaded until a watch method is called.
     */
    public CheckVideoPresenter(Context context) {
        mContext = context;
    }

    /**
     * Entry point for a bean taken from a list the caller has already stored under key; position
     * and page are passed on to the player unchanged.
     */
    public void watchVideo(VideoBean videoBean, String key, int position, int page) {
        mKey = key;
        mVideoBean = videoBean;
        mPosition = position;
        mPage = page;
        mVideoType = mVideoBean.getType();
        // Types 0 and 1 need no server check.
        if (mVideoType == 1 || mVideoType == 0) {
            forwardActivity();
        } else {
            // Any other type asks the server by lookId, and mCheckVideoCallback decides what
            // follows.
            HttpUtil.checkVideo(videoBean.getLookId(), mCheckVideoCallback);
        }
    }


    /**
     * 直接弹起详情视频；
     */
    public void watchVideo(String json) {
        // The dialog stays up across the chained requests below. forwardActivity dismisses it, and
        // so do the failure branches.
        loadDialog = new LoadDialog(mContext);
        loadDialog.show();
        Gson gson = new Gson();
        // The payload carries both the paging parameters (source, e, s, did, addtime) and the id
        // of the video to open.
        final NewSpBean newSpBean = gson.fromJson(json, NewSpBean.class);
        // First request, with "1" as its sixth argument; the items it returns are placed before
        // the target video. The same call with "2" further down supplies the items placed after
        // it.
        HttpUtil.getCommonPage(newSpBean.getObj().getSource() + "", newSpBean.getObj().getE(), newSpBean.getObj().getS(), newSpBean.getObj().getDid(), "1", "1", newSpBean.getObj().getAddtime(), "50", new JsonCallBack<ZbListBean>() {

            @Override
            public void onSuccess(Response<ZbListBean> response) {
                super.onSuccess(response);

                // Each content entry becomes a VideoBean plus a UserBean. The id, price, status
                // and type fields go through Integer.parseInt, so they must arrive as numeric
                // strings or parsing throws NumberFormatException inside the callback.
                List<VideoBean> videoBeanList1 = new ArrayList<>();

                for (int i = 0; i < response.body().getData().getInfo().size(); i++) {
                    VideoBean videoBean = new VideoBean();
                    ZbListBean.DataBean.InfoBean.ContentBean contentBean = response.body().getData().getInfo().get(i).getContent();
                    videoBean.setLookId(Integer.parseInt(contentBean.getId()));

                    videoBean.setId(contentBean.getId());
                    videoBean.setAddtime(contentBean.getAddtime());
                    videoBean.setCommentNum(contentBean.getComments());

                    videoBean.setHref(contentBean.getHref());
                    videoBean.setId(contentBean.getId());
                    videoBean.setLikeNum(contentBean.getLikes());
                    videoBean.setPrice(Integer.parseInt(contentBean.getPrice()));
                    videoBean.setPassword(contentBean.getPassword());
                    videoBean.setShareNum(contentBean.getShares());
                    videoBean.setStatus(Integer.parseInt(contentBean.getStatus()));
                    videoBean.setStepNum(contentBean.getSteps());
                    videoBean.setThumb(contentBean.getThumb());
                    videoBean.setThumbs(contentBean.getThumb_s());
                    videoBean.setTitle(contentBean.getTitle());
                    videoBean.setType(Integer.parseInt(contentBean.getType()));
                    videoBean.setUid(contentBean.getUid());
                    videoBean.setViewNum(contentBean.getViews());

                    UserBean userBean = new UserBean();
                    // The user id comes from the list entry itself, while the avatar and nickname
                    // come from its content.
                    userBean.setId(response.body().getData().getInfo().get(i).getUid());
                    userBean.setAvatarThumb(contentBean.getAvatar_thumb());
                    userBean.setUserNiceName(contentBean.getUser_nicename());
                    videoBean.setUserBean(userBean);
                    videoBeanList1.add(videoBean);
                }
                // Replaces any list already stored under "h5jin" with this new one, so the later
                // steps append to a list that starts fresh.
                VideoStorge.getInstance().put("h5jin", videoBeanList1);
                // The target video is appended next, so its index equals the current size: if this
                // page held 3 items, the target lands at index 3 and mPosition becomes 3.
                mPosition = videoBeanList1.size();
                // Second request fetches the target video itself by the id from the payload; it is
                // the only request in this chain that overrides onError.
                HttpUtil.GetVideo(newSpBean.getObj().getData().getContent().getId(), new JsonCallBack<spbean>() {
                    @Override
                    public void onError(Response<spbean> response) {
                        super.onError(response);
                        ToastUtil.show("error");
                        loadDialog.dismiss();
                    }

                    @Override
                    public void onSuccess(Response<spbean> response) {
                        super.onSuccess(response);

                        // This local variable shadows the field; the field is set later from the
                        // finished list.
                        VideoBean mVideoBean = new VideoBean();
                        // An empty info list means the video was not found: the dialog is
                        // dismissed and nothing is opened.
                        if (response.body().getData().getInfo().size() >= 1) {
                            spbean.DataBean.InfoBean infoBean = response.body().getData().getInfo().get(0);

                            // lookId comes from the payload's id rather than from the response.
                            // The isattent, islike and isstep flags are parsed to ints, so they
                            // must be numeric too.
                            mVideoBean.setLookId(Integer.parseInt(newSpBean.getObj().getData().getContent().getId()));
                            mVideoBean.setAttent(Integer.parseInt(infoBean.getIsattent()));
                            mVideoBean.setAddtime(infoBean.getAddtime());
                            mVideoBean.setCommentNum(infoBean.getComments());
                            mVideoBean.setHref(infoBean.getHref());

                            mVideoBean.setDatetime(infoBean.getDatetime());
                            mVideoBean.setId(infoBean.getId());
                            mVideoBean.setLikeNum(infoBean.getLikes());
                            mVideoBean.setLike(Integer.parseInt(infoBean.getIslike()));
                            mVideoBean.setPrice(Integer.parseInt(infoBean.getPrice()));
                            mVideoBean.setPassword(infoBean.getPassword());
                            mVideoBean.setShareNum(infoBean.getShares());
                            mVideoBean.setStatus(Integer.parseInt(infoBean.getStatus()));
                            mVideoBean.setStep(Integer.parseInt(infoBean.getIsstep()));
                            mVideoBean.setStepNum(infoBean.getSteps());
                            mVideoBean.setThumb(infoBean.getThumb());
                            mVideoBean.setThumbs(infoBean.getThumb_s());
                            mVideoBean.setTitle(infoBean.getTitle());
                            mVideoBean.setType(Integer.parseInt(infoBean.getType()));
                            mVideoBean.setUid(infoBean.getUid());
                            mVideoBean.setViewNum(infoBean.getViews());

                            spbean.DataBean.InfoBean.UserInfoBean userinfo = infoBean.getUserInfo();
                            UserBean userBean = new UserBean();
                            userBean.setId(infoBean.getUid());
                            userBean.setAvatar(userinfo.getAvatar());
                            userBean.setAvatarThumb(userinfo.getAvatar_thumb());
                            userBean.setUserNiceName(userinfo.getUser_nicename());
                            mVideoBean.setUserBean(userBean);
                            // Reads back the list stored above and appends the target at index
                            // mPosition.
                            List<VideoBean> videoBeanList = VideoStorge.getInstance().get("h5jin");
                            videoBeanList.add(mVideoBean);
                            VideoStorge.getInstance().put("h5jin", videoBeanList);
                            // Third request loads the items placed after the target video.
                            HttpUtil.getCommonPage(newSpBean.getObj().getSource() + "", newSpBean.getObj().getE(), newSpBean.getObj().getS(), newSpBean.getObj().getDid(), "1", "2", newSpBean.getObj().getAddtime(), "50", new JsonCallBack<ZbListBean>() {

                                @Override
                                public void onSuccess(Response<ZbListBean> response) {
                                    super.onSuccess(response);

                                    // Appends to the same stored list, so the final order is:
                                    // first-page items, then the target, then these items.
                                    List<VideoBean> videoBeanList1 = VideoStorge.getInstance().get("h5jin");

                                    for (int i = 0; i < response.body().getData().getInfo().size(); i++) {
                                        VideoBean videoBean = new VideoBean();
                                        ZbListBean.DataBean.InfoBean.ContentBean contentBean = response.body().getData().getInfo().get(i).getContent();
                                        videoBean.setLookId(Integer.parseInt(contentBean.getId()));

                                        videoBean.setId(contentBean.getId());
                                        videoBean.setAddtime(contentBean.getAddtime());
                                        videoBean.setCommentNum(contentBean.getComments());

                                        videoBean.setHref(contentBean.getHref());
                                        videoBean.setId(contentBean.getId());
                                        videoBean.setLikeNum(contentBean.getLikes());
                                        videoBean.setPrice(Integer.parseInt(contentBean.getPrice()));
                                        videoBean.setPassword(contentBean.getPassword());
                                        videoBean.setShareNum(contentBean.getShares());
                                        videoBean.setStatus(Integer.parseInt(contentBean.getStatus()));
                                        videoBean.setStepNum(contentBean.getSteps());
                                        videoBean.setThumb(contentBean.getThumb());
                                        videoBean.setThumbs(contentBean.getThumb_s());
                                        videoBean.setTitle(contentBean.getTitle());
                                        videoBean.setType(Integer.parseInt(contentBean.getType()));
                                        videoBean.setUid(contentBean.getUid());
                                        videoBean.setViewNum(contentBean.getViews());

                                        UserBean userBean = new UserBean();
                                        userBean.setId(response.body().getData().getInfo().get(i).getUid());
                                        userBean.setAvatarThumb(contentBean.getAvatar_thumb());
                                        userBean.setUserNiceName(contentBean.getUser_nicename());
                                        videoBean.setUserBean(userBean);
                                        videoBeanList1.add(videoBean);
                                    }
                                    VideoStorge.getInstance().put("h5jin", videoBeanList1);
                                    // The shared fields are set only here, right before
                                    // forwardActivity or the check callback reads them.
                                    mKey = "h5jin";
                                    // Picks the target back out by the index computed earlier, for
                                    // example index 3 in the case above.
                                    CheckVideoPresenter.this.mVideoBean = videoBeanList1.get(mPosition);
                                    mPage = 1;
                                    mVideoType = videoBeanList1.get(mPosition).getType();
                                    // Same type dispatch as the bean entry point.
                                    if (mVideoType == 1 || mVideoType == 0) {
                                        forwardActivity();
                                    } else {
                                        HttpUtil.checkVideo(videoBeanList1.get(mPosition).getLookId(), mCheckVideoCallback);
                                    }
                                }
                            });

                        } else {
                            loadDialog.dismiss();
                        }
                    }
                });

            }
        });


    }
    /**
     * 视频Id进入；
     */

    public void watchVideoById(String videoId) {

        // Entry point used when only a video id is known; the dialog shows while the single lookup
        // runs.
        loadDialog = new LoadDialog(mContext);
        loadDialog.show();
        HttpUtil.GetVideo(videoId, new JsonCallBack<spbean>() {

            @Override
            public void onError(Response<spbean> response) {
                super.onError(response);
                ToastUtil.show("error");
                loadDialog.dismiss();
                ToastUtil.show("视频不存在");
            }

            @Override
            public void onSuccess(Response<spbean> response) {
                super.onSuccess(response);

                VideoBean mVideoBean = new VideoBean();
                if (response.body().getData().getInfo().size() >= 1) {
                    spbean.DataBean.InfoBean infoBean = response.body().getData().getInfo().get(0);

                    // lookId is parsed from the id passed in, so videoId must be a numeric string.
                    mVideoBean.setLookId(Integer.parseInt(videoId));
                    mVideoBean.setAttent(Integer.parseInt(infoBean.getIsattent()));
                    mVideoBean.setAddtime(infoBean.getAddtime());
                    mVideoBean.setCommentNum(infoBean.getComments());
                    mVideoBean.setHref(infoBean.getHref());

                    mVideoBean.setDatetime(infoBean.getDatetime());
                    mVideoBean.setId(infoBean.getId());
                    mVideoBean.setLikeNum(infoBean.getLikes());
                    mVideoBean.setLike(Integer.parseInt(infoBean.getIslike()));
                    mVideoBean.setPrice(Integer.parseInt(infoBean.getPrice()));
                    mVideoBean.setPassword(infoBean.getPassword());
                    mVideoBean.setShareNum(infoBean.getShares());
                    mVideoBean.setStatus(Integer.parseInt(infoBean.getStatus()));
                    mVideoBean.setStep(Integer.parseInt(infoBean.getIsstep()));
                    mVideoBean.setStepNum(infoBean.getSteps());
                    mVideoBean.setThumb(infoBean.getThumb());
                    mVideoBean.setThumbs(infoBean.getThumb_s());
                    mVideoBean.setTitle(infoBean.getTitle());
                    mVideoBean.setType(Integer.parseInt(infoBean.getType()));
                    mVideoBean.setUid(infoBean.getUid());
                    mVideoBean.setViewNum(infoBean.getViews());

                    spbean.DataBean.InfoBean.UserInfoBean userinfo = infoBean.getUserInfo();
                    UserBean userBean = new UserBean();
                    userBean.setId(infoBean.getUid());
                    userBean.setAvatar(userinfo.getAvatar());
                    userBean.setAvatarThumb(userinfo.getAvatar_thumb());
                    userBean.setUserNiceName(userinfo.getUser_nicename());
                    mVideoBean.setUserBean(userBean);
                    // The video is stored alone under "shareEnter", so the player receives a
                    // one-item list.
                    List<VideoBean> videoBeanList = new ArrayList<>();
                    videoBeanList.add(mVideoBean);
                    VideoStorge.getInstance().put("shareEnter", videoBeanList);
                    mKey = "shareEnter";
                    // Qualified with the class name because the local mVideoBean shadows the
                    // field.
                    CheckVideoPresenter.this.mVideoBean = mVideoBean;
                    mPage = 1;
                    mVideoType = mVideoBean.getType();
                    if (mVideoType == 1 || mVideoType == 0) {
                        forwardActivity();
                    } else {
                        HttpUtil.checkVideo(mVideoBean.getLookId(), mCheckVideoCallback);
                    }
                } else {
                    // The response holds no video: the dialog is dismissed and a not-found message
                    // is shown.
                    loadDialog.dismiss();
                    ToastUtil.show("视频不存在");
                }
            }
        });


    }


    /**
     * Receives the result of the server access check started by the entry points.
     */
    private HttpCallback mCheckVideoCallback = new HttpCallback() {
        @Override
        public void onSuccess(int code, String msg, String[] info) {
            // Code 0 means access is granted.
            if (code == 0) {
                forwardActivity();
            } else {
                // Dismissed before any prompt, since the password or pay dialog takes over from
                // the loading state.
                if (loadDialog != null) {
                    loadDialog.dismiss();
                }
                // The prompt shown depends on mVideoType; for a refused video of any other type,
                // nothing further happens and the player is not opened.
                if (mVideoType == 2) {
                    forwardPwdRoom();
                } else if (mVideoType == 3) {
                    forwardPayRoom();
                }
            }
        }

        // This override and createLoadingDialog ask for a loading dialog from DialogUitl while the
        // request runs; the same pair recurs in the two callbacks below.
        @Override
        public boolean showLoadingDialog() {
            return true;
        }

        @Override
        public Dialog createLoadingDialog() {
            return DialogUitl.loadingDialog(mContext);
        }
    };


    private void forwardPwdRoom() {
        // The input is number-only, and the entered password is sent to the server together with
        // mVideoBean's lookId.
        DialogUitl.showSimpleInputDialog(mContext, WordUtil.getString(R.string.live_input_password), InputType.TYPE_CLASS_NUMBER, new DialogUitl.SimpleCallback() {
            @Override
            public void onConfirmClick(Dialog dialog, String content) {
                // An empty entry shows the prompt text as a toast and leaves the dialog open for
                // another try.
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.show(WordUtil.getString(R.string.live_input_password));
                } else {
                    // The dialog is dismissed only once a non-empty password has been sent;
                    // mCheckVideoPwdCallback handles the answer.
                    HttpUtil.checkVideoPwd(mVideoBean.getLookId(), content, mCheckVideoPwdCallback);
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Receives the result of the password check.
     */
    private HttpCallback mCheckVideoPwdCallback = new HttpCallback() {
        @Override
        public void onSuccess(int code, String msg, String[] info) {
            // A rejected password only shows the server's message, and the prompt is not reopened,
            // so the user has to start the watch again.
            if (code == 0) {
                forwardActivity();
            } else {
                ToastUtil.show(msg);
            }
        }

        @Override
        public boolean showLoadingDialog() {
            return true;
        }

        @Override
        public Dialog createLoadingDialog() {
            return DialogUitl.loadingDialog(mContext);
        }
    };


    private void forwardPayRoom() {
        // The prompt shows mVideoBean's price; confirming starts the charge.
        DialogUitl.showSimpleDialog(mContext, "本教室为收费教室，需支付" + mVideoBean.getPrice() + "钻石", new DialogUitl.SimpleCallback() {
            @Override
            public void onConfirmClick(Dialog dialog, String content) {
                // The charge is made by lookId, and mRoomChargeCallback decides what follows.
                HttpUtil.videoRoomCharge(mVideoBean.getLookId(), mRoomChargeCallback);
            }
        });
    }

    /**
     * Receives the result of the charge request.
     */
    private HttpCallback mRoomChargeCallback = new HttpCallback() {
        @Override
        public void onSuccess(int code, String msg, String[] info) {
            if (code == 0) {
                forwardActivity();
            } else if (code == 1008) {
                MyCoinActivity.forward(mContext);
            } else {
                ToastUtil.show(msg);
            }
        }

        @Override
        public boolean showLoadingDialog() {
            return true;
        }

        @Override
        public Dialog createLoadingDialog() {
            return DialogUitl.loadingDialog(mContext);
        }
    };


    /**
     * Last step of every granted path: opens the player on the list stored under mKey, at index
     * mPosition and page mPage, so those fields must already hold this request's values.
     */
    private void forwardActivity() {
        VideoPlayActivity.forward(mContext, mPosition, mKey, mPage);
        // Null when only the bean entry point has been used so far.
        if (loadDialog != null) {
            loadDialog.dismiss();
        }
    }
}
