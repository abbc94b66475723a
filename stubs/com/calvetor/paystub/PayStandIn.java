/*
 * Stands in for the Alipay and WeChat Pay SDKs and their services, which cannot be had here. It keeps
 * the last order it was handed and answers every payment unpaid (PayCallback.onFailed) on the main
 * thread. Only test code sets paid; nothing in the app, its start or its settings does. A paid order
 * is reported to the API stand-in by its out_trade_no, as the payment services notify the server.
 */
package com.calvetor.paystub;

import android.os.Handler;
import android.os.Looper;

import com.calvetor.apistub.ApiServer;
import com.calvetor.expo.pay.PayCallback;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PayStandIn {

    /** Set by tests alone: payments are then answered paid. */
    public static boolean paid;
    /** The last order handed to pay. */
    public static String lastOrder;

    private PayStandIn() {
    }

    public static void pay(String order, final PayCallback callback) {
        lastOrder = order;
        final boolean ok = paid;
        Matcher tradeNo = Pattern.compile("out_trade_no=\"?([^\"&]+)").matcher(order);
        if (ok && tradeNo.find()) {
            ApiServer.paid(tradeNo.group(1));
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (ok) {
                    callback.onSuccess();
                } else {
                    callback.onFailed();
                }
            }
        });
    }
}
