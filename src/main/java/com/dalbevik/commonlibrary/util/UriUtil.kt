package com.dalbevik.commonlibrary.util

import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import java.io.File

/**
 * 图片Uri与路径互转(小米相册等)
 */
object UriUtil {

    /**
     * Uri转文件路径, 取不到时为""
     */
    fun getRealFilePath(context: Context, uri: Uri?): String {
        if (uri == null) return ""
        val scheme = uri.scheme
        if (scheme == null || ContentResolver.SCHEME_FILE == scheme) return uri.path ?: ""
        if (ContentResolver.SCHEME_CONTENT == scheme) {
            context.contentResolver.query(uri, arrayOf(MediaStore.Images.ImageColumns.DATA), null, null, null)?.use {
                if (it.moveToFirst()) {
                    val index = it.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
                    if (index > -1) return it.getString(index) ?: ""
                }
            }
            // 小米相册: content://com.miui.gallery.open/raw/%2Fstorage%2F...
            val path = uri.path
            if (path != null && path.startsWith("/raw/")) return path.substring("/raw".length)
        }
        return ""
    }

    /**
     * 图片文件转媒体库的content Uri, 不在媒体库时插入
     */
    fun getImageContentUri(context: Context, imageFile: File?): Uri? {
        if (imageFile == null) return null
        val filePath = imageFile.absolutePath
        context.contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Images.Media._ID),
            MediaStore.Images.Media.DATA + "=? ", arrayOf(filePath), null
        )?.use {
            if (it.moveToFirst()) {
                val id = it.getLong(it.getColumnIndexOrThrow(MediaStore.MediaColumns._ID))
                return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id)
            }
        }
        if (!imageFile.exists()) return null
        val values = ContentValues()
        values.put(MediaStore.Images.Media.DATA, filePath)
        return context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
    }
}
