/*
 * Hosts a FollowFragment built for the "toUid" extra in the container view. The fragment shows the
 * list; this screen only sets the title 关注.
 */
package com.calvetor.expo.activity;

import com.calvetor.expo.R;
import com.calvetor.expo.fragment.FollowFragment;

/**
 * The users the extra "toUid" follows, in a FollowFragment.
 */
public class FollowActivity extends AbsActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_follow;
    }

    @Override
    protected void main() {
        setTitle("关注");
        getSupportFragmentManager().beginTransaction()
                .add(R.id.container, FollowFragment.newInstance(getIntent().getStringExtra("toUid")))
                .commit();
    }
}
