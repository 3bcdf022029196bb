package com.lorlezo.aliyunplayer.listener;

/** Called when the pre-roll advert has finished. */
public interface OnCompletedListener {
    void onCompleted();
}
