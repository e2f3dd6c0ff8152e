// Stand-in for the Aliyun player SDK (com.aliyun.player): not served by any registry; only the members this app calls.
// Plain data: a player info event (current or buffered position) and its value.
package com.aliyun.player.bean;

public class InfoBean {

    private InfoCode code;
    private long extraValue;

    public InfoCode getCode() {
        return code;
    }

    public void setCode(InfoCode code) {
        this.code = code;
    }

    public long getExtraValue() {
        return extraValue;
    }

    public void setExtraValue(long extraValue) {
        this.extraValue = extraValue;
    }
}
