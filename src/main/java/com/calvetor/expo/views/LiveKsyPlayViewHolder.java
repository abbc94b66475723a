/*
 * Plays a live stream URL through a TXLivePlayer that renders into a TXCloudVideoView. A blurred
 * cover and a loading view stay up until the player reports the event that hides them. init must
 * run first, because it finds the views and creates the player and config that play and startPlay
 * use. Player events arrive in onPlayEvent, where the stop events call stopPlayer and negative
 * events are shown as toasts. mPaused tracks the host lifecycle, mPausedPlay tracks explicit
 * pausePlay/resumePlay, and mEnd makes a late onPrepared release instead of resizing. changeToLeft
 * and changeToBig move the video and loading view between a half-width layout and a full-size one.
 */
package com.calvetor.expo.views;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ksyun.media.player.IMediaPlayer;
import com.calvetor.expo.R;
import com.calvetor.expo.glide.ImgLoader;
import com.calvetor.expo.interfaces.LifeCycleAdapter;
import com.calvetor.expo.utils.DpUtil;
import com.calvetor.expo.utils.L;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class LiveKsyPlayViewHolder extends LiveRoomPlayViewHolder implements ITXLivePlayListener {

    private static final String TAG = "LivePlayViewHolder";

    /**
     * Created in init only if absent, so repeated init calls reuse one player.
     */
    private TXLivePlayer mLivePlayer = null;
    private ViewGroup mRoot;
    private ViewGroup mSmallContainer;
    private ViewGroup mLeftContainer;
    private ViewGroup mRightContainer;
    private ViewGroup mPkContainer;
    private TXLivePlayConfig mPlayConfig;
    /**
     * Stream type passed to every startPlay; it stays RTMP live because nothing here assigns it.
     */
    private int mPlayType = TXLivePlayer.PLAY_TYPE_LIVE_RTMP;
    private boolean mHWDecode = false;
    private boolean mIsAcc = false;
    private int mCacheStrategy = 0;
    private int mCurrentRenderMode;
    private int mCurrentRenderRotation;
    private TXCloudVideoView mPlayerView;
    private View mLoading;
    private ImageView mCover;
    /**
     * mPaused follows the host lifecycle through onPause/onResume; mPausedPlay records a pausePlay
     * until resumePlay.
     */
    private boolean mPaused;
    private boolean mPausedPlay;
    private boolean mIsPlaying;
    private boolean mStarted;
    /**
     * Set by release; a later onPrepared sees it and releases again instead of resizing the video.
     */
    private boolean mEnd;

    public LiveKsyPlayViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_live_play;
    }

    @Override
    public void init() {
        mRoot = (ViewGroup) findViewById(R.id.root);
        mSmallContainer = (ViewGroup) findViewById(R.id.small_container);
        mLeftContainer = (ViewGroup) findViewById(R.id.left_container);
        mRightContainer = (ViewGroup) findViewById(R.id.right_container);
        mPkContainer = (ViewGroup) findViewById(R.id.pk_container);
        mLoading = findViewById(R.id.loading);
        mCover = (ImageView) findViewById(R.id.cover);
        mPlayConfig = new TXLivePlayConfig();
        if (mLivePlayer == null) {
            mLivePlayer = new TXLivePlayer(mContext);
        }
        mPlayerView = (TXCloudVideoView) findViewById(R.id.video_view);
        mPlayerView.setLogMargin(12, 12, 110, 60);
        mPlayerView.showLog(false);
        mIsPlaying = false;

        // These callbacks only update mPaused, except onDestroy, which tears the player down
        // through release.
        mLifeCycleListener = new LifeCycleAdapter() {

            @Override
            public void onResume() {
                if (!mPausedPlay && mPaused && mPlayerView != null) {

                }
                mPaused = false;
            }

            @Override
            public void onPause() {
                if (!mPausedPlay && mPlayerView != null) {

                }
                mPaused = true;
            }

            @Override
            public void onDestroy() {
                release();
            }
        };
    }

    @Override
    public void hideCover() {
        if (mCover != null) {
            // Fades the cover to transparent over 500 ms without changing its visibility, so
            // pausePlay and stopPlay reset alpha to 1.
            mCover.animate().alpha(0).setDuration(500).start();
        }
    }

    @Override
    public void setCover(String coverUrl) {
        if (mCover != null) {
            ImgLoader.displayBlur(coverUrl, mCover);
        }
    }

    @Override
    public void pausePlay() {
        // Acts once per pause: repeated calls do nothing until resumePlay clears mPausedPlay. The
        // cover is made fully opaque and visible over the video.
        if (!mPausedPlay) {
            mPausedPlay = true;
            if (!mPaused && mPlayerView != null) {

            }
            if (mCover != null) {
                mCover.setAlpha(1);
                if (mCover.getVisibility() != View.VISIBLE) {
                    mCover.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void resumePlay() {
        // Only undoes an earlier pausePlay, then fades the cover out.
        if (mPausedPlay) {
            mPausedPlay = false;
            if (!mPaused && mPlayerView != null) {

            }
            hideCover();
        }
    }


    /**
     * 主动拉流
     *
     * @param playUrl 播放地址
     * @return 是否开始播放
     */
    private boolean startPlay(String playUrl) {
        boolean started;
        // Every start re-binds the view, listener, decoding, rotation and render mode, so settings
        // changed since the last start take effect.
        mLivePlayer.setPlayerView(mPlayerView);
        mLivePlayer.setPlayListener(this);
        mLivePlayer.enableHardwareDecode(mHWDecode);
        mLivePlayer.setRenderRotation(mCurrentRenderRotation);
        mLivePlayer.setRenderMode(mCurrentRenderMode);
        // Message delivery is switched on so the player can raise the message event that
        // onPlayEvent turns into a toast.
        mPlayConfig.setEnableMessage(true);
        mLivePlayer.setConfig(mPlayConfig);
        int result = mLivePlayer.startPlay(playUrl, mPlayType);
        // The player's startPlay returns 0 on success; any other code becomes false.
        if (result != 0) {
            started = false;
        } else {
            started = true;
            Log.w("video render", "timetrack start play");
        }
        return started;
    }


    private void stopPlayer() {
        if (mLivePlayer != null) {
            mLivePlayer.stopRecord();
            // stopPlayer runs from onPlayEvent, so the listener is detached first. This keeps the
            // stop from feeding further events back here.
            mLivePlayer.setPlayListener(null);
            mLivePlayer.stopPlay(true);
        }
        // Cleared even when no player exists.
        mIsPlaying = false;
    }


    @Override
    public void onPlayEvent(int event, Bundle param) {
        String msg = "receive event: " + event + ", " + param.getString("EVT_MSG");
        Log.d(TAG, msg);
        switch (event) {
            // Hides the cover and the loading view; INVISIBLE keeps the loading view's space in
            // the layout.
            case 2004:
                hideCover();
                if (mLoading != null) {
                    mLoading.setVisibility(View.INVISIBLE);
                }
                break;
            // 断开连接或播放结束
            case -2301:
            case 2006:
                // Both codes stop and detach the player. -2301 is also negative, so its message is
                // toasted after the switch as well.
                stopPlayer();
                break;
            case 2007:
            case 2003:
                break;
            case 2009:
                // Logs the two integer parameters as width x height.
                Log.d(TAG, "size " + param.getInt("EVT_PARAM1") + "x" + param.getInt("EVT_PARAM2"));
                break;
            case 2011:
                return;
            // 收到消息，内容以 UTF-8 解码后提示
            case 2012:
                if (param != null) {
                    byte[] data = param.getByteArray("EVT_GET_MSG");
                    String SeiMessage = "";
                    // Missing or empty data, or a decoding failure, leaves the toast text empty.
                    if (data != null && data.length > 0) {
                        try {
                            SeiMessage = new String(data, "UTF-8");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    Toast.makeText(mContext, SeiMessage, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
        // Every negative event shows the player's message as a short toast, whether or not a case
        // above handled it.
        if (event < 0) {
            Toast.makeText(mContext, param.getString("EVT_MSG"), Toast.LENGTH_SHORT).show();
        }
    }

    protected String getNetStatusString(Bundle status) {
        // Builds four text lines of left-aligned, space-padded columns: widths 14/14/12, then four
        // of 8, then two pairs of 14. Longer values push the columns right rather than being cut.
        // QUE packs the audio|video cache, two cache sizes, the receive and play intervals, and
        // the cache threshold to one decimal.
        return String.format("%-14s %-14s %-12s\n%-8s %-8s %-8s %-8s\n%-14s %-14s\n%-14s %-14s",
                "CPU:" + status.getString("CPU_USAGE"),
                "RES:" + status.getInt("VIDEO_WIDTH") + "*" + status.getInt("VIDEO_HEIGHT"),
                "SPD:" + status.getInt("NET_SPEED") + "Kbps",
                "JIT:" + status.getInt("NET_JITTER"),
                "FPS:" + status.getInt("VIDEO_FPS"),
                "GOP:" + status.getInt("VIDEO_GOP") + "s",
                "ARA:" + status.getInt("AUDIO_BITRATE") + "Kbps",
                "QUE:" + status.getInt("AUDIO_CACHE") + "|" + status.getInt("VIDEO_CACHE") + "," + status.getInt("V_SUM_CACHE_SIZE") + "," + status.getInt("V_DEC_CACHE_SIZE") + "|" + status.getInt("AV_RECV_INTERVAL") + "," + status.getInt("AV_PLAY_INTERVAL") + "," + String.format("%.1f", status.getFloat("AUDIO_CACHE_THRESHOLD")),
                "VRA:" + status.getInt("VIDEO_BITRATE") + "Kbps",
                "SVR:" + status.getString("SERVER_IP"),
                "AUDIO:" + status.getString("AUDIO_PLAY_INFO"));
    }

    @Override
    public void onNetStatus(Bundle status) {
        getNetStatusString(status);
        // Logs a one-line summary of the same statistics.
        Log.d(TAG, "Current status, CPU:" + status.getString("CPU_USAGE") +
                ", RES:" + status.getInt("VIDEO_WIDTH") + "*" + status.getInt("VIDEO_HEIGHT") +
                ", SPD:" + status.getInt("NET_SPEED") + "Kbps" +
                ", FPS:" + status.getInt("VIDEO_FPS") +
                ", ARA:" + status.getInt("AUDIO_BITRATE") + "Kbps" +
                ", VRA:" + status.getInt("VIDEO_BITRATE") + "Kbps");
    }


    @Override
    public void play(String url) {
        startPlay(url);
        L.e(TAG, "play----url--->" + url);
    }

    @Override
    public void Rplay(String url) {

    }

    @Override
    public void release() {
        // mEnd is set before stopping so that a pending onPrepared releases instead of resizing;
        // mStarted goes back to false.
        mEnd = true;
        stopPlayer();
        mStarted = false;
        L.e(TAG, "release------->");
    }

    @Override
    public void stopPlay() {
        // Only restores the cover over the video; stopPlayer is not called here.
        if (mCover != null) {
            mCover.setAlpha(1);
            if (mCover.getVisibility() != View.VISIBLE) {
                mCover.setVisibility(View.VISIBLE);
            }
        }
    }

    public void onPrepared(IMediaPlayer mediaPlayer) {
        // A preparation that finishes after release just repeats the teardown.
        if (mEnd) {
            release();
            return;
        }
        mStarted = true;
        int width = mediaPlayer.getVideoWidth();
        int height = mediaPlayer.getVideoHeight();
        L.e(TAG, "流---width----->" + width);
        L.e(TAG, "流---height----->" + height);
        // Landscape or square streams get a height equal to the view's current width divided by
        // the aspect ratio, centered in the parent. For 1280x720 in a 1080 px wide view, r ≈ 1.778
        // and the height becomes 607. Portrait streams keep their layout params.
        if (width >= height) {
            // The cast requires the video view's parent to be a RelativeLayout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mPlayerView.getLayoutParams();
            float r = (float) width / (float) height;
            params.height = (int) ((float) (mPlayerView.getWidth()) / r);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            mPlayerView.requestLayout();
        }
        hideCover();
    }

    @Override
    public ViewGroup getSmallContainer() {
        return mSmallContainer;
    }

    @Override
    public ViewGroup getRightContainer() {
        return mRightContainer;
    }

    @Override
    public ViewGroup getPkContainer() {
        return mPkContainer;
    }

    @Override
    public void changeToLeft() {
        if (mPlayerView != null) {
            // The video takes half its current width and 250 dp of height, 130 dp from the top.
            // The new params drop earlier rules such as centering.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mPlayerView.getWidth() / 2, DpUtil.dp2px(250));
            params.setMargins(0, DpUtil.dp2px(130), 0, 0);
            mPlayerView.setLayoutParams(params);
        }
        if (mLoading != null && mLeftContainer != null) {
            ViewParent viewParent = mLoading.getParent();
            // A view can have only one parent, so the loading view is detached before it is added
            // elsewhere.
            if (viewParent != null) {
                ((ViewGroup) viewParent).removeView(mLoading);
            }
            // FrameLayout params require the left container to be a FrameLayout; the loading view
            // is centered at 24 dp square.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DpUtil.dp2px(24), DpUtil.dp2px(24));
            params.gravity = Gravity.CENTER;
            mLoading.setLayoutParams(params);
            mLeftContainer.addView(mLoading);
        }
    }

    @Override
    public void changeToBig() {
        if (mPlayerView != null) {
            // Back to filling the parent, with no margins or rules.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            mPlayerView.setLayoutParams(params);
        }
        if (mLoading != null && mRoot != null) {
            ViewParent viewParent = mLoading.getParent();
            if (viewParent != null) {
                ((ViewGroup) viewParent).removeView(mLoading);
            }
            // The loading view returns to the root, centered through RelativeLayout rules, which
            // reverses what changeToLeft did.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DpUtil.dp2px(24), DpUtil.dp2px(24));
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            mLoading.setLayoutParams(params);
            mRoot.addView(mLoading);
        }
    }
}
