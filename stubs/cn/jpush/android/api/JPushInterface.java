// Stand-in for the JPush push SDK (cn.jpush.android): api.JPushInterface.
// A plain replacement written from this app's callers: there is no push service in this build,
// so the device never gets a registration id and an alias is only kept locally.
package cn.jpush.android.api;

import android.content.Context;

/** Entry point of the push client. */
public class JPushInterface {

    private static boolean debugMode;
    private static boolean initialized;
    private static String alias;

    private JPushInterface() {
    }

    /** Turns the client's debug logging on or off. */
    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /** Starts the push client. */
    public static void init(Context context) {
        initialized = true;
    }

    /** Binds the device to an alias; the sequence number tags the request. */
    public static void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
    }

    /** The id the push service gave this device: empty, as no service registers it here. */
    public static String getRegistrationID(Context context) {
        return "";
    }
}
