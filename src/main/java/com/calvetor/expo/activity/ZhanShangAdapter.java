/*
 * Binds each ZhanShangBean to an item_zhan_shang row by writing its name into the name text view.
 * getLayoutId and bindView are the two pieces RefreshAdapter takes from this class.
 */
package com.calvetor.expo.activity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.calvetor.expo.R;
import com.calvetor.expo.adapter.RefreshAdapter;
import com.calvetor.expo.bean.ZhanShangBean;

/**
 * An exhibitor row: the name it joined the exhibition under.
 */
public class ZhanShangAdapter extends RefreshAdapter<ZhanShangBean> {

    public ZhanShangAdapter(Context context, int from) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_zhan_shang;
    }

    @Override
    protected void bindView(View itemView, ZhanShangBean bean) {
        ((TextView) itemView.findViewById(R.id.name)).setText(bean.getName());
    }
}
