package com.calvetor.expo.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.calvetor.expo.AppConfig;
import com.calvetor.expo.R;
import com.calvetor.expo.bean.UserBean;
import com.calvetor.expo.event.ChangeHomeTabEvent;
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

    private RadioGroup mTabs;
    private Fragment[] mFragments = new Fragment[4];
    private Fragment mCurrent;

    public static void forward(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }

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
        String login = "?userId=" + AppConfig.getInstance().getUid() + "&token=" + AppConfig.getInstance().getToken();
        int i;
        if (tabId == R.id.tab_zhanhui) {
            i = 1;
            if (mFragments[i] == null) {
                mFragments[i] = WebviewHomeFragment.newInstance(WEB + "exhibitionList" + login, 2);
            }
        } else if (tabId == R.id.tab_zhanting) {
            i = 2;
            if (mFragments[i] == null) {
                mFragments[i] = WebviewHomeFragment.newInstance(WEB + "exhibitionHall" + login, 3);
            }
        } else if (tabId == R.id.tab_me) {
            i = 3;
            if (mFragments[i] == null) {
                mFragments[i] = new MeHomeFragment();
            }
        } else {
            i = 0;
            if (mFragments[i] == null) {
                mFragments[i] = WebviewHomeFragment.newInstance(WEB + "newIndex" + login + "&index=0", 1);
            }
        }
        mCurrent = FragmentUtils.switchCurrentFragment(this, mCurrent, mFragments[i], R.id.main_content);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeHomeTabEvent(ChangeHomeTabEvent e) {
        ((RadioButton) findViewById(R.id.tab_zhanhui)).setChecked(true);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
