/*
 * Drives the super member page, SuperMemberActivity, under Robolectric against ApiServer's tables
 * and PayStandIn. setUp loads base info, builds the page, drains its replies and lays out the plan
 * list so its rows exist as child views. Tests click plans and the open button, drain replies,
 * then read toasts, header texts and row selection. The free-plan test edits the "vipKinds" table
 * and runs setUp again, so setUp must stay safe to repeat; tearDown puts PayStandIn.paid back to
 * false.
 */
package com.calvetor.expo.pay;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calvetor.expo.AppConfig;
import com.calvetor.expo.R;
import com.calvetor.expo.ApiTestBase;
import com.calvetor.expo.http.HttpUtil;
import com.calvetor.expo.activity.SuperMemberActivity;
import com.calvetor.expo.dialog.LiveMemberPromptPopup;
import com.calvetor.apistub.ApiServer;
import com.calvetor.paystub.PayStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The super member page, its payment popup and the live member prompt.
 */
public class MemberTest extends ApiTestBase {

    private SuperMemberActivity a;
    private RecyclerView plans;

    @Before
    public void setUp() {
        // Base info is requested and drained before the page is built; the callback ignores the
        // result.
        HttpUtil.getBaseInfo(u -> { });
        waitForReplies();
        a = Robolectric.buildActivity(SuperMemberActivity.class).setup().get();
        // A second drain lets the page's own requests, such as the plan list, land before its rows
        // are read.
        waitForReplies();
        plans = a.findViewById(R.id.recy_member_kind);
        layout();
    }

    @After
    public void tearDown() {
        PayStandIn.paid = false;
    }

    /**
     * RecyclerView creates row views only during layout, so getChildAt finds no rows until this
     * runs; it is rerun after every rebind.
     */
    private void layout() {
        plans.measure(0, 0);
        plans.layout(0, 0, 1080, 400);
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Registers the package with Robolectric's package manager so the app's installed-app check
     * finds it.
     */
    private static void install(String pkg) {
        PackageInfo p = new PackageInfo();
        p.packageName = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(p);
    }

    @Test
    public void freePlanMakesTheUserVip() {
        assertEquals("杭州云展科技", text(R.id.tv_name));
        assertEquals("暂未开通会员", text(R.id.tv_member_content));
        assertTrue(plans.getChildAt(0).findViewById(R.id.rel_all).isSelected());

        a.findViewById(R.id.tv_open).performClick();
        waitForReplies();
        assertEquals("免费会员7天", ShadowToast.getTextOfLatestToast());
        layout();

        assertEquals("7天后即将到期", text(R.id.tv_member_content));
        assertEquals(1, AppConfig.getInstance().getUserBean().getIsvip());
        // After the purchase the selection moves to the second row, and tapping the held first
        // plan is refused with a toast and leaves it unselected.
        assertTrue(plans.getChildAt(1).findViewById(R.id.rel_all).isSelected());
        plans.getChildAt(0).performClick();
        assertEquals("您已购买过该服务，不可重复购买", ShadowToast.getTextOfLatestToast());
        assertFalse(plans.getChildAt(0).findViewById(R.id.rel_all).isSelected());

        // Only the taken free plan, then no plan at all: the page opens with nothing chosen.
        ApiServer.table("vipKinds").subList(1, 3).clear();
        // subList(1, 3) drops the second and third rows, so rows 0, 1 and 2 shrink to row 0, the
        // plan the user now holds.
        setUp();
        assertEquals(1, plans.getAdapter().getItemCount());
        assertFalse(plans.getChildAt(0).findViewById(R.id.rel_all).isSelected());
        ApiServer.table("vipKinds").clear();
        setUp();
        // An empty table still builds the page and lays out with zero rows.
        assertEquals(0, plans.getAdapter().getItemCount());
    }

    @Test
    public void paidPlanEndsUnpaid() {
        plans.getChildAt(1).performClick();
        a.findViewById(R.id.tv_open).performClick();
        waitForReplies();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("69", ((TextView) popup.getContentView().findViewById(R.id.tv_money)).getText().toString());

        popup.getContentView().findViewById(R.id.lin_wechat).performClick();
        popup.getContentView().findViewById(R.id.tv_pay).performClick();
        // With no package installed for this option, paying stops at the toast.
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());

        install("com.tencent.mm");
        popup.getContentView().findViewById(R.id.tv_pay).performClick();
        waitForReplies();

        // PayStandIn.paid is false, so payment fails; the order string carries the fee unquoted
        // and the member line stays unchanged.
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertTrue(PayStandIn.lastOrder.contains("total_fee=69"));
        assertEquals("暂未开通会员", text(R.id.tv_member_content));
    }

    @Test
    public void memberPromptButtonsCallTheirListener() {
        final List<String> calls = new ArrayList<>();
        LiveMemberPromptPopup.OnPopupEventListener listener = new LiveMemberPromptPopup.OnPopupEventListener() {
            @Override
            public void onDismissListener() {
                calls.add("close");
            }

            @Override
            public void onEnterMemberListener() {
                calls.add("enter");
            }
        };
        // Each button gets a freshly shown prompt; the expected list proves iv_top calls only
        // onEnterMemberListener and iv_close only onDismissListener, each once, and both close the
        // popup.
        for (int id : new int[]{R.id.iv_top, R.id.iv_close}) {
            LiveMemberPromptPopup prompt = new LiveMemberPromptPopup(a);
            prompt.setOnPopupEventListener(listener);
            prompt.showPopupWindow();
            PopupWindow shown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            shown.getContentView().findViewById(id).performClick();
            assertFalse(shown.isShowing());
        }
        assertEquals("[enter, close]", calls.toString());
    }
}
