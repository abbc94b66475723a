/*
 * Launches the app the way the manifest's launcher intent does, then tests the bottom tabs, the
 * home fragment's WebView and its JavaScript bridge. start resolves the launcher class by name and
 * casts it to MainActivity, so the test fails if a different activity is the launcher. shown
 * returns the first fragment that isn't hidden, which is the current tab. Page URLs are read from
 * the Robolectric WebView shadow that AndroidInterfaceTest.webView finds under a fragment's view.
 */
package com.calvetor.expo.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvetor.expo.ApiTestBase;
import com.calvetor.expo.R;
import com.calvetor.expo.event.HomeTobTabEvent;
import com.calvetor.expo.fragment.WebViewActivity;
import com.calvetor.expo.fragment.AndroidInterface;
import com.calvetor.expo.fragment.WebviewHomeFragment;
import com.calvetor.expo.fragment.homefragment.MeHomeFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import static com.calvetor.expo.fragment.AndroidInterfaceTest.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start as a user makes it: the launcher activity of the manifest, with a stored login. */
public class MainActivityTest extends ApiTestBase {

    static MainActivity start() throws Exception {
        // Going through the package manager makes the test follow the manifest's launcher entry
        // rather than a class written into the test.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity a = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        waitForReplies();
        return (MainActivity) a;
    }

    private static Fragment shown(MainActivity a) {
        // Fragments are checked in the manager's order and the first one not hidden is returned;
        // null if every one is hidden.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void startShowsHomeAndSwitchesTabs() throws Exception {
        MainActivity a = start();
        assertEquals(View.VISIBLE, shown(a).getView().findViewById(R.id.tab_img).getVisibility());
        // The home URL carries index 0, the stored user id and the token.
        assertTrue(webView(shown(a).getView()).getLastLoadedUrl().contains("newIndex?index=0&userId=1&token=seed-token-1"));
        a.findViewById(R.id.tab_zhanting).performClick();
        waitForReplies();
        assertEquals("展厅", ((TextView) shown(a).getView().findViewById(R.id.tab_title)).getText().toString());
        a.findViewById(R.id.tab_me).performClick();
        waitForReplies();
        assertTrue(shown(a) instanceof MeHomeFragment);
    }

    @Test
    public void homePageKeepsOneWebViewAndItsEventsWhenItsViewIsRebuilt() throws Exception {
        MainActivity a = start();
        Fragment home = shown(a);
        // Detaching and reattaching rebuilds the fragment's view. ll_webview then holding one
        // child shows the WebView was put back once rather than added again.
        a.getSupportFragmentManager().beginTransaction().detach(home).commitNow();
        a.getSupportFragmentManager().beginTransaction().attach(home).commitNow();
        ViewGroup parent = home.getView().findViewById(R.id.ll_webview);
        assertEquals(1, parent.getChildCount());
        // A tab event posted on the default EventBus after the rebuild must still reach the
        // fragment and load index 2.
        EventBus.getDefault().post(new HomeTobTabEvent(2));
        assertTrue(webView(home.getView()).getLastLoadedUrl().endsWith("newIndex?userId=1&index=2"));
        // The demand page opens in its own screen and is not loaded here as well.
        android.webkit.WebView inner = (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) parent.getChildAt(0)).getView();
        assertTrue(shadowOf(inner).getWebViewClient().shouldOverrideUrlLoading(inner, "https://m.example/pages/user/all_demand.jsp"));
        assertEquals(WebViewActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void exhibitionListFromThePageShowsTheZhanhuiTab() throws Exception {
        MainActivity a = start();
        // The bridge object registered under the name "android" is called as page script would
        // call it, with an empty JSON object.
        ShadowWebView home = webView(shown(a).getView());
        ((AndroidInterface) home.getJavascriptInterface("android")).goExhibitionList("{}");
        waitForReplies();
        assertTrue(((android.widget.RadioButton) a.findViewById(R.id.tab_zhanhui)).isChecked());
        assertTrue(shown(a) instanceof WebviewHomeFragment);
        assertEquals("展会", ((TextView) shown(a).getView().findViewById(R.id.tab_title)).getText().toString());
    }
}
