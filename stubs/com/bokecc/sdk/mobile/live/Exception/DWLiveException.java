// Stand-in for the CC live video SDK (com.bokecc.sdk): Exception.DWLiveException.
// A small replacement written from this app's callers.
package com.bokecc.sdk.mobile.live.Exception;

/** Error reported by the live SDK. */
public class DWLiveException extends java.lang.Exception {

    public DWLiveException(String message) {
        super(message);
    }
}
