/*
 * Fetches the balance once in main with getBalance and shows the "coin" field of the first info
 * element. A non-zero code or an empty info array shows the server message instead.
 */
package com.calvetor.expo.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.calvetor.expo.R;
import com.calvetor.expo.http.HttpCallback;
import com.calvetor.expo.http.HttpUtil;
import com.calvetor.expo.utils.ToastUtil;

/**
 * The signed-in user's coin balance, from getBalance.
 */
public class MyCoinActivity extends AbsActivity {

    public static void forward(Context context) {
        context.startActivity(new Intent(context, MyCoinActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_coin;
    }

    @Override
    protected void main() {
        setTitle("我的钻石");
        final TextView coin = findViewById(R.id.coin);
        HttpUtil.getBalance(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // The length check guards info[0]; both conditions must hold for the balance to
                // show.
                if (code == 0 && info.length > 0) {
                    coin.setText(JSON.parseObject(info[0]).getString("coin"));
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }
}
