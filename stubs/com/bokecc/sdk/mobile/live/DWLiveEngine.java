// Stand-in for the CC live-video SDK (com.bokecc.sdk.mobile.live): DWLiveEngine.
// A plain replacement written from this app's callers: there is no live engine in this build;
// init only records that the engine was set up.
package com.bokecc.sdk.mobile.live;

import android.content.Context;

/** The live engine; null from getInstance until init has run. */
public class DWLiveEngine {

    private static DWLiveEngine instance;

    private final Context context;
    private final boolean debug;

    private DWLiveEngine(Context context, boolean debug) {
        this.context = context;
        this.debug = debug;
    }

    public static DWLiveEngine getInstance() {
        return instance;
    }

    public static synchronized void init(Context context, boolean debug) {
        if (instance == null) {
            instance = new DWLiveEngine(context.getApplicationContext(), debug);
        }
    }
}
