/*
 * Shows each ShrRegion as a place row in a popup list, with the highlight taken from the region's
 * own status flag.
 */
package com.calvetor.expo.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.calvetor.expo.R;
import com.calvetor.expo.db.ShrRegion;

import xyz.zpayh.adapter.BaseAdapter;
import xyz.zpayh.adapter.BaseViewHolder;

public class RegionAdapter extends BaseAdapter<ShrRegion> {

    private Context context;

    public RegionAdapter(Context context) {
        this.context = context;
    }


    @Override
    public int getLayoutRes(int i) {
        return R.layout.item_popup_place;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, ShrRegion region, int i) {
        TextView tvPlace = baseViewHolder.find(R.id.tv_place);
        tvPlace.setText(region.getName());
        // The same isStatus value selects the label and shows the iv_place_selected image.
        // Changing a region's status and refreshing the list updates both together.
        tvPlace.setSelected(region.isStatus());

        baseViewHolder.setVisibility(R.id.iv_place_selected, region.isStatus() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void bind(BaseViewHolder baseViewHolder, int i) {
    }
}
