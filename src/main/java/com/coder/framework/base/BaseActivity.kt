package com.coder.framework.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import pub.devrel.easypermissions.EasyPermissions

abstract class BaseActivity : AppCompatActivity(), EasyPermissions.PermissionCallbacks {

    companion object {
        private const val PERMISSION_REQUEST_CODE = 100
    }

    private var requestedPerms: Array<String> = emptyArray()

    /** 页面布局 */
    abstract fun layoutId(): Int

    abstract fun initView()

    abstract fun initData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId())
        initView()
        initData()
    }

    /** 申请权限: 已全部授予时直接回调 onPermissionSuccess */
    fun requestPermission(perms: Array<String>) {
        requestedPerms = perms
        if (EasyPermissions.hasPermissions(this, *perms)) {
            onPermissionSuccess()
        } else {
            EasyPermissions.requestPermissions(this, "为了正常使用, 请允许以下权限", PERMISSION_REQUEST_CODE, *perms)
        }
    }

    /** 申请的权限全部授予 */
    open fun onPermissionSuccess() {}

    /** 权限申请失败 */
    open fun onPermissionFail() {}

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        if (EasyPermissions.hasPermissions(this, *requestedPerms)) onPermissionSuccess()
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {}

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }
}
