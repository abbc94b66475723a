/*
 * Shows the user's bill list and opens the detail screen for the bill that is tapped. main wires
 * the back button and title, initRecy attaches a BillsAdapter to the recycler view, and then
 * getBillsData fetches the bills, which mCallback hands to the adapter. A tapped row's id is sent
 * to MyBillDetailsActivity as the int extra "id".
 */
package com.calvetor.expo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.okgo.model.Response;
import com.calvetor.expo.R;
import com.calvetor.expo.adapter.BillsAdapter;
import com.calvetor.expo.bean.BIllsDetailInfo;
import com.calvetor.expo.bean.BillsBean;
import com.calvetor.expo.http.HttpUtil;
import com.calvetor.expo.utils.JsonCallBack;

import java.util.List;

import xyz.zpayh.adapter.OnItemClickListener;

public class MyBillActivity extends AbsActivity implements OnItemClickListener {

    private BillsAdapter mBillsAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_bill;
    }

    @Override
    protected void main() {
        ImageView btnBack = findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView titleView = findViewById(R.id.titleView);
        // The layout may lack a title view; in that case the screen simply has no title text.
        if (titleView != null) {
            titleView.setText("我的账单");
        }
        // Must run before the request so that mBillsAdapter exists when mCallback receives the
        // reply.
        initRecy();
        HttpUtil.getBillsData(mCallback);
    }

    private void initRecy() {
        RecyclerView recyBills = findViewById(R.id.recy_bills);
        mBillsAdapter = new BillsAdapter(this);
        LinearLayoutManager mManager = new LinearLayoutManager(this);
        recyBills.setLayoutManager(mManager);
        recyBills.setAdapter(mBillsAdapter);
        mBillsAdapter.setOnItemClickListener(this);
    }

    /**
     * Only a reply whose data has code 0 and a non-null info list fills the adapter; any other
     * reply, and any error, leaves the list as it was.
     */
    private JsonCallBack<BillsBean> mCallback = new JsonCallBack<BillsBean>() {
        @Override
        public void onSuccess(Response<BillsBean> response) {
            super.onSuccess(response);
            BillsBean body = response.body();
            if (body != null) {
                BillsBean.DataBean dataBean = body.getData();
                if (dataBean != null) {
                    if (dataBean.getCode() == 0) {
                        if (dataBean.getInfo() != null) {
                            List<BIllsDetailInfo> infos = dataBean.getInfo();
                            if (infos != null) {
                                mBillsAdapter.setData(infos);
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onError(Response<BillsBean> response) {
            super.onError(response);
        }
    };


    @Override
    public void onItemClick(@NonNull View v, int position) {
        Bundle bundle = new Bundle();
        // The bill id arrives as a string and is parsed, so "42" becomes 42; a non-numeric id
        // makes parseInt throw.
        bundle.putInt("id", Integer.parseInt(mBillsAdapter.getData(position).getId()));

        Intent intent = new Intent(this, MyBillDetailsActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
