// Stand-in for the Aliyun video player SDK (com.aliyun.player): AliPlayer.
// A small replacement written from this app's callers.
package com.aliyun.player;

import com.aliyun.player.source.UrlSource;
import com.aliyun.player.source.VidSts;

/** A player that takes a VOD source (video id with STS credentials) or an address. */
public interface AliPlayer extends IPlayer {

    void setDataSource(VidSts source);

    void setDataSource(UrlSource source);
}
