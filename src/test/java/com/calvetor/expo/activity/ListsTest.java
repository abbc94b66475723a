/*
 * Tests the follow, fans, audience and exhibitor list screens. Each is opened with a toUid extra
 * and filled from the server once waitForReplies returns. names joins the laid-out rows' name
 * texts with commas, and tapRow returns the Intent that a row click starts: a hall page carrying
 * the stored uid and token. Some tests change the stored uid or token through SpUtil to change
 * whose list it is, or to have the server refuse the request.
 */
package com.calvetor.expo.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvetor.expo.ApiTestBase;
import com.calvetor.expo.R;
import com.calvetor.expo.fragment.WebViewActivity;
import com.calvetor.expo.utils.SpUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ListsTest extends ApiTestBase {

    /**
     * Each list screen takes whose list to show from the toUid extra, which may be null.
     */
    private static <T extends Activity> T open(Class<T> cls, String toUid) {
        return Robolectric.buildActivity(cls, new Intent().putExtra("toUid", toUid)).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The names of the list's rows once the reply is in. */
    private static String names(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Only rows currently laid out are counted, so a long list yields its visible rows alone.
        waitForReplies();
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            // For example, two rows give "A,B" and no rows give the empty string.
            names.append(names.length() == 0 ? "" : ",")
                    .append(((TextView) list.getChildAt(i).findViewById(R.id.name)).getText());
        }
        return names.toString();
    }

    private static Intent tapRow(Activity activity, int row) {
        ((RecyclerView) activity.findViewById(R.id.recyclerView)).getChildAt(row).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void followListsTheFollowedUsersAndOpensTheTappedOnesHall() {
        FollowActivity activity = open(FollowActivity.class, UID);
        assertEquals("华东会展中心,明光陶瓷", names(activity));
        assertEquals("每年举办十余场专业展会", text(activity, R.id.signature));

        Intent next = tapRow(activity, 1);
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("明光陶瓷", next.getStringExtra("name"));
        // The hall URL carries the viewer's uid 1, the tapped user's id 3 as touid, and the stored
        // token.
        assertTrue(next.getStringExtra("url").matches("https://.*/exhibitionHallDetails\\?uid=1&touid=3&token=seed-token-1"));
    }

    /** The text RefreshView shows over an empty list. */
    private static String noData(Activity activity) {
        ViewGroup refreshView = activity.findViewById(R.id.refreshView);
        // The list must be empty first; child 1 of refreshView is then the text view it adds over
        // the empty list.
        assertEquals("", names(activity));
        return ((TextView) refreshView.getChildAt(1)).getText().toString();
    }

    @Test
    public void anEmptyFollowListSaysWhoseItIs() {
        assertEquals("TA还没有关注任何人", noData(open(FollowActivity.class, "2")));
        // Storing uid 2 and its token makes the same list the viewer's own, which changes the
        // wording.
        SpUtil.getInstance().setStringValue(SpUtil.UID, "2");
        SpUtil.getInstance().setStringValue(SpUtil.TOKEN, "seed-token-2");
        assertEquals("还没有关注任何人", noData(open(FollowActivity.class, "2")));
    }

    @Test
    public void fansListsThatUsersFans() {
        FansActivity activity = open(FansActivity.class, UID);
        assertEquals("粉丝", text(activity, R.id.titleView));
        assertEquals("明光陶瓷,李华", names(activity));
        assertTrue(tapRow(activity, 0).getStringExtra("url").matches("https://.*/exhibitionHallDetails\\?uid=1&touid=3&token=seed-token-1"));
    }

    @Test
    public void aRefusedRequestToastsWhyAndDoesNotClaimTheListIsEmpty() {
        SpUtil.getInstance().setStringValue(SpUtil.TOKEN, "stale");
        FansActivity activity = open(FansActivity.class, UID);
        assertEquals("", names(activity));
        assertEquals("您的登陆状态失效，请重新登陆！", ShadowToast.getTextOfLatestToast());
        // After a refusal, refreshView keeps its single child, so no empty-list text is added on
        // top of the toast.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.refreshView)).getChildCount());
        assertEquals("", names(open(GuanZhonActivity.class, UID)));
        // No loading dialog is left showing after the refused requests.
        assertFalse(spinnerShown());
    }

    /** Whether a loading dialog is up. */
    private static boolean spinnerShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing();
    }

    @Test
    public void audienceIsTitledByWhoseItIsAndLoadsTheNextPageAtTheEnd() {
        GuanZhonActivity own = open(GuanZhonActivity.class, UID);
        assertEquals("我的观众", text(own, R.id.titleView));
        assertEquals("明光陶瓷,李华", names(own));

        GuanZhonActivity other = open(GuanZhonActivity.class, "4");
        assertEquals("TA的观众", text(other, R.id.titleView));
        RecyclerView list = other.findViewById(R.id.recyclerView);
        waitForReplies();
        // The first page holds 20 rows for user 4; scrolling past the end requests the next page,
        // which adds one more.
        assertEquals(20, list.getAdapter().getItemCount());
        list.scrollBy(0, 100000);
        waitForReplies();
        assertEquals(21, list.getAdapter().getItemCount());
    }

    @Test
    public void audienceWithoutToUidLeavesTheListUnset() {
        // Without toUid the screen never sets an adapter, and leaves no spinner up.
        GuanZhonActivity activity = open(GuanZhonActivity.class, null);
        waitForReplies();
        assertNull(((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter());
        assertFalse(spinnerShown());
    }

    @Test
    public void exhibitorsOfTheExhibitionOpenTheirHall() {
        ZhanShangActivity activity = open(ZhanShangActivity.class, "1");
        assertEquals("展商", text(activity, R.id.titleView));
        assertEquals("明光陶瓷", names(activity));
        assertTrue(tapRow(activity, 0).getStringExtra("url").endsWith("uid=1&touid=3&token=seed-token-1"));
    }
}
