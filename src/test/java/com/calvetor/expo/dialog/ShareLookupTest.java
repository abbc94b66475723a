/*
 * Puts text on the system clipboard, starts MainActivity, and checks whether a ShareLookupDialog
 * appears. Text with a share code between # signs must open the dialog and empty the clipboard.
 * The dialog then fills its name and content from the server reply, and its lookup button starts
 * the video player or the live room. Text whose # part is not a share code shows no dialog and
 * leaves the clipboard untouched.
 */
package com.calvetor.expo.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.calvetor.expo.ApiTestBase;
import com.calvetor.expo.R;
import com.calvetor.expo.activity.LiveAudienceActivity;
import com.calvetor.expo.activity.MainActivity;
import com.calvetor.expo.activity.VideoPlayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A share code in the clipboard, found when MainActivity resumes, and its ShareLookupDialog. */
public class ShareLookupTest extends ApiTestBase {

    /**
     * Initialised per test instance, after Robolectric has set up the application.
     */
    private final ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
            .getSystemService(Context.CLIPBOARD_SERVICE);
    private MainActivity main;

    /** Copies text, then starts the app; the dialog it shows, or null. */
    private Dialog resumeWith(String text) {
        clipboard.setPrimaryClip(ClipData.newPlainText("share", text));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // getLatestDialog gives null when no dialog was shown during this test.
        return ShadowDialog.getLatestDialog();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void videoCodeShowsTheVideoOnceAndOpensIt() {
        Dialog dialog = resumeWith("我在会展看到了视频《展馆全景导览》，快来看看吧！#MQ==#");
        assertTrue(dialog instanceof ShareLookupDialog);
        // An empty clip item means the code was taken, whereas plainTextShowsNothing expects the
        // original text to stay.
        assertEquals("", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The dialog is shown before the reply fills it, so the test polls until the name appears.
        waitUntil(() -> text(dialog.findViewById(R.id.tv_name)).equals("展馆全景导览"));
        assertEquals("华东会展中心", text(dialog.findViewById(R.id.tv_content)));
        dialog.findViewById(R.id.tv_lookup).performClick();
        // The started VideoPlayActivity must carry key "shareEnter".
        assertEquals("shareEnter", waitStarted(main, VideoPlayActivity.class).getStringExtra("key"));
    }

    @Test
    public void unknownVideoShowsTheServersMessage() {
        resumeWith("我在会展看到了视频《旧》，快来看看吧！#OTk=#");
        waitForReplies();
        // For an unknown video no lookup screen is expected; the server's message is shown as a
        // toast.
        assertEquals("视频不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void liveCodeShowsTheViewersAndOpensTheRoom() {
        Dialog dialog = resumeWith("展会现场直播 正在会展直播，快来看看吧！#Mg==#Ml8xNzEwMDAwMDAw#");
        // The content joins the place and the viewer count with a middle dot: 华东会展中心·36人在看.
        waitUntil(() -> text(dialog.findViewById(R.id.tv_content)).equals("华东会展中心·36人在看"));
        assertEquals("展会现场直播", text(dialog.findViewById(R.id.tv_name)));
        dialog.findViewById(R.id.tv_lookup).performClick();
        // The liveBean string extra only has to contain the stream address built from the shared
        // stream name.
        assertTrue(waitStarted(main, LiveAudienceActivity.class).getStringExtra("liveBean").contains("rtmp://127.0.0.1/live/2_1710000000"));
    }

    @Test
    public void plainTextShowsNothing() {
        assertNull(resumeWith("展位 #A12# 见"));
        assertEquals("展位 #A12# 见", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
