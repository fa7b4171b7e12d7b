// Stand-in for the Hyphenate SDK's chat manager: conversations live in process memory.
package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;
import com.hyphenate.EMMessageListener;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private static final Map<String, EMConversation> CONVERSATIONS = new LinkedHashMap<>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();
    private Handler mainHandler;

    EMChatManager() {
    }

    public void addMessageListener(EMMessageListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    /**
     * Stores the message in the conversation with the other member (the recipient, unless the
     * message comes from someone else to the signed-in member). Listeners then get, on the main
     * thread, onMessageReceived when it is addressed to the signed-in member, and
     * onMessageChanged(message, null) for every message (the "sent" status change).
     */
    public void sendMessage(final EMMessage message) {
        String me = EMClient.getInstance().getCurrentUser();
        final boolean toMe = me != null && me.equals(message.getTo());
        String other = toMe && message.getFrom() != null && !me.equals(message.getFrom())
                ? message.getFrom() : message.getTo();
        getConversation(other).add(message);
        synchronized (this) {
            if (mainHandler == null) mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (EMMessageListener l : listeners) {
                    if (toMe) l.onMessageReceived(Collections.singletonList(message));
                    l.onMessageChanged(message, null);
                }
            }
        });
    }

    /** The conversation with member {@code id}, created if needed. */
    public EMConversation getConversation(String id) {
        synchronized (CONVERSATIONS) {
            EMConversation c = CONVERSATIONS.get(id);
            if (c == null) {
                c = new EMConversation(id);
                CONVERSATIONS.put(id, c);
            }
            return c;
        }
    }

    /** A snapshot of all conversations, keyed by the other member's id. */
    public Map<String, EMConversation> getAllConversations() {
        synchronized (CONVERSATIONS) {
            return new LinkedHashMap<>(CONVERSATIONS);
        }
    }
}
