// Stand-in for Aliyun Sophix 3.x (com.taobao.sophix): not served by any registry.
package com.taobao.sophix.listener;

public interface PatchLoadStatusListener {
    void onLoad(int mode, int code, String info, int handlePatchVersion);
}
