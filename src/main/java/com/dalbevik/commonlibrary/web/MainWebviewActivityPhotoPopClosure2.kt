/*
 * Builds the photo source popup for the web view activity and connects its buttons to the
 * activity. Dismiss and cancel close the popup. The left button picks an image from the album, and
 * the right button takes a new photo with the camera. Before checking permissions, each button
 * records its choice in activity.isPhoto. When a permission is missing, the button only requests
 * it and launches nothing, so the user has to tap again. Results come back to the activity under
 * REQUEST_IMAGE_GET or REQUEST_IMAGE_CAPTURE.
 */
package com.dalbevik.commonlibrary.web

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Environment
import android.provider.MediaStore
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.coder.framework.util.ToastUtils
import com.dalbevik.commonlibrary.interfaces.IBaseCommonPop
import com.dalbevik.commonlibrary.popup.PhotoWebviewPop
import com.dalbevik.commonlibrary.util.FileProviderForPhoto
import java.io.File

/**
 * @Description pop
 */
class MainWebviewActivityPhotoPopClosure2 constructor(private val activity: MainWebviewActivity) : () -> PhotoWebviewPop {

    override fun invoke(): PhotoWebviewPop = PhotoWebviewPop(activity, object : IBaseCommonPop {

        override fun dismissClicked() {
            activity.cancelPop()
        }

        override fun leftClicked() {
            // The album path needs only WRITE_EXTERNAL_STORAGE, and its request uses the
            // activity's MY_PERMISSIONS_REQUEST_READ_MEDIA code.
            val permission = ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
            activity.isPhoto = false
            if (permission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity,
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        activity.MY_PERMISSIONS_REQUEST_READ_MEDIA)
            } else {

                val openAlbumIntent = Intent(Intent.ACTION_PICK)
                openAlbumIntent.type = "image/*"
                // resolveActivity returns null when no app handles ACTION_PICK for images; in that
                // case a toast is shown instead of a launch.
                if (openAlbumIntent.resolveActivity(activity.packageManager) != null) {
                    activity.startActivityForResult(openAlbumIntent, activity.REQUEST_IMAGE_GET)
                } else {
                    ToastUtils.showInCenter(activity, "未找到图片查看器")
                }
            }
        }

        override fun rightClicked() {
            activity.isPhoto = true
            var capturePhoto: File? = null
            // The milliseconds prefix gives each capture its own file name in external storage,
            // ahead of IMAGE_FILE_NAME.
            capturePhoto = File(Environment.getExternalStorageDirectory(), System.currentTimeMillis().toString() + activity.IMAGE_FILE_NAME)
            var fileUri = FileProviderForPhoto.getUriForFile(activity,
                    capturePhoto)
            val captureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri)
            val captureIntentCameraPermission = ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.CAMERA)
            val captureIntentWrite = ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
            // Camera permission is checked first with request code 1, and write permission only
            // after it. So a user missing both grants needs two taps before the capture starts.
            if (captureIntentCameraPermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.CAMERA), 1)
            } else if (captureIntentWrite != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity,
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        activity.MY_PERMISSIONS_REQUEST_READ_MEDIA)
            } else {
                val file = capturePhoto!!
                val absolutePath = file.absolutePath
                // pathName is set only when the capture really launches, so the activity learns
                // where the camera will write the image.
                activity.pathName = absolutePath

                activity.startActivityForResult(captureIntent,
                        activity.REQUEST_IMAGE_CAPTURE)
            }
        }

        override fun cancelCallback() {
            activity.cancelPop()
        }

    })
}
