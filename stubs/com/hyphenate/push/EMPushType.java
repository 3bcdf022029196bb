// Stand-in for the Hyphenate (Easemob) IM SDK: push.EMPushType.
// A small replacement written from this app's callers.
package com.hyphenate.push;

/** The push channel a push error came from. */
public enum EMPushType {
    NORMAL, MIPUSH, HMSPUSH, MEIZUPUSH, OPPOPUSH, VIVOPUSH, FCM
}
