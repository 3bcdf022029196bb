// Stand-in for the CC live video SDK (com.bokecc.sdk): pojo.RoomInfo.
// A small replacement written from this app's callers.
package com.bokecc.sdk.mobile.live.pojo;

/** The live room a login entered. */
public class RoomInfo {
    private final String id;
    private final String name;

    public RoomInfo(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
