package com.calvetor.expo.activity;

import android.content.Context;
import android.content.Intent;

import com.calvetor.expo.R;

public class SettingActivity extends AbsActivity {

    public static void forward(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_title;
    }

    @Override
    protected void main() {
        setTitle("设置");
    }
}
