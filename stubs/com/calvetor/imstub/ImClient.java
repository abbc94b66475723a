/*
 * Stand-in for the instant-messaging service private chat needs (it cannot be had): it keeps the
 * messages the signed-in user sends, per peer, for as long as the process runs, and lists the
 * conversations newest first. Nothing is delivered and no replies come.
 */
package com.calvetor.imstub;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ImClient {

    public static class Conversation {
        public final String peerId;
        public String peerName;
        public String peerAvatar;
        public final List<String> messages = new ArrayList<>();

        Conversation(String peerId) {
            this.peerId = peerId;
        }
    }

    private static final Map<String, Conversation> sConversations = new LinkedHashMap<>();

    public static synchronized void send(String peerId, String peerName, String peerAvatar, String text) {
        Conversation c = sConversations.remove(peerId);
        if (c == null) {
            c = new Conversation(peerId);
        }
        c.peerName = peerName;
        c.peerAvatar = peerAvatar;
        c.messages.add(text);
        sConversations.put(peerId, c);
    }

    public static synchronized List<String> messages(String peerId) {
        Conversation c = sConversations.get(peerId);
        return c == null ? new ArrayList<String>() : new ArrayList<>(c.messages);
    }

    public static synchronized List<Conversation> conversations() {
        List<Conversation> list = new ArrayList<>(sConversations.values());
        Collections.reverse(list);
        return list;
    }
}
