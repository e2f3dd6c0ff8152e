// Stand-in for the Aliyun player SDK (com.aliyun.player): not served by any registry; only the members this app calls.
package com.aliyun.player.bean;

public enum InfoCode {
    CurrentPosition,
    BufferedPosition
}
