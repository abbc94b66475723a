/*
 * Fills each item_search_user row from a SearchUserBean: ImgLoader puts the avatar into the avatar
 * view, and the nickname and signature go into their text views. List handling and row clicks come
 * from RefreshAdapter.
 */
package com.calvetor.expo.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvetor.expo.R;
import com.calvetor.expo.bean.SearchUserBean;
import com.calvetor.expo.glide.ImgLoader;

/**
 * A user row of the follow, fans and audience lists: avatar, name and signature.
 */
public class SearchAdapter extends RefreshAdapter<SearchUserBean> {

    public SearchAdapter(Context context, int from) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_search_user;
    }

    @Override
    protected void bindView(View itemView, SearchUserBean bean) {
        // findViewById runs on every bind, as the base class keeps no per-row view cache.
        ImgLoader.displayAvatar(bean.getAvatar(), (ImageView) itemView.findViewById(R.id.avatar));
        ((TextView) itemView.findViewById(R.id.name)).setText(bean.getUserNiceName());
        ((TextView) itemView.findViewById(R.id.signature)).setText(bean.getSignature());
    }
}
