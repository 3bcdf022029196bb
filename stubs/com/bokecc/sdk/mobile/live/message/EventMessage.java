// Stand-in for the CC live SDK (com.bokecc.sdk): message.EventMessage.
// A small replacement written from this app's callers: an EventBus message with a type code and a text.
package com.bokecc.sdk.mobile.live.message;

/** An event posted on EventBus: an int type and a message text. */
public class EventMessage {

    private final int type;
    private final String msg;

    public EventMessage(int type, String msg) {
        this.type = type;
        this.msg = msg;
    }

    public int getType() {
        return type;
    }

    public String getMsg() {
        return msg;
    }
}
