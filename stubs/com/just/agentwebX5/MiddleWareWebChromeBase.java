/*
 * Stand-in for AgentWebX5's MiddleWareWebChromeBase (com.just.agentwebX5, not served): a chrome
 * client to extend.
 */
package com.just.agentwebX5;

import com.tencent.smtt.sdk.WebChromeClient;

public class MiddleWareWebChromeBase extends WebChromeClient {
}
