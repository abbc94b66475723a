/*
 * Tests CheckLivePresenter opening the live room from a plain host Activity. watchLive takes a
 * JSON string with uid and stream; waitStarted waits until the host starts LiveAudienceActivity
 * and returns that intent, which waitRoom builds and sets up. Tests read the room's player URL,
 * title, cover and loading views, goods popup, share text and member prompt, and one test drives
 * the room's lifecycle through its controller.
 */
package com.calvetor.expo.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;

import com.calvetor.expo.ApiTestBase;
import com.calvetor.expo.AppConfig;
import com.calvetor.expo.R;
import com.calvetor.expo.activity.LiveAudienceActivity;
import com.calvetor.expo.activity.SuperMemberActivity;
import com.calvetor.expo.bean.LiveBean;
import com.calvetor.expo.bean.UserBean;
import com.calvetor.expo.fragment.WebViewActivity;
import com.tencent.rtmp.ui.TXCloudVideoView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class CheckLivePresenterTest extends ApiTestBase {

    /**
     * A fresh plain Activity per test, used as the presenter's context so the intents it starts
     * are recorded on it.
     */
    private Activity host;

    @Before
    public void startHost() {
        host = Robolectric.setupActivity(Activity.class);
    }

    /**
     * Returns the controller rather than the activity so a test can pause, stop and destroy the
     * room.
     */
    private ActivityController<LiveAudienceActivity> waitRoom() {
        return Robolectric.buildActivity(LiveAudienceActivity.class, waitStarted(host, LiveAudienceActivity.class)).setup();
    }

    private static String playing(Activity room) {
        return ((TXCloudVideoView) room.findViewById(R.id.video_view)).getPlayUrl();
    }

    @Test
    public void pageLiveOpensTheRoomPlayingItsPullUrl() {
        Activity room = openRoom();
        // The pull URL ends with the stream id given to watchLive.
        assertEquals("rtmp://127.0.0.1/live/2_1710000000", playing(room));
        assertEquals("展会现场直播", ((TextView) room.findViewById(R.id.titleView)).getText().toString());
        // Advancing the main looper one second lets the cover fade out and the loading view hide.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0f, room.findViewById(R.id.cover).getAlpha(), 0f);
        assertEquals(View.INVISIBLE, room.findViewById(R.id.loading).getVisibility());
    }

    private Activity openRoom() {
        new CheckLivePresenter(host).watchLive("{\"uid\":\"2\",\"stream\":\"2_1710000000\"}");
        return waitRoom().get();
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void roomListsTheLivesExhibitsAndOpensTheirDetails() {
        Activity room = openRoom();
        room.findViewById(R.id.btn_goods).performClick();
        RecyclerView list = latestPopup().getContentView().findViewById(R.id.recyclerView);
        // The goods list fills asynchronously, so this polls until both rows exist.
        waitUntil(() -> list.getChildCount() == 2);
        assertEquals("小型挖掘机", ((TextView) list.getChildAt(0).findViewById(R.id.tv_zp_name)).getText().toString());
        list.getChildAt(0).performClick();
        Intent details = shadowOf(room).getNextStartedActivity();
        // The detail URL carries user id 1 and the exhibit id 3; opening it shows btn_more.
        assertEquals("http://api.example/displaysDetails?userId=1&id=3", details.getStringExtra("url"));
        Activity page = Robolectric.buildActivity(WebViewActivity.class, details).setup().get();
        assertEquals(View.VISIBLE, page.findViewById(R.id.btn_more).getVisibility());
    }

    @Test
    public void roomSharesTheLive() {
        Activity room = openRoom();
        room.findViewById(R.id.btn_share).performClick();
        // Compared as one exact string, so any change to the title, phrase or #-delimited tokens
        // fails it.
        assertEquals("展会现场直播 正在会展直播，快来看看吧！#Mg==#Ml8xNzEwMDAwMDAw#", sharedText(room));
    }

    @Test
    public void nonMemberIsPromptedAndCanJoin() {
        Activity room = openRoom();
        // The default user is not a member, so the prompt is already showing when the room opens.
        PopupWindow prompt = latestPopup();
        assertTrue(prompt.isShowing());
        prompt.getContentView().findViewById(R.id.iv_top).performClick();
        assertFalse(prompt.isShowing());
        assertEquals(SuperMemberActivity.class.getName(), shadowOf(room).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void memberIsNotPrompted() {
        UserBean member = new UserBean();
        member.setIsvip(1);
        AppConfig.getInstance().setUserBean(member);
        openRoom();
        // A null latest popup means no popup of any kind was shown.
        assertNull(latestPopup());
    }

    @Test
    public void endedLiveShowsTheServersMessage() {
        // Stream "gone" makes the server report the live as ended; the host shows its message and
        // starts nothing.
        new CheckLivePresenter(host).watchLive("{\"uid\":\"2\",\"stream\":\"gone\"}");
        waitForReplies();
        assertEquals("直播已结束", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void sharedLivePlaysUntilTheRoomCloses() {
        LiveBean bean = new LiveBean();
        bean.setPull("rtmp://127.0.0.1/live/shared");
        // watchShareLive plays the bean's pull URL directly, and destroying the room clears the
        // player's URL.
        new CheckLivePresenter(host).watchShareLive(bean, "shareEnter", 0);
        ActivityController<LiveAudienceActivity> room = waitRoom();
        assertEquals("rtmp://127.0.0.1/live/shared", playing(room.get()));
        room.pause().stop().destroy();
        assertNull(playing(room.get()));
    }
}
