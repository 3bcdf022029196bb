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

    private Options options;
    private boolean debugMode;

    /** Starts the client with the given options; there is no service to connect to, so it only keeps them. */
    public boolean init(android.content.Context context, Options options) {
        this.options = options;
        return true;
    }

    /** Turns the client's debug logging on or off. */
    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    /** Start-up options: the app key, the customer-service tenant and console logging. */
    public static class Options {
        private String appkey;
        private String tenantId;
        private boolean consoleLog;

        public Options setAppkey(String appkey) {
            this.appkey = appkey;
            return this;
        }

        public Options setTenantId(String tenantId) {
            this.tenantId = tenantId;
            return this;
        }

        public Options setConsoleLog(boolean consoleLog) {
            this.consoleLog = consoleLog;
            return this;
        }
    }

    private final ChatManager chatManager = new ChatManager();

    /** The message side of the client: listeners for incoming messages. */
    public ChatManager chatManager() {
        return chatManager;
    }

    /** Logs out of the IM service; no one is logged in here, so it succeeds at once. */
    public void logout(boolean unbindToken, Callback callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
