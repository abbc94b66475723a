/*
 * Stand-in for AgentWebX5's MiddleWareWebClientBase (com.just.agentwebX5, not served): a web view
 * client to extend.
 */
package com.just.agentwebX5;

import com.tencent.smtt.sdk.WebViewClient;

public class MiddleWareWebClientBase extends WebViewClient {
}
