// Stand-in for the Hyphenate SDK's chat manager: each member's conversations live in process memory.
package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;
import com.hyphenate.EMMessageListener;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    /** Each member's conversations, keyed by the member's id and then by the other member's id. */
    private static final Map<String, Map<String, EMConversation>> CONVERSATIONS = new HashMap<>();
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
     * Stores the message in the sender's conversation with the recipient and in the recipient's
     * conversation with the sender. Listeners then get, on the main thread, onMessageReceived when
     * it is addressed to the signed-in member, and onMessageChanged(message, null) for every
     * message (the "sent" status change).
     */
    public void sendMessage(final EMMessage message) {
        String me = EMClient.getInstance().getCurrentUser();
        final boolean toMe = me != null && me.equals(message.getTo());
        conversation(message.getFrom(), message.getTo()).add(message);
        if (!message.getTo().equals(message.getFrom())) conversation(message.getTo(), message.getFrom()).add(message);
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

    /** The signed-in member's conversation with member {@code id}, created if needed. */
    public EMConversation getConversation(String id) {
        return conversation(EMClient.getInstance().getCurrentUser(), id);
    }

    private static EMConversation conversation(String owner, String id) {
        synchronized (CONVERSATIONS) {
            Map<String, EMConversation> mine = CONVERSATIONS.get(owner);
            if (mine == null) CONVERSATIONS.put(owner, mine = new LinkedHashMap<>());
            EMConversation c = mine.get(id);
            if (c == null) mine.put(id, c = new EMConversation(id));
            return c;
        }
    }

    /** A snapshot of the signed-in member's conversations, keyed by the other member's id. */
    public Map<String, EMConversation> getAllConversations() {
        synchronized (CONVERSATIONS) {
            Map<String, EMConversation> mine = CONVERSATIONS.get(EMClient.getInstance().getCurrentUser());
            return mine == null ? new LinkedHashMap<String, EMConversation>() : new LinkedHashMap<>(mine);
        }
    }
}
