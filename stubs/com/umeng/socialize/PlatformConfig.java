// Stand-in for the Umeng share SDK (com.umeng.socialize): PlatformConfig.
// A small replacement written from this app's callers: keeps the keys of the share platforms.
package com.umeng.socialize;

/** The app keys and secrets of the share platforms. */
public class PlatformConfig {

    private static String weixinId;
    private static String weixinSecret;
    private static String qqZoneId;
    private static String qqZoneKey;

    private PlatformConfig() {
    }

    public static void setWeixin(String id, String secret) {
        weixinId = id;
        weixinSecret = secret;
    }

    public static void setQQZone(String id, String key) {
        qqZoneId = id;
        qqZoneKey = key;
    }
}
