package com.zero.personal.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.coder.framework.util.ToastUtils
import com.dalbevik.commonlibrary.util.ImgLoaderUtil
import com.dalbevik.commonlibrary.util.ShareUtil
import com.youth.banner.adapter.BannerAdapter
import com.zero.personal.R
import com.zero.personal.data.Mine
import java.util.Calendar

/**
 * 邀请海报轮播: 海报图上叠加分享人头像、昵称和二维码; 海报绘制完成后生成分享用的 imageBitmap,
 * 点击了微信好友 / 朋友圈 / 保存到手机 (clickFriend / clickSpace / clickDownload) 的海报在绑定时分享或保存
 */
class BannerPosterImageAdapter(
    private val context: Context,
    datas: List<Mine.ActivityPosterVo>?,
    private val headImgUrl: String?,
    private val userName: String?
) : BannerAdapter<Mine.ActivityPosterVo, BannerPosterImageAdapter.PosterViewHolder>(datas) {

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): PosterViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_banner_poster, parent, false)
        return PosterViewHolder(view)
    }

    override fun onBindView(holder: PosterViewHolder, data: Mine.ActivityPosterVo?, position: Int, size: Int) {
        if (data == null) return
        holder.tvName.text = userName ?: ""
        Glide.with(context)
            .load(if (headImgUrl.isNullOrEmpty()) "" else ImgLoaderUtil.buildGlideUrl(headImgUrl))
            .apply(RequestOptions.circleCropTransform())
            .listener(captureListener(holder.itemView, data))
            .into(holder.ivHead)
        Glide.with(context)
            .load(if (data.qrCodeUrl.isEmpty()) "" else ImgLoaderUtil.buildGlideUrl(data.qrCodeUrl))
            .listener(captureListener(holder.itemView, data))
            .into(holder.ivQrCode)
        Glide.with(context)
            .load(if (data.posterUrl.isEmpty()) "" else ImgLoaderUtil.buildGlideUrl(data.posterUrl))
            .listener(captureListener(holder.itemView, data))
            .into(holder.ivPoster)
        if (data.clickFriend || data.clickSpace || data.clickDownload) {
            holder.itemView.post { handleClick(holder.itemView, data) }
        }
    }

    /** 图片加载完后重新生成海报图 */
    private fun captureListener(itemView: View, data: Mine.ActivityPosterVo) = object : RequestListener<Drawable> {
        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean = false

        override fun onResourceReady(
            resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean
        ): Boolean {
            itemView.post { capture(itemView)?.let { data.imageBitmap = it } }
            return false
        }
    }

    /** 分享到微信好友(0)、朋友圈(1) 或保存到相册, 处理后清掉点击标记 */
    private fun handleClick(itemView: View, data: Mine.ActivityPosterVo) {
        val bitmap = capture(itemView) ?: data.imageBitmap
        if (bitmap == null) {
            ToastUtils.showInCenter(context, "海报加载中，请稍后再试")
            return
        }
        data.imageBitmap = bitmap
        when {
            data.clickFriend -> ShareUtil.sharePicture(bitmap, 0)
            data.clickSpace -> ShareUtil.sharePicture(bitmap, 1)
            data.clickDownload -> saveToAlbum(bitmap)
        }
        data.clickFriend = false
        data.clickSpace = false
        data.clickDownload = false
    }

    private fun capture(view: View): Bitmap? {
        if (view.width <= 0 || view.height <= 0) return null
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }

    private fun saveToAlbum(bitmap: Bitmap) {
        try {
            MediaStore.Images.Media.insertImage(context.contentResolver, bitmap, "IMG" + Calendar.getInstance().time, "")
            ToastUtils.showInCenter(context, "已保存到手机相册")
        } catch (e: Exception) {
            ToastUtils.showInCenter(context, "保存失败！" + e.localizedMessage)
        }
    }

    class PosterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val ivPoster: ImageView = view.findViewById(R.id.iv_poster)
        val ivHead: ImageView = view.findViewById(R.id.iv_poster_head)
        val tvName: TextView = view.findViewById(R.id.tv_poster_name)
        val ivQrCode: ImageView = view.findViewById(R.id.iv_poster_qr_code)
    }
}
