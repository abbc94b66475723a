/*
 * Hosts one X5 web page inside a tab, with the URL and tab type taken from the arguments set by
 * newInstance. onCreateView inflates the layout once, registers with EventBus and hands back the
 * same root view on later calls. onViewCreated styles the title bar by type, and it builds the
 * AgentWebX5 view in loadData only if none exists yet. Page scripts reach the app through an
 * AndroidInterface registered as "android", and the app calls back into the page with quickCallJs
 * after permission request code 1 returns. A HomeTobTabEvent reloads the page with the user id and
 * a new index, and onDestroy unregisters from EventBus.
 */
package com.calvetor.expo.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.just.agentwebX5.AgentWebX5;
import com.just.agentwebX5.DefaultWebClient;
import com.just.agentwebX5.MiddleWareWebChromeBase;
import com.just.agentwebX5.MiddleWareWebClientBase;
import com.just.agentwebX5.PermissionInterceptor;
import com.just.agentwebX5.WebDefaultSettingsManager;
import com.calvetor.expo.AppConfig;
import com.calvetor.expo.R;
import com.calvetor.expo.event.HomeTobTabEvent;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebviewHomeFragment extends Fragment implements AndroidInterface.LocationServiceInterface{
    protected AgentWebX5 mAgentWeb;
    LinearLayout webContainer;
    private LinearLayout titleBar;
    private View rootView;
    private String url;
    private ImageView tabImg;
    private TextView tabTitle;
    private int type;
    private MiddleWareWebChromeBase mMiddleWareWebChrome;
    private MiddleWareWebClientBase mMiddleWareWebClient;
    /**
     * Reports every permission request as handled, whatever the url, permissions or action, so the
     * library's own permission flow is never run.
     */
    protected PermissionInterceptor mPermissionInterceptor = new PermissionInterceptor() {
        @Override
        /*
         * @param url 当前 Url ，权限拦截后，需要加载的url.
         * @param permissions 申请的权限.
         * @param action 当前正在执行的动作.
         */
        public boolean intercept(String url, String[] permissions, String action) {
            //false 不进行拦截，走系统流程 ，ture 已处理，不走系统.
            return true;
        }
    };

    protected WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // URLs containing the demand-list path open WebViewActivity instead of loading here,
            // and returning true marks them as handled. Any other URL is passed to loadUrl on the
            // same view, and then false is returned.
            if (url.contains("pages/user/all_demand.jsp")) {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                startActivity(intent);
                return true;
            } else {
                webView.loadUrl(url);
            }
            return false;
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            Log.i("Info", "BaseWebActivity onPageStarted");
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
        }
    };
    private WebChromeClient mWebChromeClient = new WebChromeClient() {
    };

    /**
     * Stores the URL under "urlString" and the type under "type". onCreateView reads them back
     * only when it first inflates the view.
     */
    public static WebviewHomeFragment newInstance(String myUrl,int type) {
        Bundle args = new Bundle();
        args.putString("urlString", myUrl);
        args.putInt("type", type);
        WebviewHomeFragment fragment = new WebviewHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view outlives view recreation, so inflation, argument reading and EventBus
        // registration happen once per fragment instance. A second registration would throw,
        // because EventBus rejects a subscriber that is already registered.
        if (rootView == null) {
            if (getArguments() != null) {
                url = getArguments().getString("urlString");
                type = getArguments().getInt("type");
            }
            EventBus.getDefault().register(this);
            rootView = inflater.inflate(R.layout.fargment_home_webview, container, false);
        } else {
            // A reused view may still be attached to its old container. It is detached first
            // because a view that has a parent cannot be added to another one.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        webContainer=view.findViewById(R.id.ll_webview);
        titleBar=view.findViewById(R.id.ly);
        tabImg = view.findViewById(R.id.tab_img);
        tabTitle = view.findViewById(R.id.tab_title);

        // Example: type 4 hides the whole title bar, while type 0 or 1 falls to default, which
        // shows the tab image instead of the text title.
        switch(type){
            case 2:
                tabTitle.setText("展会");
                break;
            case 3:
                tabTitle.setText("展厅");
                break;
            case 4:
                titleBar.setVisibility(View.GONE);
                break;
            default:
                tabImg.setVisibility(View.VISIBLE);
                tabTitle.setVisibility(View.GONE);
                break;
        }
        // Because the root view is reused, the web view built earlier is still in place. Building
        // again would add a second web view to webContainer.
        if (mAgentWeb == null) {
            loadData();
        }
    }
    private void loadData( ) {
        AndroidWebView.assistActivity(getActivity());
        // The web view is sized to fill webContainer and loads url through go. It uses
        // mWebViewClient, mWebChromeClient and mPermissionInterceptor from above.
        mAgentWeb = AgentWebX5.with(this)
                .setAgentWebParent(webContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .closeDefaultIndicator()
                .setWebSettings(getSettings())
                .setWebViewClient(mWebViewClient)
                .setWebChromeClient(mWebChromeClient)
                .setPermissionInterceptor(mPermissionInterceptor)
                .setSecurityType(AgentWebX5.SecurityType.strict)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)//打开其他应用时，弹窗咨询用户是否前往其他应用
                .interceptUnkownScheme() //拦截找不到相关页面的Url
                .openParallelDownload()//打开并行下载 , 默认串行下载
                .createAgentWeb()
                .ready()
                .go(url);
        mAgentWeb.getWebCreator().get().setOverScrollMode(View.OVER_SCROLL_NEVER);

        if (mAgentWeb != null) {
            // Page scripts call the app through the object named "android", and this fragment is
            // set as that object's location-service listener.
            AndroidInterface androidInterface = new AndroidInterface(mAgentWeb, getActivity());
            androidInterface.setLocationServiceInterface(this);
            mAgentWeb.getJsInterfaceHolder().addJavaObject("android", androidInterface);
            WebSettings webSettings = mAgentWeb.getWebSettings().getWebSettings();
            webSettings.setUseWideViewPort(true); //将图片调整到适合webview的大小
            webSettings.setDomStorageEnabled(true);// 设置可以使用localStorage
            //设置编码格式
            webSettings.setDefaultTextEncodingName("UTF-8");
            webSettings.setAllowContentAccess(true);
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); //排列
            webSettings.setLoadWithOverviewMode(true); //缩放至屏幕的大小

            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            webSettings.setBuiltInZoomControls(false);
            webSettings.setAppCacheEnabled(false);
            webSettings.setSupportZoom(false); //支持缩放，默认为true。
            // File access stays on for file URLs themselves, but scripts in file URLs are denied
            // access to other file URLs and to other origins.
            webSettings.setAllowFileAccess(true); // 允许访问文件
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }
    }
    /**
     * Delivered on the main thread, as loadUrl requires. Example: an event with index 2 loads
     * newIndex with the current uid and index=2. Uses the web view built by loadData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeTobTabEvent(HomeTobTabEvent e) {
        //修改index值
        mAgentWeb.getWebCreator().get().loadUrl("http://api.example/newIndex?userId="+ AppConfig.getInstance().getUid()+"&index="+e.getIndex());
    }
    public com.just.agentwebX5.WebSettings getSettings() {
        return WebDefaultSettingsManager.getInstance();
    }
    /**
     * Each call builds a new empty middleware client and also keeps it in mMiddleWareWebClient.
     * getMiddlewareWebChrome below does the same for the chrome side.
     */
    protected MiddleWareWebClientBase getMiddlewareWebClient() {
        return mMiddleWareWebClient = new MiddleWareWebClientBase() {
        };
    }
    protected MiddleWareWebChromeBase getMiddlewareWebChrome() {
        return mMiddleWareWebChrome = new MiddleWareWebChromeBase() {
        };
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // For request code 1, the page's locationAllow function receives "1" when the first
        // permission was granted. It receives "2" otherwise, including the empty result of a
        // cancelled request.
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //允许
                    mAgentWeb.getJsEntraceAccess().quickCallJs("locationAllow", "1");

                } else {
                    //拒绝
                    mAgentWeb.getJsEntraceAccess().quickCallJs("locationAllow", "2");
                }
                break;
            default:
                break;
        }
    }
    @Override
    public void startLocServiceListener() {

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the single registration made in onCreateView.
        EventBus.getDefault().unregister(this);
    }
}
