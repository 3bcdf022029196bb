// Stand-in for the CC live video SDK (com.bokecc.sdk): pojo.Viewer.
// A small replacement written from this app's callers.
package com.bokecc.sdk.mobile.live.pojo;

/** Login result data of the live room; this build never receives one. */
public class Viewer {
}
