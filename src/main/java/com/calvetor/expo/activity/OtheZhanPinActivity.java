/*
 * Lets the user pick an exhibit from the published goods list and returns its id to the calling
 * activity. The list comes from getMyPublishedGoods for the page given in the "p" extra. Taps
 * toggle each item's selected flag (isIs), with at most one item selected at a time. The OK button
 * is shown only once a non-empty list arrives; it joins the ids of the selected items and returns
 * them under "id" with result code 1000, or finishes with no result when nothing is selected.
 */
package com.calvetor.expo.activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.lzy.okgo.model.Response;
import com.calvetor.expo.R;
import com.calvetor.expo.adapter.ZhangPinAdapter;
import com.calvetor.expo.bean.ZhanPinBean;
import com.calvetor.expo.http.HttpUtil;
import com.calvetor.expo.utils.JsonCallBack;
import com.calvetor.expo.utils.ToastUtil;

import java.util.List;

import xyz.zpayh.adapter.OnItemClickListener;

public class OtheZhanPinActivity extends AbsActivity implements OnItemClickListener {

    private RecyclerView recyclerView;
    private ZhangPinAdapter zhangPinAdapter;
    private String type;
    private TextView tvOk;
    /**
     * Passed unchanged from the "p" extra to the request.
     */
    private String page;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_othe_zhan_pin;
    }

    @Override
    protected void main() {
        recyclerView = findViewById(R.id.recyclerView);
        tvOk = findViewById(R.id.tv_ok);
        zhangPinAdapter = new ZhangPinAdapter(this);
        zhangPinAdapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(zhangPinAdapter);
        findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ids are joined with a trailing comma, so ids 7 and 9 give "7,9,", which is
                // trimmed below to "7,9"; because only one item can be selected, it is usually a
                // single id.
                StringBuilder stringBuffer = new StringBuilder();
                List<ZhanPinBean.DataBean.ListBean> data = zhangPinAdapter.getData();
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).isIs()) {
                        stringBuffer.append(data.get(i).getId());
                        stringBuffer.append(",");
                    }
                }
                // With nothing selected the activity finishes without calling setResult, so the
                // caller gets the default result.
                if (TextUtils.isEmpty(stringBuffer)) {

                    finish();
                } else {


                    // Removes the trailing comma left by the join loop.
                    stringBuffer.delete(stringBuffer.length() - 1, stringBuffer.length());


                    // The "type" extra only chooses which activity class the result intent names;
                    // both branches return result code 1000 with the same "id" extra.
                    if (type.equals("0")) {
                        Intent intent = new Intent(OtheZhanPinActivity.this, LiveAnchorActivity.class);
                        intent.putExtra("id", stringBuffer.toString());
                        setResult(1000, intent);

                    } else {

                        Intent intent = new Intent(OtheZhanPinActivity.this, VideoPublishActivity.class);
                        intent.putExtra("id", stringBuffer.toString());
                        setResult(1000, intent);
                    }
                    finish();
                }

            }
        });
        setTitle("选择展品");
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        page = intent.getStringExtra("p");

        HttpUtil.getMyPublishedGoods(page, new JsonCallBack<ZhanPinBean>() {
            @Override
            public void onSuccess(Response<ZhanPinBean> response) {
                super.onSuccess(response);
                Log.e("pwx", "onSuccess: " + response.body().toString());
                // A null data object yields a null list; a null or empty list leaves the OK button
                // hidden and the adapter unchanged.
                List<ZhanPinBean.DataBean.ListBean> list = response.body().getData() == null ? null : response.body().getData().getList();
                if (list != null && list.size() != 0) {
                    tvOk.setVisibility(View.VISIBLE);
                    zhangPinAdapter.setData(list);
                }
            }

            @Override
            public void onError(Response<ZhanPinBean> response) {
                super.onError(response);
            }
        });
    }

    @Override
    public void onItemClick(@NonNull View v, int position) {
        List<ZhanPinBean.DataBean.ListBean> data = zhangPinAdapter.getData();
        ZhanPinBean.DataBean.ListBean listBean = data.get(position);
        // Selecting an item is refused with a toast while another item is selected, so switching
        // exhibits needs the current one to be tapped off first; tapping a selected item clears
        // it.
        if (!listBean.isIs()) {
            for (int i = 0; i < data.size(); i++) {

                if (data.get(i).isIs()) {

                    ToastUtil.show("只能选择一个展品");
                    return;
                }
            }
            listBean.setIs(true);
        } else {
            listBean.setIs(false);
        }
        // Refreshes the whole list so that every row redraws its selection state.
        zhangPinAdapter.notifyDataSetChanged();
    }
}
