package com.calvetor.expo.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calvetor.expo.R;

/**
 * The anchor's live screen. Its camera and streaming are devices and services not rebuilt here: it
 * picks the exhibit shown in the live (OtheZhanPinActivity, type "0") and shows its id.
 */
public class LiveAnchorActivity extends AbsActivity {

    private static final int REQUEST_GOODS = 1;
    private TextView mGoods;

    public static void forward(Context context) {
        context.startActivity(new Intent(context, LiveAnchorActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_goods;
    }

    @Override
    protected void main() {
        setTitle(getTitleText());
        mGoods = findViewById(R.id.tv_goods);
        findViewById(R.id.btn_goods).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, OtheZhanPinActivity.class);
                intent.putExtra("type", getGoodsType());
                intent.putExtra("p", "1");
                startActivityForResult(intent, REQUEST_GOODS);
            }
        });
    }

    protected String getTitleText() {
        return "直播";
    }

    /**
     * The OtheZhanPinActivity type this screen picks for: "0", a live.
     */
    protected String getGoodsType() {
        return "0";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_GOODS && resultCode == 1000 && data != null) {
            mGoods.setText("展品：" + data.getStringExtra("id"));
        }
    }
}
