package com.lorlezo.aliyunplayer.util;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * Watches the device's physical orientation (sensor angle) and reports changes between portrait,
 * landscape and reverse landscape.
 */
public class OrientationWatchDog {

    /** Receives orientation changes; the flag tells whether the device came from the other axis. */
    public interface OnOrientationListener {
        void changedToLandForwardScape(boolean fromPort);

        void changedToLandReverseScape(boolean fromPort);

        void changedToPortrait(boolean fromLand);
    }

    private enum Orientation { Port, Land, ReverseLand }

    private final Context context;
    private OrientationEventListener eventListener;
    private OnOrientationListener listener;
    private Orientation last = Orientation.Port;

    public OrientationWatchDog(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public void setOnOrientationListener(OnOrientationListener listener) {
        this.listener = listener;
    }

    /** Starts listening to the sensor. */
    public void startWatch() {
        if (context == null) return;
        if (eventListener == null) {
            eventListener = new OrientationEventListener(context) {
                @Override
                public void onOrientationChanged(int angle) {
                    onAngle(angle);
                }
            };
        }
        if (eventListener.canDetectOrientation()) eventListener.enable();
    }

    public void stopWatch() {
        if (eventListener != null) eventListener.disable();
    }

    public void destroy() {
        stopWatch();
        eventListener = null;
    }

    private void onAngle(int angle) {
        if (angle == OrientationEventListener.ORIENTATION_UNKNOWN || listener == null) return;
        boolean wasPort = last == Orientation.Port;
        if (angle < 10 || angle > 350) {
            if (last != Orientation.Port) {
                listener.changedToPortrait(!wasPort);
                last = Orientation.Port;
            }
        } else if (angle > 260 && angle < 280) {
            if (last != Orientation.Land) {
                listener.changedToLandForwardScape(wasPort);
                last = Orientation.Land;
            }
        } else if (angle > 80 && angle < 100) {
            if (last != Orientation.ReverseLand) {
                listener.changedToLandReverseScape(wasPort);
                last = Orientation.ReverseLand;
            }
        }
    }
}
