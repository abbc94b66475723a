/*
 * Chained setters collect the coin package and the callback; pay() then builds a query-style order
 * string and passes it with the callback to PayStandIn. The Context is not kept.
 */
package com.calvetor.expo.pay.wx;

import android.content.Context;

import com.calvetor.expo.bean.CoinDataBean;
import com.calvetor.expo.pay.PayCallback;
import com.calvetor.paystub.PayStandIn;

/**
 * Pays for a CoinDataBean with WeChat Pay under the app's WeChat appId; the answer goes to the
 * PayCallback.
 */
public class WxPayNewBuilder {

    private String mAppId;
    private CoinDataBean mCoinDataBean;
    private PayCallback mPayCallback;

    public WxPayNewBuilder(Context context, String appId) {
        mAppId = appId;
    }

    public WxPayNewBuilder setCoinDataBean(CoinDataBean bean) {
        mCoinDataBean = bean;
        return this;
    }

    public WxPayNewBuilder setPayCallback(PayCallback callback) {
        mPayCallback = callback;
        return this;
    }

    public void pay() {
        // out_trade_no joins the bean's origin and change id with an underscore, e.g. 3 and 12
        // give 3_12; setCoinDataBean must come before pay().
        String order = "appid=" + mAppId + "&out_trade_no=" + mCoinDataBean.getOrigin() + "_" + mCoinDataBean.getChangeid()
                + "&body=" + mCoinDataBean.getCoinName() + "&total_fee=" + mCoinDataBean.getMoney();
        PayStandIn.pay(order, mPayCallback);
    }
}
