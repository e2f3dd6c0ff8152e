// Stand-in for the Aliyun player SDK (com.aliyun.player): not served by any registry; only the members this app calls.
// Plain data: the tracks (qualities) of a prepared video.
package com.aliyun.player.nativeclass;

import java.util.ArrayList;
import java.util.List;

public class MediaInfo {

    private List<TrackInfo> trackInfos = new ArrayList<>();

    public List<TrackInfo> getTrackInfos() {
        return trackInfos;
    }

    public void setTrackInfos(List<TrackInfo> trackInfos) {
        this.trackInfos = trackInfos;
    }
}
