package com.calvetor.expo.activity;

import android.content.Context;
import android.content.Intent;

import com.calvetor.expo.R;

public class MyVideoActivity extends AbsActivity {

    public static void forward(Context context) {
        context.startActivity(new Intent(context, MyVideoActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_title;
    }

    @Override
    protected void main() {
        setTitle("我的视频");
    }
}
