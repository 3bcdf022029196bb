// Stand-in for the Aliyun video player SDK (com.aliyun.player): source.UrlSource.
// A small replacement written from this app's callers.
package com.aliyun.player.source;

/** A media source played from an address (file, local server or web). */
public class UrlSource {
    private String uri;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
