/*
 * Binds each bill record to an item_bills row showing a title, a formatted time and an amount,
 * with a divider view above every row but the first. All the work happens in convert; bind and
 * onCreateViewHolder add nothing to the base adapter.
 */
package com.calvetor.expo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.calvetor.expo.R;
import com.calvetor.expo.bean.BIllsDetailInfo;
import com.calvetor.expo.utils.StringUtil;

import xyz.zpayh.adapter.BaseAdapter;
import xyz.zpayh.adapter.BaseViewHolder;

public class BillsAdapter extends BaseAdapter<BIllsDetailInfo> {

    private Context context;

    public BillsAdapter(Context context) {
        this.context = context;
    }


    @Override
    public int getLayoutRes(int i) {
        return R.layout.item_bills;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return super.onCreateViewHolder(viewGroup, viewType);
    }

    @Override
    public void bind(final BaseViewHolder baseViewHolder, int i) {
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, BIllsDetailInfo bill, int position) {
        // The divider sits above its row, so hiding it at position 0 keeps the list from starting
        // with a line.
        baseViewHolder.setVisibility(R.id.view, position == 0 ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(bill.getOrigin_name())) {
            baseViewHolder.setText(R.id.tv_title, bill.getOrigin_name());
        } else {
            // Each field is reset to an empty string when its value is empty. Rows are reused, so
            // without this a row would keep the text of an earlier bill.
            baseViewHolder.setText(R.id.tv_title, "");
        }

        if (!TextUtils.isEmpty(bill.getAddtime())) {
            baseViewHolder.setText(R.id.tv_time, StringUtil.genTimeFormat(bill.getAddtime()));
        } else {
            baseViewHolder.setText(R.id.tv_time, "");
        }

        if (!TextUtils.isEmpty(bill.getMoney())) {
            baseViewHolder.setText(R.id.tv_money, bill.getMoney());
        } else {
            baseViewHolder.setText(R.id.tv_money, "");
        }
    }
}
