package com.calvetor.expo.activity;

import android.content.Context;
import android.content.Intent;

import com.calvetor.expo.R;

public class VideoPlayActivity extends AbsActivity {

    public static void forward(Context context, int position, String key, int page) {
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("key", key);
        intent.putExtra("page", page);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_title;
    }

    @Override
    protected void main() {
    }
}
