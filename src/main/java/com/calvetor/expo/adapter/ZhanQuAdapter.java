/*
 * Binds each ListBean to an item_zhanqu row that shows only the bean's name.
 */
package com.calvetor.expo.adapter;

import android.content.Context;
import android.widget.TextView;

import com.calvetor.expo.R;
import com.calvetor.expo.bean.ZhanQuBean;

import xyz.zpayh.adapter.BaseAdapter;
import xyz.zpayh.adapter.BaseViewHolder;

public class ZhanQuAdapter extends BaseAdapter<ZhanQuBean.DataBean.ListBean> {
    private Context context;

    public ZhanQuAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutRes(int index) {
        return R.layout.item_zhanqu;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, ZhanQuBean.DataBean.ListBean data, int index) {
        TextView tv_zp_name = baseViewHolder.find(R.id.tv_zp_name);

        // The name is set as given; a null name leaves the row blank, since TextView shows null
        // text as empty.
        tv_zp_name.setText(data.getName());

    }

    @Override
    public void bind(BaseViewHolder baseViewHolder, int layoutRes) {

    }
}
