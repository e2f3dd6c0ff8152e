package com.coder.framework.base;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 把权限申请结果交给 EasyPermissions, 由其回调 onPermissionsGranted / onPermissionsDenied
 * (写在 Java 中, 子类用 Array&lt;String&gt; 或 Array&lt;out String&gt; 覆写都可以)
 */
public abstract class PermissionActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
