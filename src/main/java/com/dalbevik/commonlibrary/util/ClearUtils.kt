/*
 * Measures and wipes the app's private storage through FileUtils: clearCache reports the cache
 * size and optionally deletes the cache, while clearData deletes the internal cache, the files
 * directory and, if present, the external cache.
 */
package com.dalbevik.commonlibrary.util

import android.content.Context

import java.io.File
import java.util.ArrayList

/**
 * 清理缓存
 */
class ClearUtils{
    companion object{
		public fun clearCache(context: Context, isDelete: Boolean): String {
			val cacheDir = context.getCacheDir()
			// The size is measured before any deletion, so the returned string is the size before
			// removal.
			var cacheSize = FileUtils.getFolderSize(cacheDir)
			if (isDelete) {
				FileUtils.deleteFolderFile(cacheDir.getAbsolutePath(), true)
			}
			return FileUtils.getFormatSize(cacheSize.toDouble())
		}

		/**
		 * 清除数据
		 */
		public fun clearData(context: Context) {
			val  dirList =  ArrayList<File>()
			dirList.add(context.getCacheDir())
			dirList.add(context.getFilesDir())
			if (context.getExternalCacheDir() != null) {
				dirList.add(context.getExternalCacheDir()!!)
			}
			for (list in dirList) {
				FileUtils.deleteFolderFile(list.absolutePath, true)
			}
		}
    }
}
