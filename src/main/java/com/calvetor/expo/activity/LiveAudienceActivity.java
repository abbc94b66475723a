package com.calvetor.expo.activity;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvetor.expo.R;
import com.calvetor.expo.bean.LiveBean;
import com.calvetor.expo.views.LiveKsyPlayViewHolder;
import com.calvetor.expo.views.LiveRoomPlayViewHolder;
import com.google.gson.Gson;

/**
 * The live room: the stream's cover and title, its anchor, and the player on the pull url.
 */
public class LiveAudienceActivity extends AbsActivity {

    private LiveRoomPlayViewHolder mPlayViewHolder;

    public static void forward(Context context, LiveBean liveBean) {
        Intent intent = new Intent(context, LiveAudienceActivity.class);
        intent.putExtra("liveBean", new Gson().toJson(liveBean));
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_audience;
    }

    @Override
    protected void main() {
        LiveBean liveBean = new Gson().fromJson(getIntent().getStringExtra("liveBean"), LiveBean.class);
        setTitle(liveBean.getTitle());
        ((TextView) findViewById(R.id.tv_name)).setText(liveBean.getUserNiceName());
        mPlayViewHolder = new LiveKsyPlayViewHolder(mContext, (ViewGroup) findViewById(R.id.play_container));
        mPlayViewHolder.init();
        mPlayViewHolder.setCover(liveBean.getThumb());
        mPlayViewHolder.play(liveBean.getPull());
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPlayViewHolder.getLifeCycleListener().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPlayViewHolder.getLifeCycleListener().onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPlayViewHolder.getLifeCycleListener().onDestroy();
    }
}
