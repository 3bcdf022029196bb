// Stand-in for the Aliyun video player SDK (com.aliyun.player): source.VidSts.
// A small replacement written from this app's callers.
package com.aliyun.player.source;

/** A video source played by its Aliyun video id with temporary STS credentials. */
public class VidSts {
    private String vid;
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    private com.aliyun.player.VidPlayerConfigGen playConfig;

    /** Play options, e.g. the trial length. */
    public void setPlayConfig(com.aliyun.player.VidPlayerConfigGen playConfig) {
        this.playConfig = playConfig;
    }

    public com.aliyun.player.VidPlayerConfigGen getPlayConfig() {
        return playConfig;
    }
}
