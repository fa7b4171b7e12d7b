// Stand-in for the Hyphenate SDK's client: a local sign-in that accepts any non-empty id.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

public class EMClient {
    private static final EMClient INSTANCE = new EMClient();
    private final EMChatManager chatManager = new EMChatManager();
    private volatile String currentUser;

    public static EMClient getInstance() {
        return INSTANCE;
    }

    /** Answers synchronously on the calling thread. */
    public void login(String id, String password, EMCallBack callback) {
        if (id == null || id.isEmpty()) {
            if (callback != null) callback.onError(1, "empty user id");
            return;
        }
        currentUser = id;
        if (callback != null) callback.onSuccess();
    }

    public int logout(boolean unbindToken) {
        currentUser = null;
        return 0;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }
}
