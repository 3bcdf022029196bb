// Stand-in for the Umeng share SDK (com.umeng.socialize): bean.SHARE_MEDIA.
// A small replacement written from this app's callers.
package com.umeng.socialize.bean;

/** The platforms a share can go to. */
public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    WEIXIN_FAVORITE,
    QQ,
    QZONE,
    SINA
}
