// Stand-in for Umeng U-Verify (com.umeng.umverify): not served by any registry; only the members this app calls.
// Plain bean that fastjson fills from the listener's JSON result.
package com.umeng.umverify.model;

public class UMTokenRet {

    private String code;
    private String token;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
