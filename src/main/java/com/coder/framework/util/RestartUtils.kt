package com.coder.framework.util

/**
 * APP 运行状态: 启动页设置为 2 (正常启动)
 */
class RestartUtils private constructor() {
    var appStatus = 0

    companion object {
        private val instance = RestartUtils()

        @JvmStatic
        fun getInstance() = instance
    }
}
