// Stand-in for the Hyphenate (Easemob) IM SDK: push.EMPushHelper.
// A plain replacement written from this app's callers: there is no push channel in this build,
// so the listener is kept and never called.
package com.hyphenate.push;

/** Holds the listener for push-channel errors. */
public class EMPushHelper {

    private static final EMPushHelper INSTANCE = new EMPushHelper();

    private PushListener pushListener;

    private EMPushHelper() {
    }

    public static EMPushHelper getInstance() {
        return INSTANCE;
    }

    public void setPushListener(PushListener listener) {
        pushListener = listener;
    }
}
