// Stand-in for the CC live SDK (com.bokecc.sdk.mobile.live): its bundled eventbus.ThreadMode.
// A plain stand-in: the threads a subscriber can ask for.
package com.bokecc.sdk.mobile.live.eventbus;

/** Thread a subscriber method runs on. */
public enum ThreadMode {
    POSTING,
    MAIN
}
