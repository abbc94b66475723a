package com.calvetor.expo.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.calvetor.expo.ApiTestBase;
import com.calvetor.expo.R;
import com.calvetor.expo.activity.LiveAudienceActivity;
import com.calvetor.expo.bean.LiveBean;
import com.tencent.rtmp.ui.TXCloudVideoView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class CheckLivePresenterTest extends ApiTestBase {

    private Activity host;

    @Before
    public void startHost() {
        host = Robolectric.setupActivity(Activity.class);
    }

    private ActivityController<LiveAudienceActivity> waitRoom() {
        Intent[] got = new Intent[1];
        waitUntil(() -> (got[0] = shadowOf(host).getNextStartedActivity()) != null);
        assertEquals(LiveAudienceActivity.class.getName(), got[0].getComponent().getClassName());
        return Robolectric.buildActivity(LiveAudienceActivity.class, got[0]).setup();
    }

    private static String playing(Activity room) {
        return ((TXCloudVideoView) room.findViewById(R.id.video_view)).getPlayUrl();
    }

    @Test
    public void pageLiveOpensTheRoomPlayingItsPullUrl() {
        new CheckLivePresenter(host).watchLive("{\"uid\":\"2\",\"stream\":\"2_1710000000\"}");
        Activity room = waitRoom().get();
        assertEquals("rtmp://127.0.0.1/live/2_1710000000", playing(room));
        assertEquals("展会现场直播", ((TextView) room.findViewById(R.id.titleView)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0f, room.findViewById(R.id.cover).getAlpha(), 0f);
        assertEquals(View.INVISIBLE, room.findViewById(R.id.loading).getVisibility());
    }

    @Test
    public void endedLiveShowsTheServersMessage() {
        new CheckLivePresenter(host).watchLive("{\"uid\":\"2\",\"stream\":\"gone\"}");
        waitForReplies();
        assertEquals("直播已结束", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void sharedLivePlaysUntilTheRoomCloses() {
        LiveBean bean = new LiveBean();
        bean.setPull("rtmp://127.0.0.1/live/shared");
        new CheckLivePresenter(host).watchShareLive(bean, "shareEnter", 0);
        ActivityController<LiveAudienceActivity> room = waitRoom();
        assertEquals("rtmp://127.0.0.1/live/shared", playing(room.get()));
        room.pause().stop().destroy();
        assertNull(playing(room.get()));
    }
}
