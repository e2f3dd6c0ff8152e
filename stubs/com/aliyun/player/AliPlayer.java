// Stand-in for the Aliyun player SDK (com.aliyun.player): not served by any registry; only the members this app calls.
// A VOD player: an IPlayer that takes a vid + play-auth source.
package com.aliyun.player;

import com.aliyun.player.source.VidAuth;

public interface AliPlayer extends IPlayer {

    void setDataSource(VidAuth vidAuth);
}
