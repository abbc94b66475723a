package com.calvetor.expo.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calvetor.expo.ApiTestBase;
import com.calvetor.expo.R;
import com.calvetor.expo.activity.LiveAudienceActivity;
import com.calvetor.expo.activity.VideoPlayActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShareLookupTest extends ApiTestBase {

    private Activity host;

    @Before
    public void startHost() {
        host = Robolectric.setupActivity(Activity.class);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private Intent waitStarted(Class<?> cls) {
        Intent[] got = new Intent[1];
        waitUntil(() -> (got[0] = shadowOf(host).getNextStartedActivity()) != null);
        assertEquals(cls.getName(), got[0].getComponent().getClassName());
        return got[0];
    }

    @Test
    public void videoDialogShowsTheVideoAndOpensIt() {
        ShareLookupDialog dialog = new ShareLookupDialog(host, "1");
        dialog.show();
        waitUntil(() -> text(dialog.findViewById(R.id.tv_name)).equals("展馆全景导览"));
        assertEquals("华东会展中心", text(dialog.findViewById(R.id.tv_content)));
        dialog.findViewById(R.id.tv_lookup).performClick();
        assertEquals("shareEnter", waitStarted(VideoPlayActivity.class).getStringExtra("key"));
    }

    @Test
    public void unknownVideoShowsTheServersMessage() {
        new ShareLookupDialog(host, "99").show();
        waitForReplies();
        assertEquals("视频不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void livePopupShowsTheViewersAndOpensTheRoom() {
        ShareLookupPopup popup = new ShareLookupPopup(host, "2", "2_1710000000");
        popup.showPopupWindow();
        waitUntil(() -> text(popup.findViewById(R.id.tv_content)).equals("华东会展中心·36人在看"));
        assertEquals("展会现场直播", text(popup.findViewById(R.id.tv_name)));
        popup.findViewById(R.id.tv_lookup).performClick();
        assertTrue(waitStarted(LiveAudienceActivity.class).getStringExtra("liveBean").contains("rtmp://127.0.0.1/live/2_1710000000"));
    }
}
