/*
 * Plays one live room. The LiveBean arrives as Gson JSON, and main fills the title and anchor
 * name, shows the cover and starts a LiveKsyPlayViewHolder on the pull URL. It also wires the
 * exhibits and share buttons. The activity passes resume, pause and destroy to the holder's
 * lifecycle listener, so playback follows the screen. Users whose isvip is not 1 get a member
 * prompt on entry, and its join button opens SuperMemberActivity.
 */
package com.calvetor.expo.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvetor.expo.AppConfig;
import com.calvetor.expo.R;
import com.calvetor.expo.bean.LiveBean;
import com.calvetor.expo.dialog.LiveMemberPromptPopup;
import com.calvetor.expo.dialog.ZhanPinPopup;
import com.calvetor.expo.utils.ShareUtils;
import com.calvetor.expo.views.LiveKsyPlayViewHolder;
import com.calvetor.expo.views.LiveRoomPlayViewHolder;
import com.google.gson.Gson;

/**
 * The live room: the stream's cover and title, its anchor, and the player on the pull url; its
 * exhibits (ZhanPinPopup) and share. A user who is not a member is prompted to join once on entering.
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
        // Final so the click listeners below can read it. It is parsed from what forward wrote and
        // is the only source of room data.
        final LiveBean liveBean = new Gson().fromJson(getIntent().getStringExtra("liveBean"), LiveBean.class);
        setTitle(liveBean.getTitle());
        ((TextView) findViewById(R.id.tv_name)).setText(liveBean.getUserNiceName());
        // Set up inside main, so onResume, which runs after onCreate, already finds
        // mPlayViewHolder set.
        mPlayViewHolder = new LiveKsyPlayViewHolder(mContext, (ViewGroup) findViewById(R.id.play_container));
        mPlayViewHolder.init();
        mPlayViewHolder.setCover(liveBean.getThumb());
        mPlayViewHolder.play(liveBean.getPull());
        findViewById(R.id.btn_goods).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status 1: the live is on air, as every live this room plays.
                new ZhanPinPopup(LiveAudienceActivity.this, liveBean.getId(), "1").showPopupWindow();
            }
        });
        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share is built from the title, the anchor uid and the stream name, not from
                // the pull URL.
                ShareUtils.shareLive(LiveAudienceActivity.this, liveBean.getTitle(), liveBean.getUid(), liveBean.getStream());
            }
        });
        // Checked once, on entry. AppConfig returns a blank UserBean until getBaseInfo's reply is
        // stored, so a room opened that early checks the blank user.
        if (AppConfig.getInstance().getUserBean().getIsvip() != 1) {
            final LiveMemberPromptPopup prompt = new LiveMemberPromptPopup(this);
            prompt.setOnPopupEventListener(new LiveMemberPromptPopup.OnPopupEventListener() {
                @Override
                public void onDismissListener() {
                }

                @Override
                public void onEnterMemberListener() {
                    startActivity(new Intent(mContext, SuperMemberActivity.class));
                }
            });
            // Shown once the window is attached.
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    prompt.showPopupWindow();
                }
            });
        }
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
        // The holder is released after the activity's own teardown has run.
        mPlayViewHolder.getLifeCycleListener().onDestroy();
    }
}
