/*
 * Bottom payment sheet that lets the user pick Alipay or WeChat Pay and starts the chosen payment
 * for the amount given through setCoinData. The constructor wires the views, then loadParamsData
 * fetches merchant parameters asynchronously through HttpUtil.getBalance and records each enabled
 * channel in mSparseArray. Tapping pay needs setCoinData to have been called and at least one
 * channel recorded. It then calls aliPay or wxPay according to kind; these check the app and keys
 * before building the matching builder with the coin data and the optional PayCallback, which must
 * be set before pay is tapped to be attached.
 */
package com.calvetor.expo.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calvetor.expo.AppConfig;
import com.calvetor.expo.R;
import com.calvetor.expo.bean.CoinDataBean;
import com.calvetor.expo.http.HttpCallback;
import com.calvetor.expo.http.HttpUtil;
import com.calvetor.expo.pay.PayCallback;
import com.calvetor.expo.pay.ali.AliPayNewBuilder;
import com.calvetor.expo.pay.wx.WxPayNewBuilder;
import com.calvetor.expo.utils.ToastUtil;
import com.calvetor.expo.utils.WordUtil;

import razerdp.basepopup.BasePopupWindow;

public class PaymentPopup extends BasePopupWindow implements View.OnClickListener {

    /**
     * Key 8001 marks Alipay as enabled and 8002 WeChat; the pay button tests only the size, not
     * which key is present.
     */
    private SparseArray<String> mSparseArray;
    private CoinDataBean coinDataBean;
    private String mAliPartner;
    private String mAliSellerId;
    private String mAliPrivateKey;
    private String mWxAppID;
    private PayCallback mPayCallback;
    private TextView tvMoney;
    private TextView tvStatusAlipay;
    private TextView tvStatusWechat;
    /**
     * 1 selects Alipay, the default matching its initially selected row, and 2 selects WeChat.
     */
    private int kind = 1;

    public PaymentPopup(Context context) {
        super(context);
        setPopupGravity(Gravity.BOTTOM);
        init();
        loadParamsData();
    }

    /*
     * 设置展示的金额
     */
    public void setCoinData(String changeid, int origin, String money) {
        if (coinDataBean == null) {
            coinDataBean = new CoinDataBean();
        }
        coinDataBean.setChangeid(changeid);
        coinDataBean.setOrigin(origin);
        coinDataBean.setMoney(money);

        if (origin == 1) {
            coinDataBean.setCoinName("会员");
        } else if (origin == 2) {
            coinDataBean.setCoinName("参展");
        } else {
            coinDataBean.setCoinName("");
        }
        if (!TextUtils.isEmpty(coinDataBean.getMoney())) {
            tvMoney.setText(coinDataBean.getMoney());
        }
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_payment);
    }

    private void init() {
        mSparseArray = new SparseArray<>();
        ImageView ivClose = findViewById(R.id.iv_close);
        ivClose.setOnClickListener(this);
        tvMoney = findViewById(R.id.tv_money);
        LinearLayout linAlipay = findViewById(R.id.lin_alipay);
        linAlipay.setOnClickListener(this);
        tvStatusAlipay = findViewById(R.id.tv_status_alipay);
        // The initial selection mirrors kind = 1 so the UI and the chosen channel agree before any
        // tap.
        tvStatusAlipay.setSelected(true);
        tvStatusWechat = findViewById(R.id.tv_status_wechat);
        tvStatusWechat.setSelected(false);
        LinearLayout linWechat = findViewById(R.id.lin_wechat);
        linWechat.setOnClickListener(this);
        TextView tvPay = findViewById(R.id.tv_pay);
        tvPay.setOnClickListener(this);
    }

    /*
     * 获取支付信息
     */
    private void loadParamsData() {
        HttpUtil.getBalance(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Only code 0 is parsed, taking info[0] as JSON; e.g. aliapp_switch 1 with
                // wx_switch 0 stores only key 8001. On any other code nothing is stored, and pay
                // reports "未开启支付". The same happens if pay is tapped before the response arrives.
                if (code == 0) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    mAliPartner = obj.getString("aliapp_partner");
                    mAliSellerId = obj.getString("aliapp_seller_id");
                    mAliPrivateKey = obj.getString("aliapp_key_android");
                    mWxAppID = obj.getString("wx_appid");
                    boolean aliPayEnable = obj.getIntValue("aliapp_switch") == 1;
                    boolean wxPayEnable = obj.getIntValue("wx_switch") == 1;
                    if (aliPayEnable) {
                        mSparseArray.put(8001, WordUtil.getString(R.string.coin_pay_ali));
                    }
                    if (wxPayEnable) {
                        mSparseArray.put(8002, WordUtil.getString(R.string.coin_pay_wx));
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.lin_alipay:
                tvStatusAlipay.setSelected(true);
                tvStatusWechat.setSelected(false);
                kind = 1;
                break;
            case R.id.lin_wechat:
                tvStatusAlipay.setSelected(false);
                tvStatusWechat.setSelected(true);
                kind = 2;
                break;
            case R.id.tv_pay:
                if (coinDataBean == null) {
                    ToastUtil.show("无充值选项");
                    return;
                }
                // The map is created in init, so in practice only the size check applies.
                if (mSparseArray == null || mSparseArray.size() == 0) {
                    ToastUtil.show("未开启支付");
                    return;
                }
                switch (kind) {
                    case 1:
                        aliPay();
                        // The sheet dismisses right after aliPay returns, even when aliPay only
                        // showed a toast.
                        dismiss();
                        break;
                    case 2:
                        wxPay();
                        dismiss();
                        break;
                }
                break;
        }
    }

    private void aliPay() {
        // Checks the Alipay package name through AppConfig.isAppExist and stops with a toast when
        // it is reported missing.
        if (!AppConfig.isAppExist("com.eg.android.AlipayGphone")) {
            ToastUtil.show(R.string.coin_ali_not_install);
        } else {
            // All three Alipay values come from loadParamsData and are empty until that request
            // succeeds.
            if (!TextUtils.isEmpty(mAliPartner) && !TextUtils.isEmpty(mAliSellerId) && !TextUtils.isEmpty(mAliPrivateKey)) {
                AliPayNewBuilder builder = new AliPayNewBuilder(getContext(), mAliPartner, mAliSellerId, mAliPrivateKey);
                builder.setCoinBean(coinDataBean);
                if (mPayCallback != null) {
                    builder.setPayCallback(mPayCallback);
                }
                builder.pay();
            } else {
                ToastUtil.show("支付宝未接入");
            }
        }
    }

    private void wxPay() {
        if (!AppConfig.isAppExist("com.tencent.mm")) {
            ToastUtil.show(R.string.coin_wx_not_install);
        } else {
            // An empty app id, for example because the parameter request failed, stops here with a
            // toast.
            if (TextUtils.isEmpty(mWxAppID)) {
                ToastUtil.show("微信支付未接入");
                return;
            }
            WxPayNewBuilder builder = new WxPayNewBuilder(getContext(), mWxAppID);
            builder.setCoinDataBean(coinDataBean);
            if (mPayCallback != null) {
                builder.setPayCallback(mPayCallback);
            }
            builder.pay();
        }
    }

    /**
     * Stored only; it is attached to a builder when aliPay or wxPay runs, so it must be set before
     * pay is tapped.
     */
    public void setPayCallback(PayCallback payCallback) {
        this.mPayCallback = payCallback;
    }
}
