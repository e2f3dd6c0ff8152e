// Stand-in for the Aliyun player SDK (com.aliyun.player): not served by any registry; only the members this app calls.
// Plain data: an error code and message.
package com.aliyun.player.bean;

public class ErrorInfo {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
