/*
 * Binds each product ListBean to an item_zhanpin row. The row shows a selection icon chosen from
 * the bean's isIs flag, the first picture of its album list loaded through Glide with a default
 * image on error, the title and the price.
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

public class ZhangPinAdapter extends BaseAdapter<ZhanPinBean.DataBean.ListBean> {
    private Context context;

    public ZhangPinAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutRes(int index) {
        return R.layout.item_zhanpin;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, ZhanPinBean.DataBean.ListBean data, int index) {
        ImageView iv_xz = baseViewHolder.find(R.id.iv_xz);

        // The icon reflects the flag at bind time, so after isIs is toggled the item must be
        // rebound for the icon to change.
        iv_xz.setImageResource(data.isIs() ? R.mipmap.icon_xuanzhong_ok : R.mipmap.icon_xuanzhong);
        ImageView iv_zp = baseViewHolder.find(R.id.iv_zp);
        TextView tv_zp_name = baseViewHolder.find(R.id.tv_zp_name);
        TextView tv_jiage = baseViewHolder.find(R.id.tv_jiage);

        String album_img = data.getAlbum_img();


        // album_img holds comma-separated URLs and only the first is loaded, e.g. "a.jpg,b.jpg"
        // gives "a.jpg". Without a comma the whole string is used, and a null value would throw.
        String imgUrl = album_img;
        if (album_img.contains(",")) {
            imgUrl = album_img.substring(0, album_img.indexOf(","));
        }

        Glide.with(context)
                .load(imgUrl)
                .error(R.mipmap.default_img)
                .into(iv_zp);
        tv_zp_name.setText(data.getTitle());
        tv_jiage.setText("￥" + data.getPrice());

    }

    @Override
    public void bind(BaseViewHolder baseViewHolder, int layoutRes) {

    }
}
