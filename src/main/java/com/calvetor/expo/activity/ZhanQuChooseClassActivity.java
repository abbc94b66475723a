/*
 * Shows the exhibition areas of one hall in a list and hands the tapped one back to the caller as
 * an activity result. main reads the hall id from the "id" extra, makes this activity the
 * adapter's click listener, then requests the areas. The response fills the adapter only when its
 * code is 0. A tap puts the area's numeric id and name into the result Intent and closes the
 * screen.
 */
package com.calvetor.expo.activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lzy.okgo.model.Response;
import com.calvetor.expo.R;
import com.calvetor.expo.adapter.ZhanQuAdapter;
import com.calvetor.expo.bean.ZhanQuBean;
import com.calvetor.expo.http.HttpUtil;
import com.calvetor.expo.utils.JsonCallBack;

import xyz.zpayh.adapter.OnItemClickListener;

/**
 * 选择展区
 */

public class ZhanQuChooseClassActivity extends AbsActivity implements OnItemClickListener {

    private RecyclerView recyclerView;
    private ZhanQuAdapter zhanQuAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_zqlive_choose_class;
    }

    @Override
    protected void main() {
        setTitle("选择展区");
        final String zhId = getIntent().getStringExtra("id");

        recyclerView = findViewById(R.id.recyclerView);
        zhanQuAdapter = new ZhanQuAdapter(ZhanQuChooseClassActivity.this);
        zhanQuAdapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(ZhanQuChooseClassActivity.this));
        recyclerView.setAdapter(zhanQuAdapter);

        // Appending "" passes GetDistrict a String even when the extra is absent; in that case the
        // id becomes the text "null".
        HttpUtil.GetDistrict(zhId + "", new JsonCallBack<ZhanQuBean>() {
            @Override
            public void onSuccess(Response<ZhanQuBean> response) {
                super.onSuccess(response);

                // Any non-zero code leaves the list empty and shows nothing to the user.
                if (response.body().getData().getCode()==0){
                    zhanQuAdapter.setData(response.body().getData().getList());
                }
            }
        });

    }

    @Override
    public void onItemClick(@NonNull View view, int position) {
        ZhanQuBean.DataBean.ListBean data = zhanQuAdapter.getData(position);
        if (data != null) {
            Intent intent = new Intent();
            // Integer.parseInt throws NumberFormatException unless the area id is a decimal
            // integer, so the server's ids must be numeric.
            intent.putExtra("zqId",Integer.parseInt(data.getId()));
            intent.putExtra("zqName",data.getName());
            setResult(RESULT_OK, intent);
        }
        // finish runs even when no item was found. In that case setResult was never called, so the
        // caller gets RESULT_CANCELED with no data.
        finish();
    }
}
