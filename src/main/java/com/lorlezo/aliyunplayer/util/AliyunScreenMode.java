package com.lorlezo.aliyunplayer.util;

/**
 * Display mode of the player: inline (Small) or full screen (Full).
 */
public enum AliyunScreenMode {
    Small, Full
}
