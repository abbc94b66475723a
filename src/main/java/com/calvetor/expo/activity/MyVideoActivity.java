/*
 * Shows only the title bar layout, titled 我的视频, with nothing else wired.
 */
package com.calvetor.expo.activity;

import com.calvetor.expo.R;

public class MyVideoActivity extends AbsActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.view_title;
    }

    @Override
    protected void main() {
        setTitle("我的视频");
    }
}
