/*
 * Stand-in for AgentWebX5's WebSettings (com.just.agentwebX5, not served): applies settings to the
 * X5 web view and hands out its com.tencent.smtt.sdk.WebSettings.
 */
package com.just.agentwebX5;

import com.tencent.smtt.sdk.WebView;

public interface WebSettings {

    WebSettings toSetting(WebView webView);

    com.tencent.smtt.sdk.WebSettings getWebSettings();
}
