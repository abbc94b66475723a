/*
 * Opens the exhibit details WebViewActivity with a url ending in the exhibit id, taps its more
 * button and then a row of the popup, and checks share, edit and delete. The test object registers
 * on the default EventBus around each test, so ShuaXinEvent posts are collected in refreshes.
 * Delete goes through a confirmation dialog. A confirmed delete must finish the page, post one
 * refresh and leave only exhibit 2 in the list HttpUtil returns. A refused delete of exhibit 3
 * shows a toast and keeps the page open.
 */
package com.calvetor.expo.dialog;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;

import com.calvetor.expo.ApiTestBase;
import com.calvetor.expo.R;
import com.calvetor.expo.activity.FaBuZhanPinActivity;
import com.calvetor.expo.bean.ZhanPinBean;
import com.calvetor.expo.event.ShuaXinEvent;
import com.calvetor.expo.fragment.WebViewActivity;
import com.calvetor.expo.http.HttpUtil;
import com.calvetor.expo.utils.JsonCallBack;
import com.lzy.okgo.model.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

/** The exhibit details page (展品详情) and the actions of its more control (MorePopup). */
public class ExhibitPopupsTest extends ApiTestBase {

    /**
     * The exhibit id is appended to this address, and the edit intent and the delete are expected
     * to carry that id.
     */
    private static final String URL = "http://127.0.0.1/displaysDetails?userId=1&id=";
    private final List<ShuaXinEvent> refreshes = new ArrayList<>();
    private WebViewActivity page;

    @Subscribe
    public void onRefresh(ShuaXinEvent e) {
        refreshes.add(e);
    }

    @Before
    public void register() {
        EventBus.getDefault().register(this);
    }

    /**
     * The default EventBus is a process-wide singleton, so without unregistering, an old test
     * instance would keep receiving events.
     */
    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Opens exhibit id's details page as AndroidInterface.goExhibitsDetails does, then taps its more
     * control and the popup's row (0 share, 1 edit, 2 delete).
     */
    private void tapMore(String id, int row) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("title", "展品详情").putExtra("name", "仿古地砖").putExtra("url", URL + id);
        page = Robolectric.buildActivity(WebViewActivity.class, i).setup().get();
        page.findViewById(R.id.btn_more).performClick();
        // The popup is taken from the application's shadow right after the click. The looper is
        // then idled so its RecyclerView lays out the rows, which are clicked by child index.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        shadowOf(getMainLooper()).idle();
        ((RecyclerView) popup.getContentView().findViewById(R.id.recyclerview)).getChildAt(row).performClick();
    }

    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_true).performClick();
    }

    private Intent started() {
        return shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void sharesTheNameAndTheShareUrl() {
        tapMore("1", 0);
        // sharedText is inherited. The text is the name, then CRLF, then a shareDisplaysDetails
        // address with the same userId and id.
        assertEquals("仿古地砖\r\nhttp://127.0.0.1/shareDisplaysDetails?userId=1&id=1", sharedText(page));
    }

    @Test
    public void editOpensThePublishScreenOnTheExhibit() {
        tapMore("2", 1);
        Intent i = started();
        assertEquals(FaBuZhanPinActivity.class.getName(), i.getComponent().getClassName());
        // The id arrives as int 2 even though the page got it as the string "2"; the type extra
        // must be 1.
        assertEquals(2, i.getIntExtra("id", 0));
        assertEquals(1, i.getIntExtra("type", 0));
    }

    @Test
    public void confirmedDeleteRemovesTheExhibitAndCloses() {
        tapMore("1", 2);
        confirm();
        // waitUntil polls until the page is finishing, and the refresh count is checked only after
        // that.
        waitUntil(page::isFinishing);
        assertEquals(1, refreshes.size());
        List<String> left = new ArrayList<>();
        // Asks for user 1's goods after the delete. left is filled only in onSuccess, so a failed
        // request leaves it empty and the assertion fails.
        HttpUtil.getMyPublishedGoods("1", new JsonCallBack<ZhanPinBean>() {
            @Override
            public void onSuccess(Response<ZhanPinBean> response) {
                for (ZhanPinBean.DataBean.ListBean g : response.body().getData().getList()) {
                    left.add(g.getId());
                }
            }
        });
        waitForReplies();
        // List.toString of a single element, so exactly exhibit 2 remains.
        assertEquals("[2]", left.toString());
    }

    @Test
    public void refusedDeleteSaysSoAndStays() {
        // Exhibit 3 belongs to user 2: the stand-in refuses.
        tapMore("3", 2);
        confirm();
        waitForReplies();
        assertEquals("删除失败", getTextOfLatestToast());
        assertFalse(page.isFinishing());
    }
}
