/*
 * Shows a paged list of the fans of the user in the "toUid" extra through RefreshView. The
 * DataHelper supplies the adapter, fetches page p with getFansList and parses each reply's info
 * strings into SearchUserBean rows. Tapping a row opens WebViewActivity on that fan's exhibition
 * hall page, with the signed-in uid and token in the query.
 */
package com.calvetor.expo.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.calvetor.expo.AppConfig;
import com.calvetor.expo.R;
import com.calvetor.expo.adapter.RefreshAdapter;
import com.calvetor.expo.adapter.SearchAdapter;
import com.calvetor.expo.bean.SearchUserBean;
import com.calvetor.expo.custom.RefreshView;
import com.calvetor.expo.fragment.WebViewActivity;
import com.calvetor.expo.http.HttpCallback;
import com.calvetor.expo.http.HttpUtil;
import com.calvetor.expo.interfaces.OnItemClickListener;

import java.util.Arrays;
import java.util.List;

/**
 * The fans of the extra "toUid"; a row opens that fan's exhibition hall.
 */
public class FansActivity extends AbsActivity {

    private SearchAdapter mAdapter;
    private String mToUid;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_list;
    }

    @Override
    protected void main() {
        setTitle("粉丝");
        mToUid = getIntent().getStringExtra("toUid");
        RefreshView refreshView = findViewById(R.id.refreshView);
        refreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        refreshView.setNoDataLayoutId(R.layout.view_no_data_fans);
        // The helper must be set before initData below, which starts the first load through it.
        refreshView.setDataHelper(new RefreshView.DataHelper<SearchUserBean>() {
            @Override
            public RefreshAdapter<SearchUserBean> getAdapter() {
                // Created once and reused across refreshes, so the click listener is attached only
                // once.
                if (mAdapter == null) {
                    mAdapter = new SearchAdapter(mContext, 1002);
                    mAdapter.setOnItemClickListener(new OnItemClickListener<SearchUserBean>() {
                        @Override
                        public void onItemClick(SearchUserBean bean, int position) {
                            Intent i = new Intent(mContext, WebViewActivity.class);
                            i.putExtra("title", "  ");
                            i.putExtra("name", bean.getUserNiceName());
                            // The uid and token are read from AppConfig at the moment of the tap
                            // and travel in the URL query.
                            i.putExtra("url", "https://api.fairhall.example/exhibitionHallDetails?uid=" + AppConfig.getInstance().getUid()
                                    + "&touid=" + bean.getId() + "&token=" + AppConfig.getInstance().getToken());
                            startActivity(i);
                        }
                    });
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                HttpUtil.getFansList(mToUid, p, callback);
            }

            @Override
            public List<SearchUserBean> processData(String[] info) {
                // Arrays.toString joins the info strings as "[a, b]". When each element is a JSON
                // object, for example {"id":"1"} and {"id":"2"}, this gives the array text
                // [{"id":"1"}, {"id":"2"}], which fastjson parses into two beans.
                return JSON.parseArray(Arrays.toString(info), SearchUserBean.class);
            }

            @Override
            public void onRefresh(List<SearchUserBean> list) {
            }

            @Override
            public void onNoData(boolean noData) {
            }

            @Override
            public void onLoadDataCompleted(int dataCount) {
            }
        });
        refreshView.initData();
    }

    @Override
    protected void onDestroy() {
        HttpUtil.cancel("getFollowList");
        super.onDestroy();
    }
}
