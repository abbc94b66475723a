/*
 * Stand-in for AgentWebX5 (com.just.agentwebX5, not served): the builder chain and accessors the app
 * calls, written from its callers. It creates X5's com.tencent.smtt.sdk.WebView (which runs on the
 * system web view when no X5 core is installed), puts it in the given parent, applies the settings
 * and clients and loads the url. There is no progress indicator and no downloader: the builder calls
 * that only configure those are accepted and change nothing.
 */
package com.just.agentwebX5;

import android.app.Activity;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class AgentWebX5 {

    public enum SecurityType {
        strict
    }

    private final WebView mWebView;
    private final WebSettings mSettings;

    private AgentWebX5(Builder b) {
        mWebView = new WebView(b.activity);
        b.parent.addView(mWebView, b.layoutParams);
        mSettings = b.settings != null ? b.settings : WebDefaultSettingsManager.getInstance();
        mSettings.toSetting(mWebView);
        if (b.client != null) {
            mWebView.setWebViewClient(b.client);
        }
        if (b.chromeClient != null) {
            mWebView.setWebChromeClient(b.chromeClient);
        }
    }

    public static Builder with(Fragment fragment) {
        return new Builder(fragment.getActivity());
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public AgentWebX5 ready() {
        return this;
    }

    public AgentWebX5 go(String url) {
        if (url != null) {
            mWebView.loadUrl(url);
        }
        return this;
    }

    public WebCreator getWebCreator() {
        return new WebCreator();
    }

    public WebSettings getWebSettings() {
        return mSettings;
    }

    public JsInterfaceHolder getJsInterfaceHolder() {
        return new JsInterfaceHolder();
    }

    public JsEntraceAccess getJsEntraceAccess() {
        return new JsEntraceAccess();
    }

    public class WebCreator {
        public WebView get() {
            return mWebView;
        }
    }

    public class JsInterfaceHolder {
        public JsInterfaceHolder addJavaObject(String name, Object o) {
            mWebView.addJavascriptInterface(o, name);
            return this;
        }
    }

    public class JsEntraceAccess {
        /** Calls the page's function with the params as JavaScript strings. */
        public void quickCallJs(String method, String... params) {
            StringBuilder js = new StringBuilder("javascript:").append(method).append('(');
            for (int i = 0; params != null && i < params.length; i++) {
                js.append(i > 0 ? "," : "").append('\'').append(params[i].replace("\\", "\\\\").replace("'", "\\'")).append('\'');
            }
            js.append(')');
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                mWebView.evaluateJavascript(js.toString(), null);
            } else {
                mWebView.loadUrl(js.toString());
            }
        }
    }

    public static class Builder {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;
        private WebSettings settings;
        private WebViewClient client;
        private WebChromeClient chromeClient;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams lp) {
            this.parent = parent;
            this.layoutParams = lp;
            return this;
        }

        public Builder closeDefaultIndicator() {
            return this;
        }

        public Builder setWebSettings(WebSettings settings) {
            this.settings = settings;
            return this;
        }

        public Builder setWebViewClient(WebViewClient client) {
            this.client = client;
            return this;
        }

        public Builder setWebChromeClient(WebChromeClient chromeClient) {
            this.chromeClient = chromeClient;
            return this;
        }

        /**
         * The interceptor is dropped in this stub. AgentWeb hands it the permissions a page asks
         * for, such as location or camera, before granting them.
         */
        public Builder setPermissionInterceptor(PermissionInterceptor interceptor) {
            return this;
        }

        public Builder setSecurityType(SecurityType type) {
            return this;
        }

        public Builder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
            return this;
        }

        public Builder interceptUnkownScheme() {
            return this;
        }

        public Builder openParallelDownload() {
            return this;
        }

        public AgentWebX5 createAgentWeb() {
            return new AgentWebX5(this);
        }
    }
}
