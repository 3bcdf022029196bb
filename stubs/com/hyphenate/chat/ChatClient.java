// Stand-in for the Hyphenate (Easemob) customer-service IM SDK: chat.ChatClient.
// A small replacement written from this app's callers: a login with the IM account that the
// app's server registered and handed out (a name and a password) succeeds and is kept until logout;
// a login without them reports an error. No message is ever delivered.
package com.hyphenate.chat;

import com.hyphenate.helpdesk.callback.Callback;

/** Entry point of the customer-service IM client. */
public class ChatClient {

    /** Error code reported for a login without an account name or password. */
    public static final int ERROR_INVALID_USER = 1;

    private static final ChatClient INSTANCE = new ChatClient();

    private ChatClient() {
    }

    public static ChatClient getInstance() {
        return INSTANCE;
    }

    private volatile String currentUser;

    /** Whether an IM account is still logged in from before. */
    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    /** Logs in with the IM account's name and password; the callback hears the result. */
    public void login(String userName, String password, Callback callback) {
        if (userName == null || userName.isEmpty() || password == null || password.isEmpty()) {
            if (callback != null) {
                callback.onError(ERROR_INVALID_USER, "invalid IM user name or password");
            }
            return;
        }
        currentUser = userName;
        if (callback != null) {
            callback.onSuccess();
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

    /** Logs the IM account out; it succeeds at once. */
    public void logout(boolean unbindToken, Callback callback) {
        currentUser = null;
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
