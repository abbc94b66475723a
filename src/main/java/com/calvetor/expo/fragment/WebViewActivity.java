package com.calvetor.expo.fragment;

import android.content.Context;
import android.content.Intent;

import com.calvetor.expo.R;
import com.calvetor.expo.activity.AbsActivity;

public class WebViewActivity extends AbsActivity {

    public static void forward(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_title;
    }

    @Override
    protected void main() {
        setTitle(getIntent().getStringExtra("title"));
    }
}
