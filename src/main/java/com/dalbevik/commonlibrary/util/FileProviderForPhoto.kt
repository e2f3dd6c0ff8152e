package com.dalbevik.commonlibrary.util

import android.content.Context
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import java.io.File

/**
 * 拍照/裁剪用的文件Uri, 7.0以上通过FileProvider(authority: 包名.provider)
 */
object FileProviderForPhoto {

    fun getUriForFile(context: Context, file: File): Uri =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(context, context.packageName + ".provider", file)
        } else {
            Uri.fromFile(file)
        }
}
