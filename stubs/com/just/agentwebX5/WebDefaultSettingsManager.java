/*
 * Stand-in for AgentWebX5's WebDefaultSettingsManager (com.just.agentwebX5, not served): the default
 * settings, with JavaScript on so pages can call the app's interface.
 */
package com.just.agentwebX5;

import com.tencent.smtt.sdk.WebView;

public class WebDefaultSettingsManager implements WebSettings {

    private com.tencent.smtt.sdk.WebSettings mSettings;

    public static WebDefaultSettingsManager getInstance() {
        return new WebDefaultSettingsManager();
    }

    @Override
    public WebSettings toSetting(WebView webView) {
        mSettings = webView.getSettings();
        mSettings.setJavaScriptEnabled(true);
        mSettings.setDomStorageEnabled(true);
        mSettings.setDefaultTextEncodingName("utf-8");
        return this;
    }

    @Override
    public com.tencent.smtt.sdk.WebSettings getWebSettings() {
        return mSettings;
    }
}
