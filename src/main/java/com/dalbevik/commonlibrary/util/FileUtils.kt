package com.dalbevik.commonlibrary.util

import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.provider.OpenableColumns
import java.io.File
import java.io.FileOutputStream
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 文件工具: Uri转路径、目录大小、删除目录
 */
object FileUtils {

    /**
     * 由选择文件返回的Uri得到本地文件路径, 取不到时为""
     */
    fun getPath(context: Context?, uri: Uri?): String {
        if (context == null || uri == null) return ""
        try {
            if (DocumentsContract.isDocumentUri(context, uri)) {
                val docId = DocumentsContract.getDocumentId(uri)
                when (uri.authority) {
                    "com.android.externalstorage.documents" -> {
                        val split = docId.split(":")
                        if ("primary".equals(split[0], true) && split.size > 1) {
                            return Environment.getExternalStorageDirectory().toString() + "/" + split[1]
                        }
                    }
                    "com.android.providers.downloads.documents" -> {
                        if (docId.startsWith("raw:")) return docId.substring(4)
                        val id = docId.toLongOrNull()
                        if (id != null) {
                            val contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), id)
                            getDataColumn(context, contentUri, null, null)?.let { return it }
                        }
                    }
                    "com.android.providers.media.documents" -> {
                        val split = docId.split(":")
                        val contentUri = when (split[0]) {
                            "image" -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                            "video" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                            "audio" -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                            else -> MediaStore.Files.getContentUri("external")
                        }
                        if (split.size > 1) {
                            getDataColumn(context, contentUri, "_id=?", arrayOf(split[1]))?.let { return it }
                        }
                    }
                }
                return copyToCache(context, uri)
            }
            if ("content".equals(uri.scheme, true)) {
                return getDataColumn(context, uri, null, null) ?: copyToCache(context, uri)
            }
            if ("file".equals(uri.scheme, true)) {
                return uri.path ?: ""
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    private fun getDataColumn(context: Context, uri: Uri, selection: String?, args: Array<String>?): String? {
        var cursor: Cursor? = null
        try {
            cursor = context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), selection, args, null)
            if (cursor != null && cursor.moveToFirst()) {
                val index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA)
                if (index >= 0) {
                    val path = cursor.getString(index)
                    if (!path.isNullOrEmpty() && File(path).exists()) return path
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        return null
    }

    /**
     * 无法直接得到路径时(分区存储), 把内容拷贝到缓存目录
     */
    private fun copyToCache(context: Context, uri: Uri): String {
        var name: String? = null
        context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
            if (it.moveToFirst()) name = it.getString(0)?.let { n -> File(n).name }?.takeIf { n -> n.isNotEmpty() && n != "." && n != ".." }
        }
        val dir = File(context.cacheDir, "picked")
        if (!dir.exists()) dir.mkdirs()
        val file = File(dir, name ?: "file_${System.currentTimeMillis()}")
        val input = context.contentResolver.openInputStream(uri) ?: return ""
        input.use { src -> FileOutputStream(file).use { src.copyTo(it) } }
        return file.absolutePath
    }

    /**
     * 文件或目录的总大小(字节)
     */
    fun getFolderSize(file: File?): Long {
        if (file == null || !file.exists()) return 0L
        if (!file.isDirectory) return file.length()
        var size = 0L
        file.listFiles()?.forEach { size += getFolderSize(it) }
        return size
    }

    /**
     * 删除目录下的所有文件, deleteThisPath为true时同时删除该路径本身
     */
    fun deleteFolderFile(filePath: String?, deleteThisPath: Boolean) {
        if (filePath.isNullOrEmpty()) return
        try {
            val file = File(filePath)
            if (file.isDirectory) {
                file.listFiles()?.forEach { deleteFolderFile(it.absolutePath, true) }
            }
            if (deleteThisPath) {
                if (!file.isDirectory || file.listFiles().isNullOrEmpty()) file.delete()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 字节数格式化为 K/M/G/T
     */
    fun getFormatSize(size: Double): String {
        val kiloByte = size / 1024
        if (kiloByte < 1) return "0M"
        val megaByte = kiloByte / 1024
        if (megaByte < 1) return scale(kiloByte) + "K"
        val gigaByte = megaByte / 1024
        if (gigaByte < 1) return scale(megaByte) + "M"
        val teraBytes = gigaByte / 1024
        if (teraBytes < 1) return scale(gigaByte) + "G"
        return scale(teraBytes) + "T"
    }

    private fun scale(value: Double): String =
        BigDecimal(value.toString()).setScale(2, RoundingMode.HALF_UP).toPlainString()
}
