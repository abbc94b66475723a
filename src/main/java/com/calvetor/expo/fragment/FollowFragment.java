/*
 * Shows a paged list of the users a given uid follows, using a RefreshView whose DataHelper
 * supplies the adapter, fetches each page through HttpUtil.getFollowList and turns the server's
 * info strings into SearchUserBean objects. The uid arrives through the arguments bundle set by
 * newInstance and is read in onCreateView, before onViewCreated needs it. A loading dialog is
 * shown while the view is set up and dismissed when page data is processed. Tapping a row opens
 * that user's exhibition-hall page in WebViewActivity.
 */
package com.calvetor.expo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.calvetor.expo.AppConfig;
import com.calvetor.expo.R;
import com.calvetor.expo.adapter.RefreshAdapter;
import com.calvetor.expo.adapter.SearchAdapter;
import com.calvetor.expo.bean.SearchUserBean;
import com.calvetor.expo.custom.RefreshView;
import com.calvetor.expo.dialog.LoadDialog;
import com.calvetor.expo.http.HttpCallback;
import com.calvetor.expo.http.HttpUtil;
import com.calvetor.expo.interfaces.OnItemClickListener;

import java.util.Arrays;
import java.util.List;

/**
 * 关注
 */

public class FollowFragment extends Fragment {

    private RefreshView mRefreshView;
    private SearchAdapter mAdapter;
    private String mToUid;
    private LoadDialog loadDialog;

    /**
     * Stores toUid under the "uid" key, which onCreateView reads back; creating the fragment any
     * other way leaves mToUid null.
     */
    public static FollowFragment newInstance(String toUid){
        Bundle bundle = new Bundle();
        bundle.putString("uid",toUid);
        FollowFragment fragment = new FollowFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_follow_list,null);
        if (getArguments() != null){
            mToUid = getArguments().getString("uid");
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadDialog = new LoadDialog(getContext());
        loadDialog.show();
        mRefreshView = view.findViewById(R.id.refreshView);
        mRefreshView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // The own-list empty view is used only when toUid equals the logged-in uid; a null toUid
        // falls through to the other layout.
        if (AppConfig.getInstance().getUid().equals(mToUid)){
            mRefreshView.setNoDataLayoutId(R.layout.view_no_data_follow);
        }else {
            mRefreshView.setNoDataLayoutId(R.layout.view_no_data_follow_2);
        }
        mRefreshView.setDataHelper(new RefreshView.DataHelper<SearchUserBean>() {
            @Override
            public RefreshAdapter<SearchUserBean> getAdapter() {
                if (mAdapter == null){
                    // Created on the first request and reused on later refreshes, with its click
                    // listener attached at the same time.
                    mAdapter = new SearchAdapter(getActivity(),1002);
                    mAdapter.setOnItemClickListener(new OnItemClickListener<SearchUserBean>() {
                        @Override
                        public void onItemClick(SearchUserBean bean, int position) {
                            Intent i = new Intent(getActivity(), WebViewActivity.class);
                            i.putExtra("title", "  ");
                            i.putExtra("name",bean.getUserNiceName());
                            i.putExtra("url", "https://api.fairhall.example/exhibitionHallDetails?uid=" + AppConfig.getInstance().getUid()+"&touid="+bean.getId()+"&token="+AppConfig.getInstance().getToken());
                            getActivity().startActivity(i);
                        }
                    });
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // Forwards RefreshView's p and callback unchanged, with the fetch keyed by mToUid.
                HttpUtil.getFollowList(mToUid,p,callback);
            }

            @Override
            public List<SearchUserBean> processData(String[] info) {
                // Dismissed each time data is processed, so the dialog closes after the first
                // processed page.
                loadDialog.dismiss();
                // Arrays.toString joins the entries into a JSON array, so info {"{\"id\":1}",
                // "{\"id\":2}"} becomes [{"id":1}, {"id":2}], and an empty info becomes [], which
                // gives an empty list.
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
        // Called last, after the layout manager, the empty view and the data helper are in place.
        mRefreshView.initData();
    }
}
