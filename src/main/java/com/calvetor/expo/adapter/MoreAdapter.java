/*
 * Fills the item_popup_more rows of a popup menu, giving each ItemDemand an icon and a label and
 * putting a divider between rows.
 */
package com.calvetor.expo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvetor.expo.R;
import com.calvetor.expo.bean.ItemDemand;

import xyz.zpayh.adapter.BaseAdapter;
import xyz.zpayh.adapter.BaseViewHolder;

public class MoreAdapter extends BaseAdapter<ItemDemand> {

    private Context context;

    public MoreAdapter(Context context) {
        this.context = context;
    }


    @Override
    public int getLayoutRes(int i) {
        return R.layout.item_popup_more;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return super.onCreateViewHolder(viewGroup, viewType);
    }

    @Override
    public void bind(final BaseViewHolder baseViewHolder, int i) {
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, ItemDemand itemDemand, int i) {
        baseViewHolder.setImage(R.id.iv_demand, itemDemand.getmImg());
        TextView tvDemand = baseViewHolder.find(R.id.tv_demand);
        tvDemand.setText(itemDemand.getmContent());
        // Only the label at position 2 is set selected. This is fixed by position, not by any
        // field of the item.
        tvDemand.setSelected(i == 2);

        // The divider is hidden on the first row so the menu doesn't begin with a line.
        baseViewHolder.setVisibility(R.id.view, i == 0 ? View.GONE : View.VISIBLE);
    }
}
