/*
 * Adds MeHomeFragment to a SettingActivity host and checks the profile header, the member card,
 * and where each menu row and button leads. Tests that change the stored uid and token do so
 * before showTab, and showTab waits for replies before any view is read. With the default user 1
 * the card shows no membership. After setFreeUserVip the same user sees an expiry prompt and the
 * card opens SuperMemberActivity. User 5, who has no status, gets the no-member card. User 4, who
 * is not certified, is sent to the real-name page from both the hall entry and the member card.
 */
package com.calvetor.expo.fragment.homefragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calvetor.expo.ApiTestBase;
import com.calvetor.expo.R;
import com.calvetor.expo.activity.ChatActivity;
import com.calvetor.expo.activity.EditProfileActivity;
import com.calvetor.expo.activity.FansActivity;
import com.calvetor.expo.activity.FollowActivity;
import com.calvetor.expo.activity.GuanZhonActivity;
import com.calvetor.expo.activity.MyBillActivity;
import com.calvetor.expo.activity.PerPageCardActivity;
import com.calvetor.expo.activity.SettingActivity;
import com.calvetor.expo.activity.SuperMemberActivity;
import com.calvetor.expo.bean.FreeUserVipBean;
import com.calvetor.expo.fragment.WebViewActivity;
import com.calvetor.expo.http.HttpUtil;
import com.calvetor.expo.utils.JsonCallBack;
import com.calvetor.expo.utils.SpUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MeHomeFragmentTest extends ApiTestBase {

    private SettingActivity host;
    private View root;

    private void showTab() {
        // SettingActivity only hosts the fragment. commitNow adds it synchronously to the content
        // view, so getView is not null right away.
        host = Robolectric.setupActivity(SettingActivity.class);
        MeHomeFragment fragment = new MeHomeFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        root = fragment.getView();
        waitForReplies();
    }

    private String text(int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private Intent tap(int id) {
        root.findViewById(id).performClick();
        return shadowOf(host).getNextStartedActivity();
    }

    private Intent tapMenu(int position) {
        RecyclerView menu = root.findViewById(R.id.recyclerView);
        // Scrolls first because findViewHolderForAdapterPosition gives null for rows that are not
        // laid out; the idle runs the layout the scroll posts.
        menu.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        menu.findViewHolderForAdapterPosition(position).itemView.performClick();
        return shadowOf(host).getNextStartedActivity();
    }

    private static void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void showsTheUserAndOpensEachMenuEntry() {
        showTab();
        assertEquals("杭州云展科技", text(R.id.name));
        assertEquals("专注建材展示二十年", text(R.id.id_val));
        assertEquals("暂未开通会员", text(R.id.tv_member_content));
        assertEquals("立即开通", text(R.id.tv_member_prompt));

        Intent hall = tapMenu(0);
        assertOpens(WebViewActivity.class, hall);
        assertEquals("我的云展厅", hall.getStringExtra("title"));
        // The hall address carries uid, token and touid, all of them user 1 here.
        assertTrue(hall.getStringExtra("url").matches("https://.*/exhibitionHallDetails\\?uid=1&token=seed-token-1&touid=1"));
        assertTrue(tapMenu(1).getStringExtra("url").endsWith("joinAttention?uid=1&status=1"));
        assertEquals("我的收藏", tapMenu(2).getStringExtra("title"));
        Intent follow = tapMenu(3);
        assertOpens(FollowActivity.class, follow);
        assertEquals("1", follow.getStringExtra("toUid"));
        assertOpens(MyBillActivity.class, tapMenu(4));
        assertOpens(SettingActivity.class, tapMenu(5));
        Intent card = tapMenu(6);
        assertOpens(PerPageCardActivity.class, card);
        // The card entry opens type 0 with the user's own id, the case PerPageCardActivityTest
        // shows with an edit entry.
        assertEquals(0, card.getIntExtra("type", -1));
        assertEquals("1", card.getStringExtra("id"));

        // Each pair is a view id and the screen its tap must start; the loop casts the boxed id
        // back to Integer.
        Object[][] buttons = {{R.id.lv_my_info, EditProfileActivity.class}, {R.id.btn_live, FollowActivity.class},
                {R.id.btn_follow, FansActivity.class}, {R.id.btn_fans, GuanZhonActivity.class}, {R.id.iv_xiaoxi, ChatActivity.class}};
        for (Object[] button : buttons) {
            assertOpens((Class<?>) button[1], tap((Integer) button[0]));
        }
    }

    @Test
    public void aCertifiedMemberOpensSuperMember() {
        // The reply is ignored; the test only waits for the request to finish before showing the
        // tab.
        HttpUtil.setFreeUserVip("1", new JsonCallBack<FreeUserVipBean>() {
        });
        waitForReplies();
        showTab();
        assertEquals("超级会员尊享高清视频显示", text(R.id.tv_member_content));
        // The prompt gives the days left before expiry.
        assertEquals("7天后到期", text(R.id.tv_member_prompt));
        assertOpens(SuperMemberActivity.class, tap(R.id.rel_member));
    }

    @Test
    public void aUserWithoutAStatusStillGetsTheMemberCard() {
        // Changes the stored uid and token before the tab is shown, so the tab loads user 5.
        SpUtil.getInstance().setStringValue(SpUtil.UID, "5");
        SpUtil.getInstance().setStringValue(SpUtil.TOKEN, "seed-token-5");
        showTab();
        assertEquals("暂未开通会员", text(R.id.tv_member_content));
        assertEquals("立即开通", text(R.id.tv_member_prompt));
    }

    @Test
    public void anUncertifiedUserIsSentToTheRealNamePage() {
        SpUtil.getInstance().setStringValue(SpUtil.UID, "4");
        SpUtil.getInstance().setStringValue(SpUtil.TOKEN, "seed-token-4");
        showTab();
        assertEquals("李华", text(R.id.name));
        // The expected address ends with & and carries no uid or token.
        String auth = "http://web.example/index.php?g=Appapi&m=Auth&a=index&";
        assertEquals(auth, tapMenu(0).getStringExtra("url"));

        // No screen starts here; instead a dialog asks for certification, and its confirm must
        // start the same Auth address and close the dialog.
        assertEquals(null, tap(R.id.rel_member));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        View view = shadowOf(dialog).getView();
        assertEquals("您尚未通过认证，去认证", ((TextView) view.findViewById(R.id.tv_text)).getText().toString());
        view.findViewById(R.id.tv_true).performClick();
        assertEquals(auth, shadowOf(host).getNextStartedActivity().getStringExtra("url"));
        assertFalse(dialog.isShowing());
    }
}
