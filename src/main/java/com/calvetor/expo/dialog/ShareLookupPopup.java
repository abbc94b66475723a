/*
 * Gives the same share preview as a BasePopupWindow, for a video id or for a live uid and stream,
 * with the type field choosing the mode. Its constructor binds the views and sends the matching
 * detail request at once, and the callback fills the cover, title and subtitle. For live streams
 * it also builds a LiveBean from the detail, and the lookup button hands that to
 * CheckLivePresenter; for videos the button passes the id to CheckVideoPresenter. Touching outside
 * does not close it, so it closes only through its own buttons.
 */
package com.calvetor.expo.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lzy.okgo.model.Response;
import com.calvetor.expo.R;
import com.calvetor.expo.bean.LiveBean;
import com.calvetor.expo.bean.LiveDetailBean;
import com.calvetor.expo.bean.spbean;
import com.calvetor.expo.http.HttpUtil;
import com.calvetor.expo.presenter.CheckLivePresenter;
import com.calvetor.expo.presenter.CheckVideoPresenter;
import com.calvetor.expo.utils.JsonCallBack;
import com.calvetor.expo.utils.ToastUtil;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class ShareLookupPopup extends BasePopupWindow implements View.OnClickListener {
    private ImageView ivCover;
    private TextView tvName;
    private TextView tvContent;
    private String id;//视频id
    private String uid;//直播uid
    private String stream;//直播stream
    /**
     * Set by the constructor used and never changed afterwards; the view setup, the click handler
     * and the request choice all read it.
     */
    private int type;//1 视频  2 直播
    /**
     * Null until a live detail request succeeds with a non-null info object.
     */
    private LiveBean liveBean;
    private Context context;


    @Override
    public View onCreateContentView() {
        // Inflates the popup's layout, which initView then searches for its child views.
        return createPopupById(R.layout.popup_share_lookup);
    }

    public ShareLookupPopup(Context context, String id) {
        super(context);
        this.context = context;
        this.id = id;
        type = 1;
        // init runs inside the constructor, so the request goes out as soon as the popup is
        // created, even before it is shown.
        init();

    }

    public ShareLookupPopup(Context context, String uid, String stream) {
        super(context);
        this.context = context;
        this.uid = uid;
        this.stream = stream;
        type = 2;
        init();
    }

    private void init() {
        // With outside touches ignored, the close icon and the lookup button are the only ways
        // this class dismisses itself.
        setOutSideDismiss(false);
        initView();
        initData();
    }


    private void initView() {
        ivCover = findViewById(R.id.iv_cover);
        ImageView ivClose = findViewById(R.id.iv_close);
        ivClose.setOnClickListener(this);
        tvName = findViewById(R.id.tv_name);
        tvContent = findViewById(R.id.tv_content);
        TextView tvLookup = findViewById(R.id.tv_lookup);
        tvLookup.setOnClickListener(this);
        RelativeLayout relLive = findViewById(R.id.rel_live);
        // The live-only area is shown for type 2 and set to GONE for videos.
        relLive.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_lookup:
                // The popup closes before the type check, so a live tap made before liveBean
                // exists simply closes it.
                dismiss();
                if (type == 1) {
                    CheckVideoPresenter checkVideoPresenter = new CheckVideoPresenter(context);
                    checkVideoPresenter.watchVideoById(id);
                } else if (type == 2) {
                    if (liveBean == null) {
                        return;
                    }
                    CheckLivePresenter checkLivePresenter = new CheckLivePresenter(context);
                    checkLivePresenter.watchShareLive(liveBean, "shareEnter", 0);
                }
                break;
        }
    }


    /**
     * Type is always 1 or 2 here, so exactly one detail request is sent.
     */
    private void initData() {
        switch (type) {
            case 1:
                getVideoDetail(id);
                break;
            case 2:
                getLiveDetail(uid, stream);
                break;
        }
    }

    public void getVideoDetail(String id) {
        HttpUtil.GetVideo(id, new JsonCallBack<spbean>() {
            @Override
            public void onError(Response<spbean> response) {
                super.onError(response);
                // A failed request only shows a generic toast, and the views keep their layout
                // defaults.
                ToastUtil.show("error");
            }

            @Override
            public void onSuccess(Response<spbean> response) {
                super.onSuccess(response);
                spbean bean = response.body();
                if (bean != null) {
                    spbean.DataBean dataBean = bean.getData();
                    if (dataBean != null) {
                        // A nonzero code shows the payload's msg and skips all view updates.
                        if (dataBean.getCode() != 0) {
                            ToastUtil.show(dataBean.getMsg());
                            return;
                        }
                        List<spbean.DataBean.InfoBean> infoBeanList = dataBean.getInfo();
                        if (infoBeanList == null || infoBeanList.isEmpty()) {
                            return;
                        }
                        // Only the first element of the info list is displayed.
                        spbean.DataBean.InfoBean infoBean = infoBeanList.get(0);
                        if (infoBean != null) {
                            // If the thumb cannot be loaded, default_img_zhibo appears in the
                            // cover.
                            Glide.with(context).load(infoBean.getThumb()).error(R.mipmap.default_img_zhibo).into(ivCover);
                            if (!TextUtils.isEmpty(infoBean.getTitle())) {
                                tvName.setText(infoBean.getTitle());
                            }
                            spbean.DataBean.InfoBean.UserInfoBean userInfoBean = infoBean.getUserInfo();
                            if (userInfoBean != null) {
                                if (!TextUtils.isEmpty(userInfoBean.getUser_nicename())) {
                                    tvContent.setText(userInfoBean.getUser_nicename());
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Loads the live stream's details, shows them, and prepares the LiveBean that the lookup
     * button needs.
     */
    public void getLiveDetail(String uid, String stream) {
        HttpUtil.getLiveDetails(uid, stream, new JsonCallBack<LiveDetailBean>() {

            @Override
            public void onError(Response<LiveDetailBean> response) {
                super.onError(response);
                ToastUtil.show("error");
            }

            @Override
            public void onSuccess(Response<LiveDetailBean> response) {
                super.onSuccess(response);
                LiveDetailBean bean = response.body();
                if (bean != null) {
                    LiveDetailBean.DataBean dataBean = bean.getData();
                    if (dataBean != null) {
                        if (dataBean.getCode() != 0) {
                            ToastUtil.show(dataBean.getMsg());
                            return;
                        }
                        LiveDetailBean.DataBean.InfoBean infoBean = dataBean.getInfo();
                        if (infoBean != null) {
                            Glide.with(context).load(infoBean.getThumb()).error(R.mipmap.default_img_zhibo).into(ivCover);
                            if (!TextUtils.isEmpty(infoBean.getTitle())) {
                                tvName.setText(infoBean.getTitle());
                            }
                            // Subtitle format: nickname "Ann" and num "12" give "Ann·12人在看"; a
                            // missing part is left out, and if both are missing the text becomes
                            // empty.
                            StringBuilder sb = new StringBuilder();
                            if (!TextUtils.isEmpty(infoBean.getUser_nicename())) {
                                sb.append(infoBean.getUser_nicename()).append("·");
                            }
                            if (!TextUtils.isEmpty(infoBean.getNum())) {
                                sb.append(infoBean.getNum()).append("人在看");
                            }
                            tvContent.setText(sb);
                            // Assigning liveBean here is what lets the live lookup path proceed.
                            liveBean = new LiveBean();
                            liveBean.setUid(infoBean.getUid());
                            liveBean.setUserNiceName(infoBean.getUser_nicename());
                            liveBean.setAvatar(infoBean.getAvatar());
                            liveBean.setTitle(infoBean.getTitle());
                            liveBean.setNums(infoBean.getNum());
                            liveBean.setAvatarThumb(infoBean.getAvatar_thumb());
                            liveBean.setStream(infoBean.getStream());
                            liveBean.setThumb(infoBean.getThumb());
                            liveBean.setPull(infoBean.getPull());
                            liveBean.setHigh_speed_flow(infoBean.getHigh_speed_flow());
                        }
                    }
                }
            }
        });
    }
}
