/*
 * Turns raw angles from an OrientationEventListener into three bands and reports only changes
 * between bands. The last band is kept in one field that starts at portrait, so the first
 * landscape reading reports fromPort as true. startWatch enables sensing only if the device can
 * detect orientation. stopWatch disables it, and destroy also drops the listener.
 */
package com.lorlezo.aliyunplayer.util;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * Watches the device sensor and reports when it is turned to portrait, landscape or reverse
 * landscape, so a player screen can rotate with it.
 */
public class OrientationWatchDog {

    public interface OnOrientationListener {
        void changedToLandForwardScape(boolean fromPort);

        void changedToLandReverseScape(boolean fromPort);

        void changedToPortrait(boolean fromLand);
    }

    private enum Orientation {
        Port, Land, LandReverse
    }

    private final OrientationEventListener eventListener;
    private OnOrientationListener listener;
    private Orientation last = Orientation.Port;

    public OrientationWatchDog(Context context) {
        // Built on the application context, so the sensor listener does not hold the context
        // passed in.
        eventListener = new OrientationEventListener(context.getApplicationContext()) {
            @Override
            public void onOrientationChanged(int degrees) {
                onDegrees(degrees);
            }
        };
    }

    /** Turns a sensor angle into a change of orientation; angles between the bands are ignored. */
    private void onDegrees(int degrees) {
        if (degrees == OrientationEventListener.ORIENTATION_UNKNOWN) {
            return;
        }
        // Read before last is updated, so it tells whether this change leaves portrait.
        boolean fromPort = last == Orientation.Port;
        // The portrait band wraps around zero, covering 0 to 30 and 330 to 359 degrees;
        // changedToPortrait is always passed true.
        if (degrees <= 30 || degrees >= 330) {
            if (last != Orientation.Port) {
                last = Orientation.Port;
                if (listener != null) {
                    listener.changedToPortrait(true);
                }
            }
        } else if (degrees >= 240 && degrees <= 300) {
            // Example: 270 degrees falls in 240 to 300 and reports forward landscape once; 45
            // degrees lies between bands and keeps the last orientation.
            if (last != Orientation.Land) {
                last = Orientation.Land;
                if (listener != null) {
                    listener.changedToLandForwardScape(fromPort);
                }
            }
        } else if (degrees >= 60 && degrees <= 120) {
            // 60 to 120 degrees, for example 90, counts as reverse landscape and is reported only
            // on entering it.
            if (last != Orientation.LandReverse) {
                last = Orientation.LandReverse;
                if (listener != null) {
                    listener.changedToLandReverseScape(fromPort);
                }
            }
        }
    }

    public void setOnOrientationListener(OnOrientationListener listener) {
        this.listener = listener;
    }

    public void startWatch() {
        if (eventListener.canDetectOrientation()) {
            eventListener.enable();
        }
    }

    public void stopWatch() {
        eventListener.disable();
    }

    public void destroy() {
        stopWatch();
        listener = null;
    }
}
