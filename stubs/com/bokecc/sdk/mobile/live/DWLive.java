// Stand-in for the CC live video SDK (com.bokecc.sdk): DWLive.
// A small replacement written from this app's callers: a login to a named room is accepted (on a
// worker thread, as the SDK answers) and hands back that room and the viewer; there is no video.
package com.bokecc.sdk.mobile.live;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.LoginInfo;
import com.bokecc.sdk.mobile.live.pojo.PublishInfo;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;

/** Entry point of the live video SDK. */
public class DWLive {

    private static final DWLive INSTANCE = new DWLive();

    private DWLiveLoginListener loginListener;
    private LoginInfo loginInfo;
    private volatile RoomInfo roomInfo;
    private volatile Viewer viewer;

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

    /** Logs in to the room set before: the listener gets that room, or an error when no room is named. */
    public void startLogin() {
        final DWLiveLoginListener listener = loginListener;
        final LoginInfo info = loginInfo;
        if (listener == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (info == null || info.getRoomId() == null || info.getRoomId().isEmpty()) {
                    listener.onException(new DWLiveException("live room is not set"));
                    return;
                }
                roomInfo = new RoomInfo(info.getRoomId(), info.getRoomId());
                viewer = new Viewer(info.getUserId(), info.getViewerName());
                listener.onLogin(new TemplateInfo(), viewer, roomInfo, new PublishInfo());
            }
        }).start();
    }

    /** The room of the last login, or null. */
    public RoomInfo getRoomInfo() {
        return roomInfo;
    }

    /** The viewer of the last login, or null. */
    public Viewer getViewer() {
        return viewer;
    }
}
