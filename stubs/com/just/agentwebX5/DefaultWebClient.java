/*
 * Stand-in for AgentWebX5's DefaultWebClient (com.just.agentwebX5, not served): only the
 * OpenOtherPageWays choice the app passes to the builder.
 */
package com.just.agentwebX5;

public class DefaultWebClient {

    public enum OpenOtherPageWays {
        ASK
    }
}
