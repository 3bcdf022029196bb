// Stand-in for the Hyphenate (Easemob) customer-service IM SDK: helpdesk.callback.Callback.
// A small replacement written from this app's callers.
package com.hyphenate.helpdesk.callback;

/** Result of an asynchronous IM call. */
public interface Callback {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
