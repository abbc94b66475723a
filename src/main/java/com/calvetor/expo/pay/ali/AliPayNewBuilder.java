package com.calvetor.expo.pay.ali;

import android.content.Context;

import com.calvetor.expo.bean.CoinDataBean;
import com.calvetor.expo.pay.PayCallback;
import com.calvetor.paystub.PayStandIn;

/**
 * Pays for a CoinDataBean with Alipay: builds the order from the shop's partner and seller id and
 * hands it to the payment service, whose answer goes to the PayCallback.
 */
public class AliPayNewBuilder {

    private String mPartner;
    private String mSellerId;
    private CoinDataBean mCoinBean;
    private PayCallback mPayCallback;

    public AliPayNewBuilder(Context context, String partner, String sellerId, String key) {
        mPartner = partner;
        mSellerId = sellerId;
    }

    public AliPayNewBuilder setCoinBean(CoinDataBean bean) {
        mCoinBean = bean;
        return this;
    }

    public AliPayNewBuilder setPayCallback(PayCallback callback) {
        mPayCallback = callback;
        return this;
    }

    public void pay() {
        String order = "partner=\"" + mPartner + "\"&seller_id=\"" + mSellerId
                + "\"&out_trade_no=\"" + mCoinBean.getOrigin() + "_" + mCoinBean.getChangeid()
                + "\"&subject=\"" + mCoinBean.getCoinName() + "\"&total_fee=\"" + mCoinBean.getMoney() + "\"";
        PayStandIn.pay(order, mPayCallback);
    }
}
