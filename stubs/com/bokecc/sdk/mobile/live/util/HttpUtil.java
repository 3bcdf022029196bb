// Stand-in for the CC live-video SDK (com.bokecc.sdk.mobile.live): util.HttpUtil.
// A small replacement written from this app's callers: only the network log level.
package com.bokecc.sdk.mobile.live.util;

/** The SDK's network helper; the app sets its log level. */
public class HttpUtil {

    /** How much of the SDK's network traffic is logged. */
    public enum HttpLogLevel {
        NONE, GENERAL, DETAIL
    }

    public static HttpLogLevel LOG_LEVEL = HttpLogLevel.NONE;

    private HttpUtil() {
    }
}
