/*
 * Drives the personal card screen through Robolectric for two view types and checks which rows it
 * fills or hides and what each tap starts. open builds the activity from an Intent, runs it
 * through setup and calls waitForReplies before returning, so the assertions that follow read the
 * text as it stands after those replies. text and assertShown then read views of that activity.
 * Type 0 with id 1 is expected to show every contact row plus the card and save entries. Type 1
 * with id 2 hides the empty rows and the card entry and offers a dial row instead.
 */
package com.calvetor.expo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.calvetor.expo.ApiTestBase;
import com.calvetor.expo.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PerPageCardActivityTest extends ApiTestBase {

    /**
     * Package-private and static so other tests in the package can reuse it. The extras are keyed
     * "type" (an int) and "id" (a String), and the tests depend on exactly these keys and types.
     */
    static PerPageCardActivity open(int type, String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PerPageCardActivity.class)
                .putExtra("type", type).putExtra("id", id);
        PerPageCardActivity activity = Robolectric.buildActivity(PerPageCardActivity.class, intent).setup().get();
        waitForReplies();
        return activity;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Each id must be exactly VISIBLE when shown is true and exactly GONE when it is false, so
     * INVISIBLE fails either way. With no ids, nothing is checked.
     */
    private static void assertShown(Activity activity, boolean shown, int... ids) {
        for (int id : ids) {
            assertEquals(shown ? View.VISIBLE : View.GONE, activity.findViewById(id).getVisibility());
        }
    }

    @Test
    public void typeZeroShowsTheCardWithTheEditEntry() {
        PerPageCardActivity activity = open(0, "1");
        assertEquals("杭州云展科技", text(activity, R.id.tv_nickname));
        assertEquals("13800000001", text(activity, R.id.tv_phone));
        assertEquals("100001", text(activity, R.id.tv_qq));
        assertEquals("zhangming@example.com", text(activity, R.id.tv_mail));
        assertEquals("www.example.com", text(activity, R.id.tv_url));
        assertEquals("浙江省杭州市西湖区文三路1号", text(activity, R.id.tv_location));
        assertShown(activity, true, R.id.rel_phone, R.id.rel_qq, R.id.rel_mail, R.id.rel_url, R.id.rel_location,
                R.id.rel_card, R.id.rel_save);
        assertShown(activity, false, R.id.rel_call, R.id.rel_email);

        // getNextStartedActivity returns null when nothing was started, so a missing start fails
        // with a NullPointerException at getComponent rather than with an assertion message.
        activity.findViewById(R.id.rel_card).performClick();
        assertEquals(EditProfileActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void typeOneHidesEmptyRowsAndDialsTheShownNumber() {
        PerPageCardActivity activity = open(1, "2");
        assertShown(activity, true, R.id.rel_phone, R.id.rel_location, R.id.rel_call);
        assertShown(activity, false, R.id.rel_qq, R.id.rel_mail, R.id.rel_url, R.id.rel_email, R.id.rel_card);

        // The dial intent carries the number of the shown phone row as a tel: URI, and the action
        // must be ACTION_DIAL.
        activity.findViewById(R.id.rel_call).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000002", dial.getDataString());
    }

    @Test
    public void saveWritesAJpegAndShareGoesToTheWeChatSdk() throws Exception {
        PerPageCardActivity activity = open(0, "1");
        activity.findViewById(R.id.rel_save).performClick();
        // The test expects exactly one file in expo/image under external storage, so one tap of
        // save must write exactly one image there.
        File folder = new File(Environment.getExternalStorageDirectory(), "expo/image");
        File[] files = folder.listFiles();
        assertEquals(1, files.length);
        // The name must be the card id, then _share_card_, then exactly 14 digits, then .jpg.
        assertTrue(files[0].getName().matches("1_share_card_\\d{14}\\.jpg"));
        try (FileInputStream in = new FileInputStream(files[0])) {
            // Reads two bytes and joins them high byte first: 0xFF then 0xD8 gives 0xFF << 8 |
            // 0xD8 = 0xFFD8.
            assertEquals(0xFFD8, in.read() << 8 | in.read());
        }
        // The toast embeds the folder's full path through File.toString.
        assertEquals("图片已保存到" + folder + "文件夹", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.rel_wechat).performClick();
        // No WeChat here: the SDK takes the request and refuses it at its app check.
        assertTrue(ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream()
                .anyMatch(item -> item.msg.contains("signature check failed")));
    }
}
