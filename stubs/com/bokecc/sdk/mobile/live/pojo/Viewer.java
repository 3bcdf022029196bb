// Stand-in for the CC live video SDK (com.bokecc.sdk): pojo.Viewer.
// A small replacement written from this app's callers.
package com.bokecc.sdk.mobile.live.pojo;

/** The viewer a login signed in. */
public class Viewer {
    private final String id;
    private final String name;

    public Viewer(String id, String name) {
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
