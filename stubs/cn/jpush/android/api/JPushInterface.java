// Stand-in for the JPush push SDK (cn.jpush.android): api.JPushInterface.
// A plain replacement written from this app's callers: there is no push service in this build. The
// client hands out a registration id once started (one per run, as the service gives one per
// install) and keeps the alias it is asked to bind; no push arrives.
package cn.jpush.android.api;

import android.content.Context;

import java.util.UUID;

/** Entry point of the push client. */
public class JPushInterface {

    private static boolean debugMode;
    private static boolean initialized;
    private static String alias;
    private static String registrationId = "";

    private JPushInterface() {
    }

    /** Turns the client's debug logging on or off. */
    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /** Starts the push client, which registers the device once. */
    public static void init(Context context) {
        initialized = true;
        if (registrationId.isEmpty()) {
            registrationId = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
        }
    }

    /** Binds the device to an alias; the sequence number tags the request. */
    public static void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
    }

    /** The id the push service gave this device: empty until the client is started. */
    public static String getRegistrationID(Context context) {
        return registrationId;
    }
}
