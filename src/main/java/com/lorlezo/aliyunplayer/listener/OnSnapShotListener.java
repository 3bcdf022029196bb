package com.lorlezo.aliyunplayer.listener;

import android.graphics.Bitmap;

/** Receives a snapshot of the playing picture. */
public interface OnSnapShotListener {
    void onSnapShot(Bitmap bm, int width, int height);
}
