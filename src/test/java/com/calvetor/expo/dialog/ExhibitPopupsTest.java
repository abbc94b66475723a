package com.calvetor.expo.dialog;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

public class ExhibitPopupsTest extends ApiTestBase {

    private static final String URL = "http://127.0.0.1/displaysDetails?id=1";
    private final List<ShuaXinEvent> refreshes = new ArrayList<>();
    private Activity host;

    @Subscribe
    public void onRefresh(ShuaXinEvent e) {
        refreshes.add(e);
    }

    @Before
    public void openHost() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    /** Shows MorePopup for exhibit zpId and taps its row (0 share, 1 edit, 2 delete). */
    private void tapMore(String zpId, int row) {
        MorePopup p = new MorePopup(host, URL, zpId, "仿古地砖");
        p.showPopupWindow();
        shadowOf(getMainLooper()).idle();
        ((RecyclerView) p.findViewById(R.id.recyclerview)).getChildAt(row).performClick();
    }

    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_true).performClick();
    }

    private Intent started() {
        return shadowOf(host).getNextStartedActivity();
    }

    private static String shared(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void sharesTheNameAndTheShareUrl() {
        tapMore("1", 0);
        assertEquals("仿古地砖\r\nhttp://127.0.0.1/shareDisplaysDetails?id=1", shared(started()));
    }

    @Test
    public void editOpensThePublishScreenOnTheExhibit() {
        tapMore("2", 1);
        Intent i = started();
        assertEquals(FaBuZhanPinActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(2, i.getIntExtra("id", 0));
        assertEquals(1, i.getIntExtra("type", 0));
    }

    @Test
    public void confirmedDeleteRemovesTheExhibitAndCloses() {
        tapMore("1", 2);
        confirm();
        waitUntil(host::isFinishing);
        assertEquals(1, refreshes.size());
        List<String> left = new ArrayList<>();
        HttpUtil.getMyPublishedGoods("1", new JsonCallBack<ZhanPinBean>() {
            @Override
            public void onSuccess(Response<ZhanPinBean> response) {
                for (ZhanPinBean.DataBean.ListBean g : response.body().getData().getList()) {
                    left.add(g.getId());
                }
            }
        });
        waitForReplies();
        assertEquals("[2]", left.toString());
    }

    @Test
    public void refusedDeleteSaysSoAndStays() {
        // Exhibit 3 belongs to user 2: the stand-in refuses.
        FenXiangPopup p = new FenXiangPopup(host, URL, "3", "1");
        p.findViewById(R.id.rel_delete).performClick();
        confirm();
        waitForReplies();
        assertEquals("删除失败", getTextOfLatestToast());
        assertFalse(host.isFinishing());
    }

    @Test
    public void fenXiangOffersEditAndDeleteOnlyForStatusOne() {
        FenXiangPopup one = new FenXiangPopup(host, URL, "1", "1");
        assertEquals(View.VISIBLE, one.findViewById(R.id.rel_edit).getVisibility());
        assertEquals(View.VISIBLE, one.findViewById(R.id.rel_delete).getVisibility());
        FenXiangPopup other = new FenXiangPopup(host, URL, "1", "0");
        assertEquals(View.GONE, other.findViewById(R.id.rel_edit).getVisibility());
        assertEquals(View.GONE, other.findViewById(R.id.rel_delete).getVisibility());
        other.findViewById(R.id.rel_fx).performClick();
        assertEquals("展品详情\r\nhttp://127.0.0.1/shareDisplaysDetails?id=1", shared(started()));
    }

    @Test
    public void zhanPinListsTheLiveExhibitsAndOpensOne() {
        ZhanPinPopup p = new ZhanPinPopup(host, "1", "1");
        p.showPopupWindow();
        RecyclerView list = p.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getChildCount() == 2);
        View row = list.getChildAt(0);
        assertEquals("小型挖掘机 ￥158000", ((TextView) row.findViewById(R.id.tv_zp_name)).getText() + " "
                + ((TextView) row.findViewById(R.id.tv_jiage)).getText());
        row.performClick();
        Intent i = started();
        assertEquals(WebViewActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("展品详情", i.getStringExtra("title"));
        assertEquals("小型挖掘机", i.getStringExtra("name"));
        assertEquals("http://api.example/displaysDetails?userId=1&id=3", i.getStringExtra("url"));
    }
}
