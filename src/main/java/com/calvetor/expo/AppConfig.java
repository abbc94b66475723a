package com.calvetor.expo;

import android.content.pm.PackageManager;

import com.calvetor.expo.bean.ConfigBean;
import com.calvetor.expo.bean.UserBean;
import com.calvetor.expo.bean.UserItemBean;
import com.calvetor.expo.http.HttpUtil;
import com.calvetor.expo.interfaces.CommonCallback;
import com.calvetor.expo.utils.SpUtil;

import java.util.List;

/**
 * The signed-in user and the app's settings. Sign-in is not part of this program: uid and token are
 * the login stored under SpUtil's "uid" and "token".
 */
public class AppConfig {

    private static AppConfig sInstance;
    private UserBean mUserBean;
    private List<UserItemBean> mUserItemList;
    private ConfigBean mConfig;

    public static AppConfig getInstance() {
        if (sInstance == null) {
            sInstance = new AppConfig();
        }
        return sInstance;
    }

    public String getUid() {
        return SpUtil.getInstance().getStringValue(SpUtil.UID);
    }

    public String getToken() {
        return SpUtil.getInstance().getStringValue(SpUtil.TOKEN);
    }

    /**
     * The user getBaseInfo stored; a blank one until its reply is in (MainActivity asks for it at
     * the start), so that a screen or web call made sooner does not fail.
     */
    public UserBean getUserBean() {
        return mUserBean != null ? mUserBean : new UserBean();
    }

    public void setUserBean(UserBean userBean) {
        mUserBean = userBean;
    }

    public List<UserItemBean> getUserItemList() {
        return mUserItemList;
    }

    public void setUserItemList(List<UserItemBean> list) {
        mUserItemList = list;
    }

    public void setConfig(ConfigBean config) {
        mConfig = config;
    }

    /**
     * Hands on the cached config, or fetches it once (HttpUtil.getConfig stores it with setConfig).
     */
    public void getConfig(CommonCallback<ConfigBean> callback) {
        if (mConfig != null) {
            callback.callback(mConfig);
        } else {
            HttpUtil.getConfig(callback);
        }
    }

    public static boolean isAppExist(String pkgName) {
        try {
            AppContext.sInstance.getPackageManager().getPackageInfo(pkgName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
