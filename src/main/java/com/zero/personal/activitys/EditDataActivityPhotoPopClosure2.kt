/*
 * Builds the photo popup for the profile screen: the left button picks an image from the gallery,
 * and the right button captures one with the camera into a file under external storage. Each path
 * records the chosen source on the activity and checks runtime permissions first. When a
 * permission is missing, the tap only requests it and returns, so the user must tap again after
 * granting. Results come back to the activity through startActivityForResult with its request
 * codes.
 */
package com.zero.personal.activitys

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Environment
import android.provider.MediaStore
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.dalbevik.commonlibrary.interfaces.IBaseCommonPop
import com.dalbevik.commonlibrary.popup.PhotoPop
import com.dalbevik.commonlibrary.util.FileProviderForPhoto
import java.io.File

internal class EditDataActivityPhotoPopClosure2(private val activity: EditDataActivity) : () -> PhotoPop {

    override fun invoke(): PhotoPop {
        return PhotoPop(activity, object : IBaseCommonPop {
            override fun leftClicked() {
                val permission1 = ContextCompat.checkSelfPermission(
                    activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                // isPhoto is set to false before the permission check, so it marks the gallery
                // path even when the tap only requests permission.
                activity.isPhoto = false
                if (permission1 != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(
                        activity,
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        activity.MY_PERMISSIONS_REQUEST_READ_MEDIA
                    )
                } else {

                    val pickPhoto = Intent(Intent.ACTION_PICK)
                    pickPhoto.type = "image/*"
                    // resolveActivity returns null when no installed app handles an image
                    // ACTION_PICK; in that case a short toast is shown instead.
                    if (pickPhoto.resolveActivity(activity.getPackageManager()) != null) {
                        activity.startActivityForResult(
                            pickPhoto, activity.REQUEST_IMAGE_GET
                        )
                    } else {
                        Toast.makeText(
                            activity, "未找到图片查看器", Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }

            override fun rightClicked() {

                // The target file and its content Uri are built before any permission check, so
                // they are created even when the capture does not start.
                activity.isPhoto = true
                val file2 = File(
                    Environment.getExternalStorageDirectory(),
                    activity.IMAGE_FILE_NAME
                )
                val tempUri = FileProviderForPhoto.getUriForFile(activity,file2) //通过封装的方法转换uri路径
                val cameraca = Intent("android.media.action.IMAGE_CAPTURE")
                cameraca.putExtra(MediaStore.EXTRA_OUTPUT, tempUri) //指定存储路径，这样就可以保存原图了
                val permission2 = ContextCompat.checkSelfPermission(
                    activity, Manifest.permission.CAMERA
                )
                val permission1 = ContextCompat.checkSelfPermission(
                    activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                // Camera permission is checked before storage, and each missing permission is
                // requested on its own tap, so granting both can take two attempts before the
                // camera opens.
                if (permission2 != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(
                        activity,
                        arrayOf(Manifest.permission.CAMERA),
                        1
                    )

                    // 申请权限
                } else if (permission1 != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(
                        activity,
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        activity.MY_PERMISSIONS_REQUEST_READ_MEDIA
                    )
                } else {
                    activity.startActivityForResult(
                        cameraca, activity.REQUEST_IMAGE_CAPTURE
                    )
                }
            }
        })
    }
}
