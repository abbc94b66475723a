/*
 * Shows a bottom-anchored popup listing exhibit items for one zbId and status. The constructor
 * sets gravity and minimum width, then binds the RecyclerView and requests the list, and a
 * successful response replaces the adapter's data. Tapping a row opens WebViewActivity on a detail
 * page whose URL combines the uid from AppConfig with that row's id.
 */
package com.calvetor.expo.dialog;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;

import com.lzy.okgo.model.Response;
import com.calvetor.expo.AppConfig;
import com.calvetor.expo.AppContext;
import com.calvetor.expo.R;
import com.calvetor.expo.adapter.ZhangPinPopAdapter;
import com.calvetor.expo.bean.ZhanPinBean;
import com.calvetor.expo.fragment.WebViewActivity;
import com.calvetor.expo.http.HttpUtil;
import com.calvetor.expo.utils.JsonCallBack;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

import xyz.zpayh.adapter.OnItemClickListener;

public class ZhanPinPopup extends BasePopupWindow  {
    private Context mContext;
    private RecyclerView recyclerView;
    private ZhangPinPopAdapter zhangPinAdapter;
    private String zbId;
    private String status;

    public ZhanPinPopup(Context context, String zbId, String status) {
        super(context);
        mContext = context;
        this.zbId = zbId;
        this.status = status;
        setPopupGravity(Gravity.BOTTOM);
        // The minimum width is taken from AppContext.width, so the popup is at least that wide.
        setMinWidth(AppContext.width);
        initView();
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.zhanpin_pop_window);
    }

    private void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        zhangPinAdapter = new ZhangPinPopAdapter(mContext);
        zhangPinAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull View itemView, int position) {
                // Reads the adapter's data at click time, so the position indexes the list last
                // given to setData.
                List<ZhanPinBean.DataBean.ListBean> dataBeans = zhangPinAdapter.getData();
                //展品详情
                Intent i = new Intent(mContext, WebViewActivity.class);
                i.putExtra("title", "展品详情");
                i.putExtra("name",dataBeans.get(position).getTitle());
                // The page URL carries the AppConfig uid and the tapped item's id as query
                // parameters.
                i.putExtra("url", "http://api.example/displaysDetails?userId=" + AppConfig.getInstance().getUid() + "&id=" + dataBeans.get(position).getId());
                mContext.startActivity(i);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(zhangPinAdapter);
        // Only success is handled; on failure the list keeps whatever the adapter already holds.
        HttpUtil.getMyPublishedGoods(zbId, status, new JsonCallBack<ZhanPinBean>() {
            @Override
            public void onSuccess(Response<ZhanPinBean> response) {
                super.onSuccess(response);
                ZhanPinBean bean = response.body();
                // setData replaces the adapter's list with the response's items.
                zhangPinAdapter.setData(bean.getData().getList());
            }
        });
    }
}
