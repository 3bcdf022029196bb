package com.lorlezo.aliyunplayer.constants;

/**
 * Play options shared by every player view: the screens set them before a source is played and the
 * player reads them while playing.
 */
public class PlayParameter {
    /** The player follows the device orientation (full screen in landscape). */
    public static boolean IS_ORIENTATION = true;
    /** A pre-roll advert video (ADV_VIDEO_URL) plays before the lesson. */
    public static boolean IS_VIDEO = false;
    public static String ADV_VIDEO_URL = "";
    /** The marquee text runs over the picture. */
    public static boolean IS_MARQUEE = false;
    /** An advert picture (ADV_PICTURE_URL) shows while paused; ADV_TYPE and ADV_URL say where it leads. */
    public static boolean IS_PICTRUE = false;
    public static String ADV_PICTURE_URL = "";
    public static String ADV_TYPE = "-1";
    public static String ADV_URL = "";
    /** The source is a downloaded file served locally. */
    public static boolean IS_FROM_LOCAL = false;
    /** Danmaku comments are shown. */
    public static boolean IS_BARRAGE = false;

    private PlayParameter() {
    }
}
