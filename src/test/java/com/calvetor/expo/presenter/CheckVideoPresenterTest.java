/*
 * Tests CheckVideoPresenter deciding how a video opens from a plain host Activity: free videos
 * start VideoPlayActivity at once, password rooms ask through an AlertDialog and pay rooms confirm
 * a coin price. Presenter calls reach ApiServer asynchronously, so tests wait with waitStarted for
 * the started intent or with waitDialog for the dialog. The pay-room test then reads the balance
 * back through HttpUtil.getBalance to check the deduction.
 */
package com.calvetor.expo.presenter;

import com.calvetor.apistub.ApiServer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import com.alibaba.fastjson.JSON;
import com.calvetor.expo.ApiTestBase;
import com.calvetor.expo.R;
import com.calvetor.expo.activity.MyCoinActivity;
import com.calvetor.expo.activity.VideoPlayActivity;
import com.calvetor.expo.bean.VideoBean;
import com.calvetor.expo.http.HttpCallback;
import com.calvetor.expo.http.HttpUtil;
import com.calvetor.expo.utils.VideoStorge;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class CheckVideoPresenterTest extends ApiTestBase {

    private Activity host;

    @Before
    public void startHost() {
        host = Robolectric.setupActivity(Activity.class);
    }

    /**
     * The dialog appears only after the server replies, so this polls until one exists.
     */
    private AlertDialog waitDialog() {
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void freeVideoOpensAtOnceAtItsPosition() {
        VideoBean bean = new VideoBean();
        bean.setType(1);
        // Type 1 starts the player without any request, and the key and position are passed
        // through unchanged.
        new CheckVideoPresenter(host).watchVideo(bean, "mine", 2, 1);
        Intent intent = waitStarted(host, VideoPlayActivity.class);
        assertEquals("mine", intent.getStringExtra("key"));
        assertEquals(2, intent.getIntExtra("position", -1));
    }

    @Test
    public void videoByIdPlaysItsHrefWithTitleAndAuthor() {
        new CheckVideoPresenter(host).watchVideoById("1");
        Activity play = Robolectric.buildActivity(VideoPlayActivity.class, waitStarted(host, VideoPlayActivity.class)).setup().get();
        // The video's href is resolved against the ApiServer base address.
        assertEquals(ApiServer.start() + "qiniu/v1.mp4", shadowOf((VideoView) play.findViewById(R.id.video_view)).getVideoPath());
        assertEquals("展馆全景导览", ((TextView) play.findViewById(R.id.titleView)).getText().toString());
        assertEquals("华东会展中心", ((TextView) play.findViewById(R.id.tv_name)).getText().toString());
        play.findViewById(R.id.btn_share).performClick();
        assertEquals("我在会展看到了视频《展馆全景导览》，快来看看吧！#MQ==#", sharedText(play));
    }

    @Test
    public void pageVideoIsCheckedAndOpenedAtItsPlaceInTheFeed() {
        // Videos 4, 3 (pay) and 2 (password) are newer, so the free video 1 comes fourth.
        new CheckVideoPresenter(host).watchVideo("{\"obj\":{\"source\":\"1\",\"addtime\":\"2024-03-10 10:00:00\",\"data\":{\"content\":{\"id\":\"1\"}}}}");
        Intent intent = waitStarted(host, VideoPlayActivity.class);
        // Position is zero-based, so 3 is the fourth entry of the list stored under the intent's
        // key.
        assertEquals(3, intent.getIntExtra("position", -1));
        assertEquals("1", VideoStorge.getInstance().get(intent.getStringExtra("key")).get(3).getId());
    }

    @Test
    public void passwordRoomOpensOnlyWithThePasswordTheServerTakes() {
        new CheckVideoPresenter(host).watchVideoById("2");
        AlertDialog dialog = waitDialog();
        EditText input = (EditText) shadowOf(dialog).getView();
        // An empty password is refused locally with a toast.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("请输入房间密码", ShadowToast.getTextOfLatestToast());
        input.setText("4321");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForReplies();
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // The server refuses "4321", so nothing is started.
        assertNull(shadowOf(host).getNextStartedActivity());
        new CheckVideoPresenter(host).watchVideoById("2");
        // A second watch builds a new dialog, so the test waits until the latest dialog is a
        // different object.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != dialog);
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(again).getView()).setText("1234");
        again.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitStarted(host, VideoPlayActivity.class);
    }

    @Test
    public void payRoomTakesThePriceFromTheCoins() {
        new CheckVideoPresenter(host).watchVideoById("5");
        AlertDialog dialog = waitDialog();
        // Video 5 is a pay room priced at 40.
        assertEquals("本教室为收费教室，需支付40钻石", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitStarted(host, VideoPlayActivity.class);
        String[] coin = new String[1];
        HttpUtil.getBalance(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                coin[0] = JSON.parseObject(info[0]).getString("coin");
            }
        });
        waitUntil(() -> coin[0] != null);
        // The balance read back after the confirmed purchase is 80.
        assertEquals("80", coin[0]);
    }

    @Test
    public void payRoomShortOfCoinsOpensMyCoins() {
        new CheckVideoPresenter(host).watchVideoById("4");
        // Video 4 costs more than the balance, so confirming opens the coin page instead of the
        // player.
        waitDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitStarted(host, MyCoinActivity.class);
    }
}
