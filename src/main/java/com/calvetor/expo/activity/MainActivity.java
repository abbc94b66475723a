package com.calvetor.expo.activity;

import android.support.v4.app.Fragment;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.calvetor.expo.AppConfig;
import com.calvetor.expo.R;
import com.calvetor.expo.bean.UserBean;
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

/**
 * The start: bottom tabs 首页, 展会, 展厅 (web pages) and 我的, switched with FragmentUtils.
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
        HttpUtil.getBaseInfo(new CommonCallback<UserBean>() {
            @Override
            public void callback(UserBean bean) {
            }
        });
        mTabs = (RadioGroup) findViewById(R.id.main_tabs);
        mTabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                showTab(checkedId);
            }
        });
        showTab(mTabs.getCheckedRadioButtonId());
    }

    private void showTab(int tabId) {
        int i = mTabs.indexOfChild(findViewById(tabId));
        if (mFragments[i] == null) {
            String login = "userId=" + AppConfig.getInstance().getUid() + "&token=" + AppConfig.getInstance().getToken();
            mFragments[i] = i == 3 ? new MeHomeFragment() : WebviewHomeFragment.newInstance(WEB + PAGES[i] + login, i + 1);
        }
        mCurrent = FragmentUtils.switchCurrentFragment(this, mCurrent, mFragments[i], R.id.main_content);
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
