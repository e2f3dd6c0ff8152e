/*
 * Builds a Uri where a photo can be written, choosing by Android version. On Q and later it
 * inserts a new MediaStore image row. On N through P it wraps a File in a FileProvider content
 * Uri, and before N it uses a plain file Uri. getPhotoUri also stores the Context in mContext,
 * which createImageFile reads, so getPhotoUri must run first.
 */
package com.dalbevik.commonlibrary.util

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils

import androidx.core.content.FileProvider
import androidx.core.os.EnvironmentCompat

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object HyAndroidAdaptivePhotoUtil {

    private val IMAGE_FILE_NAME = "icon.jpg"
    private var mContext: Context? = null

    /**
     * 适配Android不同版本的图片获取工具类
     *
     * @param context
     * @param fileName
     */
    fun getPhotoUri(context: Context, fileName: String): Uri {
        mContext = context
        val imageUri: Uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // insert returns null when the row can't be created; the !! then throws
            // NullPointerException instead of returning.
            imageUri = getUriAboveAndroidQ(context, fileName)!!
        } else {
            imageUri = getUriBelowAndroidQ(context, fileName)
        }
        return imageUri
    }


    /**
     * Android Q 版本的及以上Uri
     *
     * @param context
     * @param fileName
     */
    fun getUriAboveAndroidQ(context: Context, fileName: String): Uri? {
        val values = ContentValues()
        // The display name is always IMAGE_FILE_NAME, and the file goes under DCIM/Pictures in
        // shared storage.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, IMAGE_FILE_NAME)
        values.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/Pictures")
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/JPEG")
        return context.contentResolver.insert(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values
        )
    }

    /**
     * Android Q 版本之前的Uri
     *
     * @param context
     * @param fileName
     */
    fun getUriBelowAndroidQ(context: Context, fileName: String): Uri {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must match a FileProvider declared for this package. getUriForFile
            // throws IllegalArgumentException if the file lies outside that provider's configured
            // paths.
            val authority = context.packageName + ".provider"
            FileProvider.getUriForFile(context, authority, getFilePath(fileName))
        } else {
            Uri.fromFile(getFilePath(fileName))
        }
    }

    /**
     * 根据路径创建File
     *
     * @param fileName
     */
    fun getFilePath(fileName: String): File {
        return File(fileName)
    }

    /**
     * 获取设备中的储存路径
     *
     * @param dirPath
     */
    fun checkDirPath(dirPath: String?): String? {
        // Null or empty input returns an empty string without touching storage. Otherwise any
        // missing directories are created and the same path is returned.
        if (TextUtils.isEmpty(dirPath)) {
            return ""
        }
        val imageFileDir = File(dirPath)
        if (!imageFileDir.exists()) {
            imageFileDir.mkdirs()
        }
        return dirPath
    }

    /**
     * This is evaluated once, when the object is initialized, so it keeps that moment's
     * millisecond timestamp for the life of the process.
     */
    val fileName: String = "/IMG_" + System.currentTimeMillis() + ".jpg"

    @Throws(IOException::class)
    private fun createImageFile(): File? {
        // Create an image file name
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        val storageDir = mContext?.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        // If getPhotoUri has not run, mContext is null, storageDir is null, and this !! throws.
        if (!storageDir!!.exists()) {
            storageDir.mkdir()
        }
        val image = File(storageDir, timeStamp)
        // Returns null unless the storage holding the path reports MEDIA_MOUNTED. The file itself
        // is not created here.
        return if (Environment.MEDIA_MOUNTED == EnvironmentCompat.getStorageState(image)) {
            image
        } else null
    }
}
