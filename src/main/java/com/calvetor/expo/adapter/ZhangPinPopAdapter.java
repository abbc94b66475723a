/*
 * Binds each product ListBean to an item_pop_zhanpin row showing the first album picture, the
 * title and the price, the same as ZhangPinAdapter but without the selection icon.
 */
package com.calvetor.expo.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calvetor.expo.R;
import com.calvetor.expo.bean.ZhanPinBean;

import xyz.zpayh.adapter.BaseAdapter;
import xyz.zpayh.adapter.BaseViewHolder;

public class ZhangPinPopAdapter extends BaseAdapter<ZhanPinBean.DataBean.ListBean> {
    private Context context;

    public ZhangPinPopAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutRes(int index) {
        return R.layout.item_pop_zhanpin;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, ZhanPinBean.DataBean.ListBean data, int index) {
        ImageView iv_zp = baseViewHolder.find(R.id.iv_zp);
        TextView tv_zp_name = baseViewHolder.find(R.id.tv_zp_name);
        TextView tv_jiage = baseViewHolder.find(R.id.tv_jiage);

        String album_img = data.getAlbum_img();


        // Only the text before the first comma is loaded, e.g. "a.jpg,b.jpg" gives "a.jpg";
        // album_img must not be null.
        String imgUrl = album_img;
        if (album_img.contains(",")) {
            imgUrl = album_img.substring(0, album_img.indexOf(","));
        }

        Glide.with(context)
                .load(imgUrl)
                .error(R.mipmap.default_img)
                .into(iv_zp);
        tv_zp_name.setText(data.getTitle());
        // The price is appended to a yuan sign as it is, with no number formatting.
        tv_jiage.setText("￥" + data.getPrice());
    }

    @Override
    public void bind(BaseViewHolder baseViewHolder, int layoutRes) {

    }

}
