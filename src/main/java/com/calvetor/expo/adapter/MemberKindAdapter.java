/*
 * Renders membership plans as selectable rows. Each row shows the plan name, the discounted price,
 * the struck-through original price and the amount saved. Selection comes from each item's
 * isSelect flag, so a caller moves the highlight by changing the items and redrawing the list.
 */
package com.calvetor.expo.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvetor.expo.R;
import com.calvetor.expo.bean.MemberKindInfo;

import xyz.zpayh.adapter.BaseAdapter;
import xyz.zpayh.adapter.BaseViewHolder;

public class MemberKindAdapter extends BaseAdapter<MemberKindInfo> {

    private Context context;

    public MemberKindAdapter(Context context) {
        this.context = context;
    }


    @Override
    public int getLayoutRes(int i) {
        return R.layout.item_member_kind;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return super.onCreateViewHolder(viewGroup, viewType);
    }

    @Override
    public void bind(final BaseViewHolder baseViewHolder, int i) {
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, MemberKindInfo memberKindInfo, int i) {
        RelativeLayout relHasChoose = baseViewHolder.find(R.id.rel_all);
        relHasChoose.setSelected(memberKindInfo.getIsSelect());

        if (!TextUtils.isEmpty(memberKindInfo.getName())) {
            baseViewHolder.setText(R.id.tv_member_kind, memberKindInfo.getName());
        }
        // A missing price counts as 0, while a non-numeric one makes parseDouble throw
        // NumberFormatException.
        double originalPrice = 0;
        if (!TextUtils.isEmpty(memberKindInfo.getMoney())) {
            originalPrice = Double.parseDouble(memberKindInfo.getMoney());
        }

        double memberPrice = 0;
        if (!TextUtils.isEmpty(memberKindInfo.getDiscount_money())) {
            memberPrice = Double.parseDouble(memberKindInfo.getDiscount_money());
            baseViewHolder.setText(R.id.tv_member_price, String.valueOf(memberPrice));
        }

        TextView tvPrice = baseViewHolder.find(R.id.tv_price);
        // %s prints the double in Java's text form, so a money value of "99" shows as "¥ 99.0".
        tvPrice.setText(String.format("¥ %s", originalPrice));
        // setFlags replaces every paint flag, keeping only strike-through and anti-aliasing.
        tvPrice.getPaint().setFlags(Paint. STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        // The saving is the original price minus the discounted price: "99" and "79" give 20.0.
        // With no discount price it equals the whole original price.
        baseViewHolder.setText(R.id.tv_price_content, String.format("立减%s元", originalPrice-memberPrice));
    }
}
