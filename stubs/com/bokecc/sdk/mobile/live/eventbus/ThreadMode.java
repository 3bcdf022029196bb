// Stand-in for the CC live SDK (com.bokecc.sdk): eventbus.ThreadMode.
// A plain stand-in: the thread an event handler runs on.
package com.bokecc.sdk.mobile.live.eventbus;

/** The thread an event handler runs on. */
public enum ThreadMode {
    POSTING, MAIN, BACKGROUND, ASYNC
}
