/*
 * Shows the super membership page: the user's avatar and name, the remaining VIP days, a
 * horizontal list of plans and an agreement checkbox, and lets the user activate a plan. main
 * binds the views and the plan list, then initUserInfo fires two requests whose callbacks fill the
 * header and the list. The chosen plan is tracked by memberSelectPosition together with each
 * item's isSelect flag, and onItemClick keeps the two in step. Tapping open either claims a free
 * plan through setFreeUserVip or opens PaymentPopup. Both success paths mark the cached user as
 * VIP and call initUserInfo again to refresh the page.
 */
package com.calvetor.expo.activity;

import android.app.Dialog;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lzy.okgo.model.Response;
import com.makeramen.roundedimageview.RoundedImageView;
import com.calvetor.expo.AppConfig;
import com.calvetor.expo.AppContext;
import com.calvetor.expo.R;
import com.calvetor.expo.adapter.MemberKindAdapter;
import com.calvetor.expo.bean.FreeUserVipBean;
import com.calvetor.expo.bean.MemberKindBean;
import com.calvetor.expo.bean.MemberKindInfo;
import com.calvetor.expo.bean.userInfoBean;
import com.calvetor.expo.dialog.PaymentPopup;
import com.calvetor.expo.fragment.WebViewActivity;
import com.calvetor.expo.http.HttpUtil;
import com.calvetor.expo.pay.PayCallback;
import com.calvetor.expo.utils.DialogUitl;
import com.calvetor.expo.utils.JsonCallBack;
import com.calvetor.expo.utils.ToastUtil;

import java.util.List;
import java.util.Objects;

import xyz.zpayh.adapter.OnItemClickListener;

/**
 * Clicks on rel_select, tv_agreement and tv_open go through onClick, and plan taps go through
 * onItemClick. The back button has its own listener, which just finishes the activity.
 */
public class SuperMemberActivity extends AbsActivity implements View.OnClickListener, OnItemClickListener {

    private TextView tvName, tvMemberStatus, tvMemberContent, tvSelect, tvMemberExpired;
    private RoundedImageView mAvatar;
    /**
     * Starts true to match tvSelect being set selected in initView. Each tap on rel_select flips
     * both together, and open is refused while the flag is false.
     */
    private boolean isSelectAgree = true;
    /**
     * Index into the adapter's list. It is 0 by default and moves to 1 when the first plan is a
     * free one already purchased; with no second plan, no plan is then chosen.
     */
    private int memberSelectPosition = 0;

    /**
     * A new popup is created on each tap that takes the paid path; this field holds the latest
     * one.
     */
    private PaymentPopup paymentPopup;
    private MemberKindAdapter mMemberKindAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_super_member;
    }

    @Override
    protected void main() {
        initView();
        initMemberKind();
        initMemberAuthority();
        initUserInfo();
    }

    /**
     * The two requests run independently and may finish in either order. The method is also called
     * after a successful payment or free claim, to refresh both the header and the plans.
     */
    private void initUserInfo() {
        HttpUtil.getUsersInfo(mVipCallback);
        HttpUtil.getSuperMemberKindInfo(mVipKindCallback);
    }

    private void initView() {
        ImageView btnBack = findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mAvatar = findViewById(R.id.avatar);
        tvName = findViewById(R.id.tv_name);
        tvMemberStatus = findViewById(R.id.tv_member_status);
        tvMemberContent = findViewById(R.id.tv_member_content);

        TextView tvAgreement = findViewById(R.id.tv_agreement);
        tvAgreement.setOnClickListener(this);

        TextView tvOpen = findViewById(R.id.tv_open);
        tvOpen.setOnClickListener(this);

        tvMemberExpired = findViewById(R.id.tv_member_expired);

        RelativeLayout relSelect = findViewById(R.id.rel_select);
        relSelect.setOnClickListener(this);
        tvSelect = findViewById(R.id.tv_select);
        tvSelect.setSelected(true);
    }

    private void initMemberKind() {
        RecyclerView recyMemberKind = findViewById(R.id.recy_member_kind);
        // The adapter starts empty; plans arrive only through mVipKindCallback.
        mMemberKindAdapter = new MemberKindAdapter(this);
        LinearLayoutManager mManager = new LinearLayoutManager(this);
        mManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyMemberKind.setLayoutManager(mManager);
        recyMemberKind.setAdapter(mMemberKindAdapter);
        mMemberKindAdapter.setOnItemClickListener(this);
    }

    /**
     * Registers the eight privilege rows with onClick. onClick has no case for them, so their taps
     * end in the default branch.
     */
    private void initMemberAuthority() {
        RelativeLayout rel1 = findViewById(R.id.rel1);
        rel1.setOnClickListener(this);
        RelativeLayout rel2 = findViewById(R.id.rel2);
        rel2.setOnClickListener(this);
        RelativeLayout rel3 = findViewById(R.id.rel3);
        rel3.setOnClickListener(this);
        RelativeLayout rel4 = findViewById(R.id.rel4);
        rel4.setOnClickListener(this);
        RelativeLayout rel5 = findViewById(R.id.rel5);
        rel5.setOnClickListener(this);
        RelativeLayout rel6 = findViewById(R.id.rel6);
        rel6.setOnClickListener(this);
        RelativeLayout rel7 = findViewById(R.id.rel7);
        rel7.setOnClickListener(this);
        RelativeLayout rel8 = findViewById(R.id.rel8);
        rel8.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rel_select:
                if (isSelectAgree) {
                    tvSelect.setSelected(false);
                    isSelectAgree = false;
                } else {
                    tvSelect.setSelected(true);
                    isSelectAgree = true;
                }
                break;
            case R.id.tv_agreement:
                // Opens the membership agreement page in the in-app web view.
                WebViewActivity.forward(this, "http://portal.example/index.php?g=portal&m=page&a=index&id=4");
                break;
            case R.id.tv_open:
                if (!isSelectAgree) {
                    ToastUtil.show("请阅读并同意《会员服务协议》");
                    return;
                }
                // Null while no plans are loaded or none is chosen, and tapping open then does nothing.
                MemberKindInfo data = mMemberKindAdapter.getData(memberSelectPosition);
                if (null == data) return;
                // The free path needs free "1" and isrecycle "0". Anything else goes to payment.
                // The toast appears once the server has granted the free plan.
                if (data.getFree().equals("1") && data.getIsrecycle().equals("0")) {
                    // An empty plan id skips the request without any message.
                    String id = data.getId();
                    if (!TextUtils.isEmpty(id)) {
                        setFreeUserVip(id);
                    }
                } else {
                    // On the paid path the popup receives the plan id, a fixed 1 and the plan's
                    // discount_money.
                    paymentPopup = new PaymentPopup(this);
                    paymentPopup.setPayCallback(new PayCallback() {
                        @Override
                        public void onSuccess() {
                            ToastUtil.show("支付成功");
                            // Updates the cached user bean at once, without waiting for the reload
                            // that follows.
                            AppConfig.getInstance().getUserBean().setIsvip(1);
                            initUserInfo();
                        }

                        @Override
                        public void onFailed() {
                            ToastUtil.show("支付失败");
                        }
                    });
                    paymentPopup.setCoinData(data.getId(), 1, data.getDiscount_money());
                    paymentPopup.showPopupWindow();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Fills the header from the user info. A missing body, data or info stops the callback without
     * touching any view.
     */
    private JsonCallBack<userInfoBean> mVipCallback = new JsonCallBack<userInfoBean>() {
        @Override
        public void onSuccess(Response<userInfoBean> response) {
            super.onSuccess(response);
            userInfoBean body = response.body();
            if (body == null) return;
            userInfoBean.DataBean data = body.getData();
            if (data == null) return;
            userInfoBean.DataBean.InfoBean info = data.getInfo();
            if (info == null) return;

            // An empty avatar or nickname leaves the current image or name as it is.
            if (!TextUtils.isEmpty(info.getAvatar()))
                Glide.with(AppContext.getContext()).load(info.getAvatar()).into(mAvatar);
            if (!TextUtils.isEmpty(info.getUser_nicename()))
                tvName.setText(info.getUser_nicename());

            // isvip is a string, and only "1" means VIP. An empty value leaves the enabled state
            // of the three text views unchanged and falls through to the not-a-member text.
            boolean isVipBol = false;
            if (!TextUtils.isEmpty(info.getIsvip())) {
                isVipBol = info.getIsvip().equals("1");
                tvName.setEnabled(isVipBol);
                tvMemberStatus.setEnabled(isVipBol);
                tvMemberContent.setEnabled(isVipBol);
            }

            if (isVipBol) {
                int vip_date = info.getVip_date();
                // vip_date is the number of days left. For example, 8 shows the plain countdown and
                // hides the expiry notice, while 7 shows the "expiring soon" text and reveals it.
                if (vip_date > 7) {
                    tvMemberContent.setText(String.format("%s天后到期", vip_date));
                    tvMemberExpired.setVisibility(View.GONE);
                } else {
                    tvMemberContent.setText(String.format("%s天后即将到期", vip_date));
                    tvMemberExpired.setVisibility(View.VISIBLE);
                }
            } else {
                // For a non-member, tvMemberExpired keeps whatever visibility it had before.
                tvMemberContent.setText("暂未开通会员");
            }
        }

        @Override
        public void onError(Response<userInfoBean> response) {
            super.onError(response);
        }
    };

    /**
     * Fills the plan list. A null body or data, or a null or empty list, leaves the adapter with
     * its previous data.
     */
    private JsonCallBack<MemberKindBean> mVipKindCallback = new JsonCallBack<MemberKindBean>() {
        @Override
        public void onSuccess(Response<MemberKindBean> response) {
            super.onSuccess(response);
            MemberKindBean body = response.body();
            if (body == null) return;
            MemberKindBean.DataBean data = body.getData();
            if (data == null) return;
            List<MemberKindInfo> infos = data.getInfo();
            if (infos == null || infos.isEmpty()) return;

            // Only the first plan is examined: if it is free and already purchased, the default
            // choice moves to the second plan. memberSelectPosition is not reset here, so on a
            // reload it keeps the plan the user last picked unless this check moves it to 1.
            MemberKindInfo memberKindInfo = infos.get(0);
            if (!TextUtils.isEmpty(memberKindInfo.getFree())
                    && memberKindInfo.getFree().equals("1")
                    && memberKindInfo.getIs_purchased() == 1) {
                memberSelectPosition = 1;
            }


            //预设当前选中位置的item为选中状态
            if (memberSelectPosition < infos.size()) {
                infos.get(memberSelectPosition).setIsSelect(true);
            }
            // The item at memberSelectPosition, if there is one, was marked selected before this,
            // so the list opens with it highlighted.
            mMemberKindAdapter.setData(infos);
        }

        @Override
        public void onError(Response<MemberKindBean> response) {
            super.onError(response);
        }
    };

    /**
     * Tapping the chosen plan again does nothing, and a free plan already purchased shows a toast
     * and cannot be chosen. Otherwise the old item's flag is cleared, the new one's is set and the
     * whole list is redrawn, so one item stays highlighted. memberSelectPosition is updated last,
     * after both flags.
     */
    @Override
    public void onItemClick(@NonNull View view, int adapterPosition) {
        if (memberSelectPosition != adapterPosition) {
            MemberKindInfo data = mMemberKindAdapter.getData(adapterPosition);
            if (!TextUtils.isEmpty(data.getFree())
                    && data.getFree().equals("1")
                    && data.getIs_purchased() == 1) {
                ToastUtil.show("您已购买过该服务，不可重复购买");
                return;
            }
            Objects.requireNonNull(mMemberKindAdapter.getData(memberSelectPosition)).setIsSelect(false);
            Objects.requireNonNull(mMemberKindAdapter.getData(adapterPosition)).setIsSelect(true);
            mMemberKindAdapter.notifyDataSetChanged();
            memberSelectPosition = adapterPosition;
        }
    }

    /**
     * Claims the free plan cid on the server, and failure is reported at two levels. A ret other
     * than 200 shows the top-level msg, and a data code other than 0 shows data.msg; either
     * message is skipped if it is empty. Only code 0 counts as success, and then the flow matches
     * the paid success path: a toast, the cached VIP flag and a page refresh.
     */
    private void setFreeUserVip(String cid) {
        HttpUtil.setFreeUserVip(cid, new JsonCallBack<FreeUserVipBean>() {
            @Override
            public void onSuccess(Response<FreeUserVipBean> response) {
                super.onSuccess(response);
                FreeUserVipBean body = response.body();
                if (body == null) return;
                if (body.getRet() != 200) {
                    if (!TextUtils.isEmpty(body.getMsg())) {
                        ToastUtil.show(body.getMsg());
                    }
                    return;
                }
                FreeUserVipBean.DataBean data = body.getData();
                if (data == null) return;
                if (data.getCode() == 0) {
                    ToastUtil.show("免费会员7天");
                    AppConfig.getInstance().getUserBean().setIsvip(1);
                    initUserInfo();
                } else {
                    if (!TextUtils.isEmpty(data.getMsg())) {
                        ToastUtil.show(data.getMsg());
                    }
                }
            }

            @Override
            public void onError(Response<FreeUserVipBean> response) {
                // Transport errors show a fixed network-error toast after the base handling.
                super.onError(response);
                ToastUtil.show("网络异常");
            }

            // These two overrides ask JsonCallBack for a loading dialog, built by DialogUitl for
            // this activity, around the request.
            @Override
            public boolean showLoadingDialog() {
                return true;
            }

            @Override
            public Dialog createLoadingDialog() {
                return DialogUitl.loadingDialog(SuperMemberActivity.this);
            }
        });
    }
}
