// Stand-in for the Hyphenate (Easemob) customer-service IM SDK: chat.ChatManager.
// A small replacement written from this app's callers: it keeps the message listeners; with no
// IM service in this build no message ever arrives.
package com.hyphenate.chat;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Message side of the IM client: the registered message listeners. */
public class ChatManager {

    /** Receives incoming messages and send/status updates. */
    public interface MessageListener {
        void onMessage(List<Message> msgs);

        void onCmdMessage(List<Message> msgs);

        void onMessageStatusUpdate();

        void onMessageSent();
    }

    private final List<MessageListener> listeners = new CopyOnWriteArrayList<>();

    ChatManager() {
    }

    public void addMessageListener(MessageListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(MessageListener listener) {
        listeners.remove(listener);
    }
}
