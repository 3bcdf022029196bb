// Stand-in for the CC live video SDK (com.bokecc.sdk): DWLive.
// A small replacement written from this app's callers: there is no live video engine in this
// build, so a login always ends in onException.
package com.bokecc.sdk.mobile.live;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.LoginInfo;

/** Entry point of the live video SDK. */
public class DWLive {

    private static final DWLive INSTANCE = new DWLive();

    private DWLiveLoginListener loginListener;
    private LoginInfo loginInfo;

    private DWLive() {
    }

    public static DWLive getInstance() {
        return INSTANCE;
    }

    /** Keeps the listener and room for the next startLogin. */
    public void setDWLiveLoginParams(DWLiveLoginListener listener, LoginInfo loginInfo) {
        this.loginListener = listener;
        this.loginInfo = loginInfo;
    }

    /** Logs in to the room set before; the engine is not available, so the listener gets an error. */
    public void startLogin() {
        if (loginListener == null) {
            return;
        }
        if (loginInfo == null || loginInfo.getRoomId() == null || loginInfo.getRoomId().isEmpty()) {
            loginListener.onException(new DWLiveException("live room is not set"));
            return;
        }
        loginListener.onException(new DWLiveException("live video is not available"));
    }
}
