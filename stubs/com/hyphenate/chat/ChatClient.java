// Stand-in for the Hyphenate (Easemob) customer-service IM SDK: chat.ChatClient.
// A small replacement written from this app's callers: there is no IM service in this build,
// so no one is ever logged in and a login reports an error.
package com.hyphenate.chat;

import com.hyphenate.helpdesk.callback.Callback;

/** Entry point of the customer-service IM client. */
public class ChatClient {

    /** Error code reported when the IM service cannot be reached. */
    public static final int ERROR_NOT_AVAILABLE = 1;

    private static final ChatClient INSTANCE = new ChatClient();

    private ChatClient() {
    }

    public static ChatClient getInstance() {
        return INSTANCE;
    }

    /** Whether an IM account is still logged in from before: never, here. */
    public boolean isLoggedInBefore() {
        return false;
    }

    /** Logs in to the IM service; the service is not available, so the callback gets an error. */
    public void login(String userName, String password, Callback callback) {
        if (callback != null) {
            callback.onError(ERROR_NOT_AVAILABLE, "customer-service IM is not available");
        }
    }
}
