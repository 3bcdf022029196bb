// Stand-in for the Hyphenate (Easemob) IM SDK: push.PushListener.
// A small replacement written from this app's callers.
package com.hyphenate.push;

/** Told about push-channel errors. */
public abstract class PushListener {
    public abstract void onError(EMPushType pushType, long errorCode);
}
