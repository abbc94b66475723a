package com.calvetor.expo.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calvetor.expo.R;

/**
 * Publishing a video. Its recording and upload are devices and services not rebuilt here: it
 * picks the exhibit the video shows (OtheZhanPinActivity, type "1") and shows its id.
 */
public class VideoPublishActivity extends AbsActivity {

    private static final int REQUEST_GOODS = 1;
    private TextView mGoods;

    public static void forward(Context context) {
        context.startActivity(new Intent(context, VideoPublishActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_goods;
    }

    @Override
    protected void main() {
        setTitle("发布视频");
        mGoods = (TextView) findViewById(R.id.tv_goods);
        findViewById(R.id.btn_goods).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, OtheZhanPinActivity.class);
                intent.putExtra("type", "1");
                intent.putExtra("p", "1");
                startActivityForResult(intent, REQUEST_GOODS);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_GOODS && resultCode == 1000 && data != null) {
            mGoods.setText("展品：" + data.getStringExtra("id"));
        }
    }
}
