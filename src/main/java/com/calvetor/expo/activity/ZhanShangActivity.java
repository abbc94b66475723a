/*
 * Lists the exhibitors of one hall and opens an exhibitor's detail page in WebViewActivity when a
 * row is tapped. main returns early when the "toUid" extra is empty, which leaves mRefreshView
 * null and the screen unconfigured. Otherwise it turns off both pull-to-refresh and load-more, and
 * installs a DataHelper that supplies the adapter, fetches the list and parses it. onResume then
 * calls initData, so the list is fetched again each time the screen returns to the foreground.
 */
package com.calvetor.expo.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.calvetor.expo.AppConfig;
import com.calvetor.expo.R;
import com.calvetor.expo.adapter.RefreshAdapter;
import com.calvetor.expo.bean.ZhanShangBean;
import com.calvetor.expo.custom.RefreshView;
import com.calvetor.expo.fragment.WebViewActivity;
import com.calvetor.expo.http.HttpCallback;
import com.calvetor.expo.http.HttpUtil;
import com.calvetor.expo.interfaces.OnItemClickListener;

import java.util.Arrays;
import java.util.List;

/**
 * 展商
 */
public class ZhanShangActivity extends AbsActivity {
    private RefreshView mRefreshView;
    private ZhanShangAdapter mAdapter;
    /**
     * Hall id taken from the "toUid" extra and sent with every list request.
     */
    private String mZhId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_list;
    }

    @Override
    protected void main() {
        mZhId = getIntent().getStringExtra("toUid");
        if (TextUtils.isEmpty(mZhId)) {
            return;
        }
        mRefreshView = findViewById(R.id.refreshView);
        setTitle("展商");
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRefreshView.setLoadMoreEnable(false);
        mRefreshView.setRefreshEnable(false);
        mRefreshView.setDataHelper(new RefreshView.DataHelper<ZhanShangBean>() {
            @Override
            public RefreshAdapter<ZhanShangBean> getAdapter() {
                // The adapter is built once and then reused, so the repeated initData calls from
                // onResume keep the same adapter and click listener.
                if (mAdapter == null) {
                    mAdapter = new ZhanShangAdapter(mContext, 1002);
                    mAdapter.setOnItemClickListener(new OnItemClickListener<ZhanShangBean>() {
                        @Override
                        public void onItemClick(ZhanShangBean bean, int position) {
                            Intent intent = new Intent(mContext, WebViewActivity.class);
                            intent.putExtra("title", "  ");
                            intent.putExtra("name", bean.getName());
                            // The detail URL carries three query parameters: the current user's
                            // uid, the tapped exhibitor's uid and the session token, the first and
                            // last both read from AppConfig.
                            intent.putExtra("url", "https://api.fair.example/exhibitionHallDetails?uid=" + AppConfig.getInstance().getUid()+"&touid="+bean.getUid()+"&token="+AppConfig.getInstance().getToken());
                            mContext.startActivity(intent);
                        }
                    });
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // The page number p is ignored. Because load-more is disabled, each initData makes
                // one request that returns the whole list.
                HttpUtil.getJoinList( mZhId, callback);
            }

            @Override
            public List<ZhanShangBean> processData(String[] info) {
                // Arrays.toString joins the elements as "[a, b]". If each element is one JSON
                // object string, two objects become a single JSON array text, which parseArray
                // turns into two ZhanShangBean items.
                return JSON.parseArray(Arrays.toString(info), ZhanShangBean.class);
            }

            @Override
            public void onRefresh(List<ZhanShangBean> list) {

            }

            @Override
            public void onNoData(boolean noData) {

            }

            @Override
            public void onLoadDataCompleted(int dataCount) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // the list is only set up when a toUid was passed
        if (mRefreshView != null) {
            mRefreshView.initData();
        }
    }

    @Override
    protected void onDestroy() {
        HttpUtil.cancel("getFollowList");
        super.onDestroy();
    }
}
