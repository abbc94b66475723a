/*
 * Shows the details of one bill whose int id arrives in the "id" extra. main reads the id first,
 * binds the text views, and then requests the bill through getBillsDetailData; mCallback fills the
 * views from the reply. Each field shows the server's text, or an empty string when that value is
 * null or empty, and the time is formatted with StringUtil.genTimeFormat.
 */
package com.calvetor.expo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.okgo.model.Response;
import com.calvetor.expo.R;
import com.calvetor.expo.bean.BIllsDetailInfo;
import com.calvetor.expo.bean.BillsDetailBean;
import com.calvetor.expo.http.HttpUtil;
import com.calvetor.expo.utils.JsonCallBack;
import com.calvetor.expo.utils.StringUtil;

public class MyBillDetailsActivity extends AbsActivity {

    private TextView tvMoney, tvKind, tvTime, tvCode, tvRemark;
    /**
     * Stays 0 when the intent carries no extras, and 0 is then sent in the request.
     */
    private int id;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_bill_details;
    }

    @Override
    protected void main() {
        // Must run before getBillsDetailData, because the request reads id.
        initIntent();
        tvMoney = findViewById(R.id.tv_money);
        tvKind = findViewById(R.id.tv_kind);
        tvTime = findViewById(R.id.tv_time);
        tvCode = findViewById(R.id.tv_code);
        tvRemark = findViewById(R.id.tv_remark);
        ImageView btnBack = findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView titleView = findViewById(R.id.titleView);
        if (titleView != null) {
            titleView.setText("账单详情");
        }
        HttpUtil.getBillsDetailData(mCallback, id);
    }

    private void initIntent() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // Falls back to 0 when the bundle has no "id" key.
            id = bundle.getInt("id", 0);
        }
    }

    private JsonCallBack<BillsDetailBean> mCallback = new JsonCallBack<BillsDetailBean>() {
        @Override
        public void onSuccess(Response<BillsDetailBean> response) {
            super.onSuccess(response);
            BillsDetailBean body = response.body();
            if (body != null) {
                BillsDetailBean.DataBean dataBean = body.getData();
                if (dataBean != null) {
                    // Only code 0 fills the views; any other code leaves the layout's own text in
                    // place.
                    if (dataBean.getCode() == 0) {
                        if (dataBean.getInfo() != null) {
                            BIllsDetailInfo info = dataBean.getInfo();

                            // A null or empty value clears the field instead of keeping the
                            // layout's text; every field below follows this pattern.
                            if (!TextUtils.isEmpty(info.getMoney())) {
                                tvMoney.setText(info.getMoney());
                            } else {
                                tvMoney.setText("");
                            }

                            if (!TextUtils.isEmpty(info.getOrigin_name())) {
                                tvKind.setText(info.getOrigin_name());
                            } else {
                                tvKind.setText("");
                            }

                            if (!TextUtils.isEmpty(info.getAddtime())) {
                                // genTimeFormat is called only with a non-empty addtime, so an
                                // empty value never reaches the formatter.
                                tvTime.setText(StringUtil.genTimeFormat(info.getAddtime()));
                            } else {
                                tvTime.setText("");
                            }

                            if (!TextUtils.isEmpty(info.getTrade_no())) {
                                tvCode.setText(info.getTrade_no());
                            } else {
                                tvCode.setText("");
                            }

                            if (!TextUtils.isEmpty(info.getTrade_no())) {
                                tvCode.setText(info.getTrade_no());
                            } else {
                                tvCode.setText("");
                            }

                            // The remark view shows the bill's type name.
                            if (!TextUtils.isEmpty(info.getType_name())) {
                                tvRemark.setText(info.getType_name());
                            } else {
                                tvRemark.setText("");
                            }


                        }
                    }
                }
            }
        }

        // An error does nothing beyond the base callback, so the views keep their current text.
        @Override
        public void onError(Response<BillsDetailBean> response) {
            super.onError(response);
        }
    };
}
