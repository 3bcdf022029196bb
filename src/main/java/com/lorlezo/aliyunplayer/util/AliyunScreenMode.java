package com.lorlezo.aliyunplayer.util;

/** Screen mode of a player: in the page (small) or full screen. */
public enum AliyunScreenMode {
    Small,
    Full
}
