/*
 * Shows a paged list of users fetched by HttpUtil.getAudienceList for the user id passed in the
 * "toUid" extra. The RefreshView drives the list through the DataHelper: it takes the adapter from
 * getAdapter, calls loadData with a page number, and turns each reply into SearchUserBean items
 * through processData. The title and the empty-list layout depend on whether toUid is the
 * signed-in user's own uid. onResume calls initData, so the list is requested again whenever the
 * activity comes back to the front. Tapping a row opens WebViewActivity with that user's nickname
 * and a page address built for the tapped user.
 */
package com.calvetor.expo.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.calvetor.expo.AppConfig;
import com.calvetor.expo.R;
import com.calvetor.expo.adapter.RefreshAdapter;
import com.calvetor.expo.adapter.SearchAdapter;
import com.calvetor.expo.bean.SearchUserBean;
import com.calvetor.expo.custom.RefreshView;
import com.calvetor.expo.dialog.LoadDialog;
import com.calvetor.expo.fragment.WebViewActivity;
import com.calvetor.expo.http.HttpCallback;
import com.calvetor.expo.http.HttpUtil;
import com.calvetor.expo.interfaces.OnItemClickListener;

import java.util.Arrays;
import java.util.List;

/**
 * 我的观众
 */

public class GuanZhonActivity extends AbsActivity {

    /**
     * Stays null unless main found a non-empty toUid, and onResume relies on that null to skip
     * loading.
     */
    private RefreshView mRefreshView;
    /**
     * Built on the first getAdapter call and returned unchanged on later calls.
     */
    private SearchAdapter mAdapter;
    private String mToUid;
    private LoadDialog loadDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_list;
    }

    @Override
    protected void main() {
        // The whole list is set up, and the loading dialog shown, only when a non-empty "toUid"
        // extra is present. Otherwise mRefreshView stays null and onResume loads nothing.
        mToUid = getIntent().getStringExtra("toUid");
        loadDialog = new LoadDialog(this);

        if (!TextUtils.isEmpty(mToUid)) {
            loadDialog.show();
            mRefreshView = findViewById(R.id.refreshView);
            // Matching the signed-in uid selects the "my" title and empty layout; any other uid
            // gets the "TA" variants.
            if (mToUid.equals(AppConfig.getInstance().getUid())) {
                setTitle("我的观众");
                mRefreshView.setNoDataLayoutId(R.layout.view_no_data_follow);
            } else {
                setTitle("TA的观众");
                mRefreshView.setNoDataLayoutId(R.layout.view_no_data_follow_2);
            }
            mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            mRefreshView.setDataHelper(new RefreshView.DataHelper<SearchUserBean>() {
                @Override
                public RefreshAdapter<SearchUserBean> getAdapter() {
                    // The null check keeps a single adapter and a single click listener however
                    // often the RefreshView asks for the adapter.
                    if (mAdapter == null) {
                        mAdapter = new SearchAdapter(mContext, 1002);
                        mAdapter.setOnItemClickListener(new OnItemClickListener<SearchUserBean>() {
                            @Override
                            public void onItemClick(SearchUserBean bean, int position) {
                                Intent i = new Intent(mContext, WebViewActivity.class);
                                i.putExtra("title","  ");
                                i.putExtra("name", bean.getUserNiceName());
                                // The address carries the current user's uid and token together
                                // with the tapped user's id from bean.getId().
                                i.putExtra("url", "https://api.example/exhibitionHallDetails?uid="
                                        + AppConfig.getInstance().getUid() + "&touid=" + bean.getId() + "&token="
                                        + AppConfig.getInstance().getToken());
                                mContext.startActivity(i);
                            }
                        });
                    }
                    return mAdapter;
                }

                @Override
                public void loadData(int p, final HttpCallback callback) {
                    // Any reply closes the loading dialog, a refused or failed one too.
                    HttpUtil.getAudienceList(mToUid, p, new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String[] info) {
                            loadDialog.dismiss();
                            callback.onSuccess(code, msg, info);
                        }

                        @Override
                        public void onError() {
                            loadDialog.dismiss();
                            callback.onError();
                        }
                    });
                }

                @Override
                public List<SearchUserBean> processData(String[] info) {
                    // loadData has closed the loading dialog by now; this dismiss, like those of
                    // later pages, does nothing more.
                    loadDialog.dismiss();
                    // Arrays.toString wraps the entries in brackets and joins them with ", ", so
                    // two JSON objects {a} and {b} become "[{a}, {b}]", which parses as a JSON
                    // array.
                    return JSON.parseArray(Arrays.toString(info), SearchUserBean.class);
                }

                // These three events need no extra work in this screen.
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
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after main.
        if (mRefreshView != null) {
            mRefreshView.initData();
        }
    }

    @Override
    protected void onDestroy() {
        // Requests under this tag are cancelled before the activity is torn down.
        HttpUtil.cancel("getFollowList");
        super.onDestroy();
    }

}
