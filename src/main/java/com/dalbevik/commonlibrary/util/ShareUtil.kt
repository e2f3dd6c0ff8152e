package com.dalbevik.commonlibrary.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import com.bumptech.glide.Glide
import com.bumptech.glide.request.FutureTarget
import com.coder.framework.util.Fields
import com.coder.framework.util.ToastUtils
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import java.util.concurrent.Executors

/**
 * 微信分享(网页、小程序、图片), scene: 0 好友会话, 1 朋友圈
 */
object ShareUtil {

    /** 小程序原始id */
    private const val MINI_PROGRAM_USER_NAME = "YOUR_MINI_PROGRAM_ID"
    private const val THUMB_SIZE = 150

    private val executor = Executors.newSingleThreadExecutor()
    private val mainHandler = Handler(Looper.getMainLooper())
    private val pendingThumbs = ArrayList<FutureTarget<Bitmap>>()

    /**
     * 分享网页
     */
    fun shareWeb(context: Context?, scene: Int, url: String?, title: String?, description: String?, imgUrl: String?) {
        if (context == null || !checkWx()) return
        val webpage = WXWebpageObject()
        webpage.webpageUrl = url ?: ""
        val msg = WXMediaMessage(webpage)
        msg.title = title ?: ""
        msg.description = description ?: ""
        loadThumb(context, imgUrl, THUMB_SIZE, THUMB_SIZE) { thumb ->
            thumb?.let { msg.setThumbImage(it) }
            send(msg, "webpage", wxScene(scene))
        }
    }

    /**
     * 分享小程序(仅支持会话), url为低版本微信打开的网页
     */
    fun shareMiniProgram(
        context: Context?, scene: Int, url: String?, path: String?,
        title: String?, description: String?, imgUrl: String?
    ) {
        if (context == null || !checkWx()) return
        val miniProgram = WXMiniProgramObject()
        miniProgram.webpageUrl = url ?: ""
        miniProgram.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE
        miniProgram.userName = MINI_PROGRAM_USER_NAME
        miniProgram.path = path ?: ""
        val msg = WXMediaMessage(miniProgram)
        msg.title = title ?: ""
        msg.description = description ?: ""
        loadThumb(context, imgUrl, 500, 400) { thumb ->
            thumb?.let { msg.setThumbImage(it) }
            send(msg, "miniProgram", wxScene(scene))
        }
    }

    /**
     * 分享图片
     */
    fun sharePicture(bitmap: Bitmap?, scene: Int) {
        if (bitmap == null || !checkWx()) return
        val msg = WXMediaMessage(WXImageObject(bitmap))
        msg.setThumbImage(Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE * bitmap.height / bitmap.width.coerceAtLeast(1), true))
        send(msg, "img", wxScene(scene))
    }

    /**
     * 取消未完成的缩略图加载
     */
    fun destroy() {
        synchronized(pendingThumbs) {
            pendingThumbs.forEach { it.cancel(true) }
            pendingThumbs.clear()
        }
    }

    private fun checkWx(): Boolean {
        val api = Fields.api
        if (api == null || !api.isWXAppInstalled) {
            ToastUtils.showShort("您还未安装微信客户端")
            return false
        }
        return true
    }

    private fun wxScene(scene: Int): Int =
        if (scene == 1) SendMessageToWX.Req.WXSceneTimeline else SendMessageToWX.Req.WXSceneSession

    /**
     * 后台加载网络图片作缩略图, 失败时用应用图标, 回调在主线程
     */
    private fun loadThumb(context: Context, imgUrl: String?, width: Int, height: Int, callback: (Bitmap?) -> Unit) {
        val appContext = context.applicationContext
        if (imgUrl.isNullOrEmpty()) {
            callback(appIcon(appContext, width, height))
            return
        }
        val target = Glide.with(appContext).asBitmap().load(imgUrl).centerCrop().submit(width, height)
        synchronized(pendingThumbs) { pendingThumbs.add(target) }
        executor.execute {
            val bitmap = try {
                target.get()
            } catch (e: Exception) {
                null
            }
            val cancelled = synchronized(pendingThumbs) { !pendingThumbs.remove(target) }
            if (cancelled) return@execute
            val thumb = bitmap?.copy(Bitmap.Config.RGB_565, false) ?: appIcon(appContext, width, height)
            mainHandler.post {
                Glide.with(appContext).clear(target)
                callback(thumb)
            }
        }
    }

    private fun appIcon(context: Context, width: Int, height: Int): Bitmap? {
        val icon = BitmapFactory.decodeResource(context.resources, context.applicationInfo.icon) ?: return null
        return Bitmap.createScaledBitmap(icon, width, height, true)
    }

    private fun send(msg: WXMediaMessage, type: String, scene: Int) {
        val req = SendMessageToWX.Req()
        req.transaction = type + System.currentTimeMillis()
        req.message = msg
        req.scene = scene
        Fields.api?.sendReq(req)
    }
}
