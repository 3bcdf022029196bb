package com.lorlezo.lorlezo;

import android.app.Application;
import android.os.SystemClock;

/**
 * The Android Application named in the manifest: creates the MyApplication delegate with this
 * application and runs its onCreate.
 */
public class MyApplicationHost extends Application {

    private MyApplication delegate;

    @Override
    public void onCreate() {
        super.onCreate();
        delegate = new MyApplication(this, 0, false, SystemClock.elapsedRealtime(), System.currentTimeMillis(), null);
        delegate.onCreate();
    }
}
