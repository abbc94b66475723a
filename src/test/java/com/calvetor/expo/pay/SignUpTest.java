/*
 * Runs the exhibition sign-up form, BaoMingCanZhanActivity, through free, unpaid and paid
 * submissions, plus the zone chooser on its own. open starts the form with the exhibition's
 * extras, taps the zone field and answers the chooser's intent with a chosen zone, so each test
 * starts from a filled form. After a submission, joinAgain signs up again through the API, and its
 * reply code shows whether the first sign-up was kept. The test instance listens on the default
 * EventBus between setUp and tearDown, counting ChangeHomeTabEvent posts, and tearDown resets
 * PayStandIn.paid.
 */
package com.calvetor.expo.pay;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calvetor.expo.ApiTestBase;
import com.calvetor.expo.R;
import com.calvetor.expo.activity.BaoMingCanZhanActivity;
import com.calvetor.expo.activity.ZhanQuChooseClassActivity;
import com.calvetor.expo.bean.SignUpBean;
import com.calvetor.expo.event.ChangeHomeTabEvent;
import com.calvetor.expo.fragment.WebViewActivity;
import com.calvetor.expo.http.HttpUtil;
import com.calvetor.expo.utils.JsonCallBack;
import com.calvetor.paystub.PayStandIn;
import com.lzy.okgo.model.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Exhibition sign-up (BaoMingCanZhanActivity), its zone chooser and its payment, against the API
 * stand-in and the payment stand-in.
 */
public class SignUpTest extends ApiTestBase {

    /**
     * Counts ChangeHomeTabEvent posts received while this instance is registered.
     */
    private int tabEvents;

    @Subscribe
    public void onTab(ChangeHomeTabEvent e) {
        tabEvents++;
    }

    @Before
    public void setUp() {
        HttpUtil.getBaseInfo(u -> { });
        waitForReplies();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // The default bus is shared by every test, so the instance is removed before the next test
        // registers its own.
        EventBus.getDefault().unregister(this);
        PayStandIn.paid = false;
    }

    /** Opens the form for exhibition zhId and picks zone zqId as the chooser would return it. */
    private BaoMingCanZhanActivity open(String zhId, String charged, String money, int zqId) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), BaoMingCanZhanActivity.class)
                .putExtra("bmId", "2").putExtra("zhId", zhId).putExtra("ischarged", charged).putExtra("money", money);
        BaoMingCanZhanActivity a = Robolectric.buildActivity(BaoMingCanZhanActivity.class, i).setup().get();
        waitForReplies();
        // Tapping the zone field starts the chooser for the same exhibition id; receiveResult
        // answers it as if the chooser had finished, so zqId 11 shows as "展区11".
        a.findViewById(R.id.ed_fl).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(zhId, chooser.getStringExtra("id"));
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().putExtra("zqId", zqId).putExtra("zqName", "展区" + zqId));
        return a;
    }

    private static TextView text(Activity a, int id) {
        return (TextView) a.findViewById(id);
    }

    /** Signs the user up to exhibition zhId through the API; the reply's code. */
    private static int joinAgain(String zhId, String zqId) {
        // Starts at -1, so a reply that never arrives shows as -1 instead of a real code.
        final int[] code = {-1};
        // After drainage the code is 1004 when a sign-up is already stored and 0 when the server
        // accepts it anew.
        HttpUtil.JoinExhibition("2", zhId, zqId, "n", "张明", "13800000001", new JsonCallBack<SignUpBean>() {
            @Override
            public void onSuccess(Response<SignUpBean> response) {
                code[0] = response.body().getData().getCode();
            }
        });
        waitForReplies();
        return code[0];
    }

    private PopupWindow payIn(BaoMingCanZhanActivity a) {
        // The default pay option is used, so its package is installed first; the popup must show
        // the same 99 that open passed as money.
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alipay);
        a.findViewById(R.id.btn_submit).performClick();
        waitForReplies();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("99", ((TextView) popup.getContentView().findViewById(R.id.tv_money)).getText().toString());
        popup.getContentView().findViewById(R.id.tv_pay).performClick();
        waitForReplies();
        return popup;
    }

    @Test
    public void freeSignUpIsStoredAndOpensMyExhibitions() {
        BaoMingCanZhanActivity a = open("1", "0", "0", 11);
        assertEquals("张明", text(a, R.id.ed_pp).getText().toString());
        assertEquals("13800000001", text(a, R.id.ed_xh).getText().toString());
        // ischarged "0" hides the fee row, and the contact fields are prefilled before any typing.
        assertEquals(View.GONE, a.findViewById(R.id.rel_bmf).getVisibility());
        assertEquals("展区11", text(a, R.id.ed_fl).getText().toString());

        a.findViewById(R.id.btn_submit).performClick();
        waitForReplies();

        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("我参加的展会", next.getStringExtra("title"));
        // A free submission opens the user's exhibitions page, posts exactly one tab event and
        // closes the form.
        assertEquals(1, tabEvents);
        assertTrue(a.isFinishing());
        // 1004 shows the free sign-up was stored.
        assertEquals(1004, joinAgain("1", "11"));
    }

    @Test
    public void unpaidSignUpIsDeleted() {
        BaoMingCanZhanActivity a = open("2", "1", "99", 21);
        assertEquals("¥ 99", text(a, R.id.ed_bmf).getText().toString());

        PopupWindow popup = payIn(a);

        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertFalse(popup.isShowing());
        // On this path the fee reaches the order string in quotes.
        assertTrue(PayStandIn.lastOrder.contains("total_fee=\"99\""));
        assertNull(shadowOf(a).getNextStartedActivity());
        // Code 0 shows the unpaid sign-up was removed, leaving the exhibition open to a new
        // sign-up.
        assertEquals(0, joinAgain("2", "21"));
    }

    @Test
    public void signUpLeftUnpaidCanBeSubmittedAgain() {
        BaoMingCanZhanActivity a = open("2", "1", "99", 21);
        a.findViewById(R.id.btn_submit).performClick();
        waitForReplies();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The other option's package is never installed, so paying leaves the sign-up unpaid
        // without reaching PayStandIn.
        popup.getContentView().findViewById(R.id.lin_wechat).performClick();
        popup.getContentView().findViewById(R.id.tv_pay).performClick();
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.btn_submit).performClick();
        waitForReplies();
        PopupWindow again = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // A second submit must show a new popup, so the pending unpaid sign-up does not block it.
        assertTrue(again != popup && again.isShowing());
    }

    @Test
    public void paidSignUpOpensMyExhibitions() {
        // Set before opening, so PayStandIn reports success for the pay call; tearDown clears it.
        PayStandIn.paid = true;
        BaoMingCanZhanActivity a = open("2", "1", "99", 22);

        payIn(a);

        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals("我参加的展会", shadowOf(a).getNextStartedActivity().getStringExtra("title"));
        assertEquals(1, tabEvents);
        assertEquals(1004, joinAgain("2", "22"));
    }

    @Test
    public void phoneMustHaveElevenDigits() {
        BaoMingCanZhanActivity a = open("1", "0", "0", 11);
        // Ten digits fail the length check, so the form neither submits nor opens a page.
        text(a, R.id.ed_xh).setText("1380000000");

        a.findViewById(R.id.btn_submit).performClick();
        waitForReplies();

        assertEquals("请输入11位手机号码", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void zoneChooserReturnsTheTappedZone() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ZhanQuChooseClassActivity.class).putExtra("id", "2");
        ZhanQuChooseClassActivity a = Robolectric.buildActivity(ZhanQuChooseClassActivity.class, i).setup().get();
        waitForReplies();
        RecyclerView list = a.findViewById(R.id.recyclerView);
        list.measure(0, 0);
        // The chooser's list is laid out so its two zone rows exist as children.
        list.layout(0, 0, 480, 800);

        assertEquals(2, list.getChildCount());
        list.getChildAt(1).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The second row returns zone 22 and its name, and the chooser finishes.
        assertEquals(22, shadowOf(a).getResultIntent().getIntExtra("zqId", 0));
        assertEquals("2号馆·包装机械", shadowOf(a).getResultIntent().getStringExtra("zqName"));
        assertTrue(a.isFinishing());
    }
}
