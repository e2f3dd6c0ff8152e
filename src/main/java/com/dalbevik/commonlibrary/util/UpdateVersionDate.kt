package com.dalbevik.commonlibrary.util

/**
 * APP 最新版本信息
 */
class UpdateVersionDate {
    data class Data(
        val id: Int = 0, // 版本号(versionCode)
        val link: String = "", // 安装包下载地址
        val versionNumber: String = "", // 版本名称
        val description: String = "", // 更新说明
        val novatioNecessaryFlg: Int = 0, // 1: 强制更新
    )
}
