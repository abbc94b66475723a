/*
 * Opens WebViewActivity on a test page and calls the JavaScript bridge registered as "android" by
 * reflection, as page script would, then checks the screen each call starts and its extras.
 * openPage loads base info through HttpUtil and waits before opening the page, and the addresses
 * the bridge builds are expected to contain user 1 and token seed-token-1. webView unwraps the SDK
 * WebView inside ll_webview to reach Robolectric's ShadowWebView, which records the last loaded
 * url and the registered interfaces. Further cases cover the publish popup, dialing, returning to
 * the home tab, WeChat sharing and private chat.
 */
package com.calvetor.expo.fragment;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calvetor.expo.ApiTestBase;
import com.calvetor.expo.R;
import com.calvetor.expo.activity.BaoMingCanZhanActivity;
import com.calvetor.expo.activity.ChatActivity;
import com.calvetor.expo.activity.ChatRoomActivity;
import com.calvetor.expo.activity.EditSynopsisActivity;
import com.calvetor.expo.activity.FaBuZhanPinActivity;
import com.calvetor.expo.activity.FansActivity;
import com.calvetor.expo.activity.FollowActivity;
import com.calvetor.expo.activity.GuanZhonActivity;
import com.calvetor.expo.activity.LiveAnchorActivity;
import com.calvetor.expo.activity.LiveAudienceActivity;
import com.calvetor.expo.activity.MainActivity;
import com.calvetor.expo.activity.VideoPlayActivity;
import com.calvetor.expo.activity.VideoPublishActivity;
import com.calvetor.expo.activity.ZhanShangActivity;
import com.calvetor.expo.http.HttpUtil;
import com.google.common.io.ByteStreams;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A web page of the app and the calls its JavaScript makes to "android". */
public class AndroidInterfaceTest extends ApiTestBase {

    private WebViewActivity page;

    /**
     * The first child of ll_webview is the SDK WebView, and getView gives the platform WebView it
     * wraps, which is what Robolectric shadows. It is public static so other tests can use it too;
     * here newIndexClosesThePageAndReloadsHome uses it on MainActivity's content.
     */
    public static ShadowWebView webView(View root) {
        ViewGroup parent = root.findViewById(R.id.ll_webview);
        return shadowOf((android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) parent.getChildAt(0)).getView());
    }

    @Before
    public void openPage() {
        // The callback ignores the result; the test only waits for the request to finish before
        // opening the page.
        HttpUtil.getBaseInfo(bean -> { });
        waitForReplies();
        // No component is set, and ShadowWebView records the url without fetching it.
        Intent i = new Intent().putExtra("title", "展会详情").putExtra("url", "http://127.0.0.1:9/page");
        page = Robolectric.buildActivity(WebViewActivity.class, i).setup().get();
    }

    /** Calls the bridge by name as the page does; hands on the screen it started. */
    private Intent call(String method, String json) throws Exception {
        // Looks up the method by name with a single String parameter, so a bridge method with
        // another signature throws NoSuchMethodException.
        Object bridge = webView(page.getWindow().getDecorView()).getJavascriptInterface("android");
        bridge.getClass().getMethod(method, String.class).invoke(bridge, json);
        waitForReplies();
        // Returns null when the call started nothing, which privateChatWithUnknownUserShowsToast
        // relies on.
        return shadowOf(page).getNextStartedActivity();
    }

    private static void assertScreen(Class<?> screen, Intent i) {
        assertEquals(screen.getName(), i.getComponent().getClassName());
    }

    @Test
    public void pageShowsTitleAndLoadsUrlWithBridge() {
        assertEquals("展会详情", ((TextView) page.findViewById(R.id.titleView)).getText().toString());
        // The more button stays hidden on this page; ExhibitPopupsTest uses it on the exhibit
        // details page.
        assertEquals(View.GONE, page.findViewById(R.id.btn_more).getVisibility());
        ShadowWebView web = webView(page.getWindow().getDecorView());
        assertEquals("http://127.0.0.1:9/page", web.getLastLoadedUrl());
        assertTrue(web.getJavascriptInterface("android") instanceof AndroidInterface);
    }

    @Test
    public void opensScreensWithTheirExtras() throws Exception {
        // All four values arrive as strings and leave as string extras under other keys: userId
        // becomes bmId, id becomes zhId, charged becomes ischarged, and money stays money.
        Intent i = call("goSignUp", "{\"userId\":\"2\",\"id\":\"7\",\"charged\":\"1\",\"money\":\"99\"}");
        assertScreen(BaoMingCanZhanActivity.class, i);
        assertEquals("2|7|1|99", i.getStringExtra("bmId") + "|" + i.getStringExtra("zhId") + "|"
                + i.getStringExtra("ischarged") + "|" + i.getStringExtra("money"));
        Class<?>[] byUid = {ZhanShangActivity.class, GuanZhonActivity.class, FollowActivity.class, FansActivity.class};
        String[] methods = {"goBusinessman", "goAdience", "goAtention", "goFans"};
        // Each of the four methods passes the id field on as the toUid extra.
        for (int k = 0; k < 4; k++) {
            i = call(methods[k], "{\"id\":\"3\"}");
            assertScreen(byUid[k], i);
            assertEquals("3", i.getStringExtra("toUid"));
        }
        i = call("goShowDetails", "{\"id\":\"5\",\"name\":\"建材展\"}");
        assertScreen(WebViewActivity.class, i);
        assertEquals("展会详情|建材展", i.getStringExtra("title") + "|" + i.getStringExtra("name"));
        // The address ends with the loaded user's id (1), the given id 5 and status=1.
        assertTrue(i.getStringExtra("url").endsWith("exhibitionDetails?userId=1&id=5&status=1"));
        // goList picks the title from type: 3 gives 视频, 4 gives 直播, 1 gives 展品.
        assertEquals("视频", call("goList", "{\"type\":\"3\"}").getStringExtra("title"));
        assertEquals("直播", call("goList", "{\"type\":\"4\"}").getStringExtra("title"));
        assertEquals("展品", call("goList", "{\"type\":\"1\"}").getStringExtra("title"));
        i = call("goCustomChannel", "{\"nowId\":\"6\"}");
        // kind must be 1, and the https address must carry the token and then nowId=6, followed by
        // more parameters.
        assertEquals(1, i.getIntExtra("kind", 0));
        assertTrue(i.getStringExtra("url").matches("https://.*&token=seed-token-1&nowId=6&.*"));
        assertScreen(EditSynopsisActivity.class, call("copyreader", "{}"));
        assertTrue(call("goRealName", "{}").getStringExtra("url").contains("m=Auth"));
    }

    @Test
    public void detailsOpenBeforeTheUserHasLoaded() throws Exception {
        // Clears the stored user; goShowDetails must still start the page.
        com.calvetor.expo.AppConfig.getInstance().setUserBean(null);
        assertScreen(WebViewActivity.class, call("goShowDetails", "{\"id\":\"5\"}"));
    }

    @Test
    public void liveAndVideoOpenTheirRooms() throws Exception {
        Intent live = call("goSreaming", "{\"uid\":\"2\",\"stream\":\"2_1710000000\"}");
        assertScreen(LiveAudienceActivity.class, live);
        // goVideo reads a nested obj with source, addtime and data.content.id.
        Intent video = call("goVideo", "{\"obj\":{\"source\":\"1\",\"addtime\":\"2024-03-10 10:00:00\",\"data\":{\"content\":{\"id\":\"1\"}}}}");
        assertScreen(VideoPlayActivity.class, video);
    }

    @Test
    public void backClosesThePage() throws Exception {
        call("back", "{}");
        assertTrue(page.isFinishing());
    }

    @Test
    public void releasePopupOpensThePublishScreens() throws Exception {
        int[] entries = {R.id.btn_fabu_zhanpin, R.id.btn_fabu_video, R.id.btn_fabu_live};
        Class<?>[] screens = {FaBuZhanPinActivity.class, VideoPublishActivity.class, LiveAnchorActivity.class};
        for (int k = 0; k < entries.length; k++) {
            call("goRelease", "{}");
            // Each round calls goRelease again. The latest popup is read from the application's
            // shadow, and tapping an entry must both dismiss it and start the matching screen.
            PopupWindow popup = shadowOf(page.getApplication()).getLatestPopupWindow();
            assertTrue(popup.isShowing());
            popup.getContentView().findViewById(entries[k]).performClick();
            assertFalse(popup.isShowing());
            assertScreen(screens[k], shadowOf(page).getNextStartedActivity());
        }
    }

    @Test
    public void telDialsThePhone() throws Exception {
        Intent i = call("goTel", "{\"phone\":\"13800000002\"}");
        assertEquals(Intent.ACTION_DIAL, i.getAction());
        // The phone becomes a tel: URI, compared as a parsed Uri.
        assertEquals(Uri.parse("tel:13800000002"), i.getData());
    }

    @Test
    public void newIndexClosesThePageAndReloadsHome() throws Exception {
        // MainActivity is created and switched to the exhibitions tab first, so the switch back to
        // the home tab can be seen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_zhanhui).performClick();
        // The index value 2 must reach the home page address as index=2.
        call("goNewIndex", "{\"index\":2}");
        assertTrue(page.isFinishing());
        assertEquals(R.id.tab_home, ((android.widget.RadioGroup) main.findViewById(R.id.main_tabs)).getCheckedRadioButtonId());
        assertTrue(((ViewGroup) main.findViewById(R.id.main_content)).getChildAt(0).isShown());
        assertTrue(webView(main.findViewById(R.id.main_content)).getLastLoadedUrl().endsWith("newIndex?userId=1&index=2"));
    }

    @Test
    public void shareSendsThePageToWeChat() throws Exception {
        // WeChat installed: the SDK checks its signing certificate, which it carries
        byte[] sdk = ByteStreams.toByteArray(getClass().getClassLoader()
                .getResourceAsStream("com/tencent/mm/opensdk/openapi/WXApiImplComm.class"));
        // Reads the SDK class file as ISO-8859-1, which maps each byte to one char, and takes the
        // first run of 3082 followed by at least 600 hex digits as the signature of the installed
        // package.
        Matcher cert = Pattern.compile("3082[0-9a-f]{600,}").matcher(new String(sdk, "ISO-8859-1"));
        assertTrue(cert.find());
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        wx.signatures = new Signature[]{new Signature(cert.group())};
        // With com.tencent.mm installed under that signature, the SDK's app check passes.
        // PerPageCardActivityTest has no such package, and there the request is refused.
        shadowOf(page.getPackageManager()).installPackage(wx);

        ((AndroidInterface) webView(page.getWindow().getDecorView()).getJavascriptInterface("android"))
                .callAndroid(1, "http://127.0.0.1:9/share", "展会", "简介");
        waitForReplies();
        // The SDK hands the request over as an intent to the com.tencent.mm package, and its
        // extras carry the url, the title and the scene.
        Intent i = shadowOf(page).getNextStartedActivity();
        assertEquals("com.tencent.mm", i.getComponent().getPackageName());
        assertEquals("http://127.0.0.1:9/share", i.getStringExtra("_wxwebpageobject_webpageUrl"));
        assertEquals("展会", i.getStringExtra("_wxobject_title"));
        // The default of -1 tells a missing extra apart from scene 0; the value 1 is the first
        // argument given to callAndroid.
        assertEquals(1, i.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
    }

    @Test
    public void privateChatOpensTheRoomAndSends() throws Exception {
        Intent i = call("privateChat", "{\"user_id\":\"2\"}");
        // Robolectric records started activities without launching them, so the room is built
        // directly from the intent privateChat started.
        ChatRoomActivity room = Robolectric.buildActivity(ChatRoomActivity.class, i).setup().get();
        assertEquals("华东会展中心", ((TextView) room.findViewById(R.id.titleView)).getText().toString());
        ((EditText) room.findViewById(R.id.chat_input)).setText("请问展位还有吗");
        room.findViewById(R.id.btn_send).performClick();
        ListView messages = room.findViewById(R.id.chat_list);
        // The sent text must be the last item of the message list's adapter.
        assertEquals("请问展位还有吗", messages.getAdapter().getItem(messages.getCount() - 1));

        ChatActivity list = Robolectric.buildActivity(ChatActivity.class).setup().get();
        ListView conversations = list.findViewById(R.id.chat_list);
        // The conversation list shows the room title and the last message joined by a full-width
        // colon.
        assertEquals("华东会展中心：请问展位还有吗", conversations.getAdapter().getItem(0));
        shadowOf(conversations).performItemClick(0);
        assertScreen(ChatRoomActivity.class, shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void privateChatWithUnknownUserShowsToast() throws Exception {
        // No screen starts for user 999, and a toast asks the user to retry.
        assertEquals(null, call("privateChat", "{\"user_id\":\"999\"}"));
        assertEquals("用户信息获取错误，请重试！", ShadowToast.getTextOfLatestToast());
    }
}
