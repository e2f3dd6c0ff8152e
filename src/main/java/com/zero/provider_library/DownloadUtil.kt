package com.zero.provider_library

import com.dalbevik.commonlibrary.util.Utils
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * 安装包下载, 保存为 partner.apk
 */
class DownloadUtil private constructor() {

    private val okHttpClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(60, TimeUnit.SECONDS)
        .build()

    interface OnDownloadListener {
        /** 下载成功 */
        fun onDownloadSuccess()

        /** 下载进度 0-100 */
        fun onDownloading(progress: Int)

        /** 下载失败或取消 */
        fun onDownloadFailed()
    }

    /**
     * 下载到应用专属外部目录(与安装时读取的路径一致), 不可用时存到saveDir
     */
    fun download(url: String, saveDir: String, listener: OnDownloadListener) {
        val request = try {
            Request.Builder().url(url).build()
        } catch (e: IllegalArgumentException) {
            listener.onDownloadFailed()
            return
        }
        okHttpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                listener.onDownloadFailed()
            }

            override fun onResponse(call: Call, response: Response) {
                val body = response.body
                if (!response.isSuccessful || body == null) {
                    response.close()
                    listener.onDownloadFailed()
                    return
                }
                val dir = Utils.getApplicationContext().getExternalFilesDir(null) ?: File(saveDir)
                if (!dir.exists()) dir.mkdirs()
                val file = File(dir, APK_NAME)
                try {
                    val total = body.contentLength()
                    var sum = 0L
                    var lastProgress = -1
                    body.byteStream().use { input ->
                        FileOutputStream(file).use { output ->
                            val buf = ByteArray(8192)
                            while (true) {
                                if (UpdateAppManager.isCancel) {
                                    listener.onDownloadFailed()
                                    return
                                }
                                val len = input.read(buf)
                                if (len == -1) break
                                output.write(buf, 0, len)
                                sum += len
                                if (total > 0) {
                                    val progress = (sum * 100 / total).toInt()
                                    if (progress != lastProgress) {
                                        lastProgress = progress
                                        listener.onDownloading(progress)
                                    }
                                }
                            }
                            output.flush()
                        }
                    }
                    listener.onDownloadSuccess()
                } catch (e: Exception) {
                    e.printStackTrace()
                    listener.onDownloadFailed()
                } finally {
                    response.close()
                }
            }
        })
    }

    companion object {
        private const val APK_NAME = "partner.apk"
        private val downloadUtil by lazy { DownloadUtil() }

        @JvmStatic
        fun get(): DownloadUtil = downloadUtil
    }
}
