/*
 * Stands in for the Alipay and WeChat Pay SDKs and their services, which cannot be had here. It keeps
 * the last order it was handed and answers every payment unpaid (PayCallback.onFailed) on the main
 * thread. Only test code sets paid; nothing in the app, its start or its settings does.
 */
package com.calvetor.paystub;

import android.os.Handler;
import android.os.Looper;

import com.calvetor.expo.pay.PayCallback;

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
