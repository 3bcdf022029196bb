// Stand-in for the CC live video SDK (com.bokecc.sdk): pojo.LoginInfo.
// A small replacement written from this app's callers.
package com.bokecc.sdk.mobile.live.pojo;

/** The room and viewer a live login is for. */
public class LoginInfo {

    private String roomId;
    private String userId;
    private String viewerName;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getViewerName() {
        return viewerName;
    }

    public void setViewerName(String viewerName) {
        this.viewerName = viewerName;
    }
}
