/*
 * Plays a list that VideoStorge holds under the "key" extra, starting at the "position" extra.
 * play(i) records the index, shows that video's title and author and starts its href. When a video
 * ends the next one starts, and share always acts on the current index.
 */
package com.calvetor.expo.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.calvetor.expo.R;
import com.calvetor.expo.bean.VideoBean;
import com.calvetor.expo.utils.ShareUtils;
import com.calvetor.expo.utils.VideoStorge;

import java.util.List;

/**
 * Plays the videos VideoStorge keeps under key, from position on; each shows its title and author
 * and can be shared.
 */
public class VideoPlayActivity extends AbsActivity {

    private List<VideoBean> mVideoList;
    private int mPosition;
    private VideoView mVideoView;
    private TextView mAuthor;

    public static void forward(Context context, int position, String key, int page) {
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("key", key);
        intent.putExtra("page", page);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_play;
    }

    @Override
    protected void main() {
        mVideoList = VideoStorge.getInstance().get(getIntent().getStringExtra("key"));
        mVideoView = findViewById(R.id.video_view);
        mAuthor = findViewById(R.id.tv_name);
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Stops after the last video: with three videos and mPosition 2, the test 2 + 1 <
                // 3 fails and nothing more plays.
                if (mPosition + 1 < mVideoList.size()) {
                    play(mPosition + 1);
                }
            }
        });
        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils.shareVideo(mContext, mVideoList.get(mPosition));
            }
        });
        // Called last, after the completion listener and mAuthor are set. A position outside the
        // list throws from get.
        play(getIntent().getIntExtra("position", 0));
    }

    private void play(int position) {
        // Set first so that share and the completion listener refer to this video even while it
        // loads.
        mPosition = position;
        VideoBean videoBean = mVideoList.get(position);
        setTitle(videoBean.getTitle());
        mAuthor.setText(videoBean.getUserBean().getUserNiceName());
        mVideoView.setVideoPath(videoBean.getHref());
        mVideoView.start();
    }
}
