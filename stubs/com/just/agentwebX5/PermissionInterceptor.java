/*
 * Stand-in for AgentWebX5's PermissionInterceptor (com.just.agentwebX5, not served).
 */
package com.just.agentwebX5;

public interface PermissionInterceptor {

    boolean intercept(String url, String[] permissions, String action);
}
