// Stand-in for the Aliyun player SDK (com.aliyun.player): not served by any registry; only the members this app calls.
// Plain data: a stream track, its index in the media and its VOD definition (quality name such as "FD" or "OD").
package com.aliyun.player.nativeclass;

public class TrackInfo {

    private int index;
    private String vodDefinition;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getVodDefinition() {
        return vodDefinition;
    }

    public void setVodDefinition(String vodDefinition) {
        this.vodDefinition = vodDefinition;
    }
}
