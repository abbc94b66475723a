/*
 * Hosts the bottom tabs. Each checked radio button maps, by its index in main_tabs, to a fragment
 * that is built on first show and swapped in with FragmentUtils. Tabs 0 to 2 are
 * WebviewHomeFragment pages with the signed-in uid and token in the query, and tab 3 is
 * MeHomeFragment. EventBus events check a tab button, which reaches showTab through the same
 * listener. Each resume looks in the clipboard for a live or video share code, opens
 * ShareLookupDialog with the decoded parts and then empties the clipboard.
 */
package com.calvetor.expo.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.calvetor.expo.AppConfig;
import com.calvetor.expo.R;
import com.calvetor.expo.bean.UserBean;
import com.calvetor.expo.dialog.ShareLookupDialog;
import com.calvetor.expo.event.ChangeHomeTabEvent;
import com.calvetor.expo.event.HomeTobTabEvent;
import com.calvetor.expo.fragment.WebviewHomeFragment;
import com.calvetor.expo.fragment.homefragment.FragmentUtils;
import com.calvetor.expo.fragment.homefragment.MeHomeFragment;
import com.calvetor.expo.http.HttpUtil;
import com.calvetor.expo.interfaces.CommonCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The start: bottom tabs 首页, 展会, 展厅 (web pages) and 我的, switched with FragmentUtils. On
 * resume, a share code that ShareUtils wrote, found in the clipboard, opens ShareLookupDialog once.
 */
public class MainActivity extends AbsActivity {

    private static final String WEB = "http://api.example/";
    /** The web tabs' pages: 首页 (type 1), 展会 (2), 展厅 (3). */
    private static final String[] PAGES = {"newIndex?index=0&", "exhibitionList?", "exhibitionHall?"};

    private RadioGroup mTabs;
    private Fragment[] mFragments = new Fragment[4];
    private Fragment mCurrent;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void main() {
        EventBus.getDefault().register(this);
        // The callback does nothing; the call matters for what getBaseInfo stores in AppConfig for
        // later screens.
        HttpUtil.getBaseInfo(new CommonCallback<UserBean>() {
            @Override
            public void callback(UserBean bean) {
            }
        });
        mTabs = findViewById(R.id.main_tabs);
        mTabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                showTab(checkedId);
            }
        });
        // Shows whichever tab the layout checks at start, since setting the listener does not fire
        // it.
        showTab(mTabs.getCheckedRadioButtonId());
    }

    private void showTab(int tabId) {
        // The button's position picks the slot: for example, the second button gives i = 1, which
        // means PAGES[1] and web type 2.
        int i = mTabs.indexOfChild(findViewById(tabId));
        if (mFragments[i] == null) {
            // Built only on first show, so the URL keeps the uid and token from that moment. Each
            // PAGES entry ends in ? or &, so this query appends directly.
            String login = "userId=" + AppConfig.getInstance().getUid() + "&token=" + AppConfig.getInstance().getToken();
            mFragments[i] = i == 3 ? new MeHomeFragment() : WebviewHomeFragment.newInstance(WEB + PAGES[i] + login, i + 1);
        }
        mCurrent = FragmentUtils.switchCurrentFragment(this, mCurrent, mFragments[i], R.id.main_content);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = clipboard.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return;
        }
        String text = clip.getItemAt(0).coerceToText(this).toString();
        Matcher live = shareCode(text, R.string.share_format_live);
        Matcher video = shareCode(text, R.string.share_format_video);
        try {
            if (live.matches()) {
                new ShareLookupDialog(this, decode(live.group(1)), decode(live.group(2))).show();
            } else if (video.matches()) {
                new ShareLookupDialog(this, decode(video.group(1))).show();
            } else {
                return;
            }
        } catch (IllegalArgumentException e) {
            // Not Base64: not a share code.
            return;
        }
        // Reached only after a dialog has opened. Clearing the clipboard stops the same code from
        // opening the dialog again on the next resume.
        clipboard.setPrimaryClip(ClipData.newPlainText("", ""));
    }

    /** Matches text written as the share format formatId, its Base64 parts as groups. */
    private Matcher shareCode(String text, int formatId) {
        String part = "\\E([A-Za-z0-9+/=]+)\\Q";
        // The format text is quoted literally with \Q...\E. %1$s becomes .* for any free text, and
        // %2$s and %3$s become captured runs of Base64 characters. DOTALL lets .* cross line
        // breaks, and matches() needs the whole clipboard text to fit.
        return Pattern.compile("\\Q" + getString(formatId).replace("%1$s", "\\E.*\\Q")
                .replace("%2$s", part).replace("%3$s", part) + "\\E", Pattern.DOTALL).matcher(text);
    }

    private static String decode(String part) {
        // The decoded bytes become a String in the platform default charset.
        return new String(Base64.decode(part, Base64.NO_WRAP));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeHomeTabEvent(ChangeHomeTabEvent e) {
        ((RadioButton) findViewById(R.id.tab_zhanhui)).setChecked(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeTobTabEvent(HomeTobTabEvent e) {
        ((RadioButton) findViewById(R.id.tab_home)).setChecked(true);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
