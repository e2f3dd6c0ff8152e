/*
 * Shows a banner of invite posters and lets the user share or download the selected one. The
 * poster list arrives through the view model's LiveData, which fills the adapter and triggers a
 * second request that attaches a shareId to each poster by index. Page selection updates posterPos
 * and the coupon text. Each share or download button reads posterPos to pick its poster, marks one
 * click flag on it and reports the action with a different operateType. posterPos and imageList
 * are the state that these handlers share.
 */
package com.zero.personal.activitys

import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.os.AsyncTask
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.Html
import android.view.View
import com.coder.framework.base.BaseActivity
import com.coder.framework.util.ToastUtils
import com.dalbevik.commonlibrary.ext.mobclickEvent
import com.dalbevik.commonlibrary.util.AppUtils
import com.dalbevik.commonlibrary.util.CornerUtil
import com.dalbevik.commonlibrary.util.HyTimeUtils
import com.dalbevik.commonlibrary.util.makeGone
import com.dalbevik.commonlibrary.util.makeVisible
import com.youth.banner.Banner
import com.youth.banner.listener.OnPageChangeListener
import com.youth.banner.transformer.AlphaPageTransformer
import com.zero.personal.R
import com.zero.personal.adapter.BannerPosterImageAdapter
import com.zero.personal.data.Mine
import com.zero.personal.view_model.InviteViewModel
import kotlinx.android.synthetic.main.activity_invite_course.*
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.Calendar
import java.util.Date

/**
 * Implements OnPageChangeListener itself so that the banner reports page changes directly to
 * onPageSelected.
 */
class InviteCourseActivity:BaseActivity(), OnPageChangeListener {

    /**
     * Stays null until the first successful poster response, so the adapter calls below use safe
     * calls.
     */
    private var bannerPosterAdapter: BannerPosterImageAdapter?=null
    /**
     * Index of the selected banner page. The share, download and coupon code all read this value,
     * and it must stay within imageList.
     */
    private var posterPos:Int=0
    //分享用户头像
    private var userName:String?=""
    /**
     * Filled from the poster response together with userName; the adapter receives the same values
     * directly from the response.
     */
    private var headImageUrl:String?=""

    /**
     * URL of the poster last chosen for download; SaveImage reads it as its source.
     */
    private var imagePath: String =""

    private val viewModel: InviteViewModel by lazy(InviteCourseActivitySpecialInlinedViewModelClosure(this, null, null))

    /**
     * Parameters for the poster list request, built once in initView.
     */
    private var requestMap: HashMap<String, Any> = HashMap()
    //海报列表
    private var imageList: ArrayList<Mine.ActivityPosterVo> = ArrayList()
    //海报shareId
    private var requestShareMap: HashMap<String, Any> = HashMap()

    /**
     * Reused by all three buttons; every key is overwritten on each click, so no value from an
     * earlier click remains.
     */
    private var posterShareMap: HashMap<String, Any> = HashMap()

    override fun layoutId(): Int=R.layout.activity_invite_course

    override fun initView() {
        "invite_class".mobclickEvent(this)

        setToolsBarTitle("邀请好友优惠报名")
        setToolsBarRightTitle("邀请记录")
        setToolsBarRightTitleColor(R.color.color_F89C5E,true)
        tvToolbarRightTitle?.setOnClickListener(InviteCourseActivityInitViewClosure)

        // The value is sent as-is to requestInviteFriend; its reply arrives through
        // inviteFriendLiveData.
        requestMap["posterType"]=2
        viewModel.requestInviteFriend(requestMap, this)

        // Set here but only sent later, once the poster list has arrived in initData.
        requestShareMap["resourceType"]=7

        // Hidden again when inviteFriendLiveData emits, whether or not parsing succeeds.
        showProcessDialog()

        banner.setBannerGalleryEffect(13, 13, 16, 0.95f)
        banner.addPageTransformer(AlphaPageTransformer(0.9f))
        // Auto-loop is off, so pages change only by swiping and onPageSelected follows the user.
        banner.isAutoLoop(false)

        shareClick()

        // Both share buttons are hidden when isWeixinAvaliable is false; the download button stays
        // visible either way.
        if(AppUtils.isWeixinAvaliable(this@InviteCourseActivity)){
            ll_wx_friend.makeVisible()
            ll_wx_space.makeVisible()
        } else {
            ll_wx_friend.makeGone()
            ll_wx_space.makeGone()
        }

        banner.addOnPageChangeListener(this@InviteCourseActivity)

        banner?.let { CornerUtil.clipViewCornerByDp(it, 20) }

    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
    }

    /**
     * Builds the coupon line for the new page. Each coupon name is joined with a grey "+", and the
     * retrain count is added last with the same separator. For example, names ["A","B"] and
     * retrainNum 2 give "A+B+2次复训机会". Unlike initData, this path adds a retrainNum of 0 as well.
     */
    override fun onPageSelected(position: Int) {
        // Updated before the empty check, so the share buttons use the new index even while no
        // posters are loaded.
        posterPos=position
        if (imageList.isNullOrEmpty()) return
        var couponTxt=""
        val activityPosterVo = imageList[position]
        if (activityPosterVo.couponName != null && activityPosterVo.couponName?.isNotEmpty() == true) {
            repeat(activityPosterVo.couponName!!.size) {
                if (it == activityPosterVo.couponName!!.size - 1) {
                    couponTxt += "${activityPosterVo.couponName!![it]}"
                } else {
                    couponTxt += "${activityPosterVo.couponName!![it]}" + "<font color='#333333'>+</font>"
                }
            }
        }
        if (activityPosterVo.retrainNum != null) {
            couponTxt += (if (activityPosterVo.couponName != null) "<font color='#333333'>+</font>" + "${activityPosterVo.retrainNum}" + "次复训机会" else "${activityPosterVo.retrainNum}" + "次复训机会")
        }
        // From API 24 onward, fromHtml takes a mode flag; older versions use the single-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tv_coupon.text = Html.fromHtml(couponTxt, Html.FROM_HTML_MODE_LEGACY)
        } else {
            tv_coupon.text = Html.fromHtml(couponTxt)
        }

        // Clears all three click flags on the newly shown poster, then redraws only that item.
        bannerPosterAdapter?.getData(posterPos)!!.clickFriend = false


        bannerPosterAdapter?.getData(posterPos)?.clickDownload = false

        bannerPosterAdapter?.getData(posterPos)?.clickSpace = false

        bannerPosterAdapter?.notifyItemChanged(position)
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    /**
     * Wires the three buttons, which share one pattern. Each one rejects an empty list with a
     * toast, sets exactly one click flag on the current poster, redraws the adapter and sends
     * requestInviteShare. Only operateType changes: 1, 2 and 3 for friend, space and download.
     */
    private fun shareClick() {
        ll_wx_friend.setOnClickListener {
            if (imageList.isEmpty()) {
                ToastUtils.showInCenter(this@InviteCourseActivity, "暂无海报")
                return@setOnClickListener
            }
            bannerPosterAdapter?.getData(posterPos)!!.clickFriend = true
            bannerPosterAdapter?.getData(posterPos)?.clickDownload = false
            bannerPosterAdapter?.getData(posterPos)?.clickSpace = false

            bannerPosterAdapter?.notifyDataSetChanged()
            // shareId is only filled after inviteFriendShareIdListLiveData has answered. Before
            // that it holds whatever the poster response carried.
            posterShareMap["shareId"] = imageList!![posterPos].shareId
            posterShareMap["operateType"] = 1
            posterShareMap["resourceType"] = 7
            posterShareMap["shareType"] = 1
            posterShareMap["shareBusinessId"] = imageList!![posterPos].posterId!!
            viewModel.requestInviteShare(posterShareMap, this@InviteCourseActivity)
        }

        ll_wx_space.setOnClickListener {
            if (imageList.isEmpty()) {
                ToastUtils.showInCenter(this@InviteCourseActivity, "暂无海报")
                return@setOnClickListener
            }
            bannerPosterAdapter?.getData(posterPos)?.clickSpace = true
            bannerPosterAdapter?.getData(posterPos)?.clickDownload = false
            bannerPosterAdapter?.getData(posterPos)?.clickFriend = false

            bannerPosterAdapter?.notifyDataSetChanged()
            posterShareMap["shareId"] = imageList!![posterPos].shareId
            posterShareMap["operateType"] = 2
            posterShareMap["resourceType"] = 7
            posterShareMap["shareType"] = 1
            posterShareMap["shareBusinessId"] = imageList!![posterPos].posterId!!
            viewModel.requestInviteShare(posterShareMap, this@InviteCourseActivity)
        }

        ll_download_phone.setOnClickListener {
            if (imageList.isEmpty()) {
                ToastUtils.showInCenter(this@InviteCourseActivity, "暂无海报")
                return@setOnClickListener
            }
            bannerPosterAdapter?.getData(posterPos)?.clickDownload = true
            bannerPosterAdapter?.getData(posterPos)?.clickFriend = false
            bannerPosterAdapter?.getData(posterPos)?.clickSpace = false

            bannerPosterAdapter?.notifyDataSetChanged()
            posterShareMap["shareId"] = imageList!![posterPos].shareId
            posterShareMap["operateType"] = 3
            posterShareMap["resourceType"] = 7
            posterShareMap["shareType"] = 1
            posterShareMap["shareBusinessId"] = imageList!![posterPos].posterId!!
            viewModel.requestInviteShare(posterShareMap, this@InviteCourseActivity)

            // Recorded after the share request is sent, for use by SaveImage.
            imagePath=imageList!![posterPos].posterUrl

        }

        tv_rule_link.setOnClickListener(InviteCourseActivityShareClickClosure4)
    }

    /**
     * Registers the three observers. The poster response must come first, because the shareId
     * request is issued from inside its handler.
     */
    override fun initData() {
        viewModel.inviteFriendLiveData.observe(this, {
            hideProcessDialog()
            // Any exception while parsing the response, including the cast below, is caught and
            // shown as a single service-error toast.
            try {
                it?.apply {
                    if (data != null && code == 200) {
                        imageList.clear()
                        // Replaces the list object rather than refilling it, so the clear() above
                        // has no effect on the new list.
                        imageList = data?.activityPosterVoList as ArrayList<Mine.ActivityPosterVo>

                        //海报赋值
                        headImageUrl=data?.headImgUrl
                        userName=data?.userName
                        bannerPosterAdapter =
                            BannerPosterImageAdapter(
                                this@InviteCourseActivity,
                                data?.activityPosterVoList,
                                data?.headImgUrl,
                                data?.userName
                            )
                        (banner as Banner<*, BannerPosterImageAdapter>).setAdapter(bannerPosterAdapter)

                        // Issued only after imageList is filled, so the shareId reply can be
                        // paired with posters by index.
                        viewModel.requestFriendShareIdList(requestShareMap, this@InviteCourseActivity)

                        //使用时间
                        if (data?.startTime != null && data?.endTime != null) {
                            tv_exe_time.text = "${

                                HyTimeUtils.dateToString(
                                    HyTimeUtils.strToDate(data?.startTime),
                                    "yyyy年MM月dd日"
                                )
                            }" + "至${
                                HyTimeUtils.dateToString(
                                    HyTimeUtils.strToDate(data?.endTime),
                                    "yyyy年MM月dd日"
                                )
                            }"
                        }

                        //优惠券/复训
                        if (it.data?.activityPosterVoList != null && it.data?.activityPosterVoList?.isNotEmpty() == true) {
                            var couponTxt=""
                            // The first poster's coupon line is shown at load, because
                            // onPageSelected is only called on later page changes.
                            val activityPosterVo = it.data?.activityPosterVoList?.get(0)!!
                            if (activityPosterVo.couponName != null && activityPosterVo.couponName?.isNotEmpty() == true) {
                                repeat(activityPosterVo.couponName!!.size) {
                                    if (it == activityPosterVo.couponName!!.size - 1) {
                                        couponTxt += "${activityPosterVo.couponName!![it]}"
                                    } else {
                                        couponTxt += "${activityPosterVo.couponName!![it]}" + "<font color='#333333'>+</font>"
                                    }
                                }
                            }
                            // Requires retrainNum > 0 here, so a count of zero adds nothing to the
                            // initial text.
                            if (activityPosterVo.retrainNum != null && activityPosterVo.retrainNum!! > 0) {
                                couponTxt += (if (activityPosterVo.couponName != null) "<font color='#333333'>+</font>" + "${activityPosterVo.retrainNum}" + "次复训机会" else "${activityPosterVo.retrainNum}" + "次复训机会")
                            }
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                tv_coupon.text = Html.fromHtml(couponTxt, Html.FROM_HTML_MODE_LEGACY)
                            } else {
                                tv_coupon.text = Html.fromHtml(couponTxt)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                ToastUtils.showInCenter(this@InviteCourseActivity, "后台服务异常")
            }
        })

        // Copies ids onto the posters by position. The reply must hold at least imageList.size
        // entries, and an empty reply is ignored.
        viewModel.inviteFriendShareIdListLiveData.observe(this,{
            if (it?.data != null && it.code == 200) {
                if(it.data!!.isEmpty()) return@observe
                repeat(imageList.size) { index ->
                    imageList[index].shareId = it.data!![index].id
                }
                bannerPosterAdapter?.notifyDataSetChanged()
            }
        })

        viewModel.inviteShareLiveData.observe(this, InviteCourseActivityInitDataClosure3)
    }

    /**
     * Captures the view's drawing cache as a bitmap and saves it. The cache is destroyed only
     * after saveBitmap returns, since the bitmap belongs to that cache.
     */
    private fun screenshot(view: View) {
        view.isDrawingCacheEnabled = true
        view.buildDrawingCache()
        val bitmap = view.drawingCache
        saveBitmap(bitmap)
        view.destroyDrawingCache()
    }

    private fun saveBitmap(bitmap: Bitmap) {
        // The title is "IMG" followed by the current time's toString. The scan that follows
        // targets the external storage root.
        MediaStore.Images.Media.insertImage(contentResolver, bitmap, "IMG" + Calendar.getInstance().time, "")
        MediaScannerConnection.scanFile(this, arrayOf(Environment.getExternalStorageDirectory().toString()), null, null)
        ToastUtils.showInCenter(this, "已保存到手机相册")

    }


    //下载海报图片到Download目录
    inner class SaveImage() : AsyncTask<String, Void, String>() {
        /**
         * Saves imagePath to Download/<epoch millis>.jpg. The request is a GET with a 20-second
         * connect timeout, and the body is copied in 4 KB chunks. Any exception turns into a
         * failure message, so the method always returns a string for onPostExecute.
         */
        override fun doInBackground(vararg params: String?): String? {
            try {
                var sdcardPath: String? = null
                val state = Environment.getExternalStorageState()
                if (state == Environment.MEDIA_MOUNTED) {
                    sdcardPath = Environment.getExternalStorageDirectory().absolutePath
                } else {
                    ToastUtils.showInCenter(this@InviteCourseActivity,"SD卡不可用")
                }
                // When storage is not mounted, sdcardPath stays null and the path begins with
                // "null".
                val dir = File("$sdcardPath/Download")
                if (!dir.exists()) {
                    dir.mkdirs()
                }
                val file = File("$sdcardPath/Download/" + Date().time + ".jpg")
                var inputStream: InputStream? = null
                val url = URL(imagePath)
                val connection: HttpURLConnection = url.openConnection() as HttpURLConnection
                connection.requestMethod = "GET"
                connection.connectTimeout = 20000
                if (connection.responseCode == HttpURLConnection.HTTP_OK) {
                    inputStream = connection.inputStream
                }
                val buffer = ByteArray(1024 * 4)
                var len = 0
                val fos = FileOutputStream(file)
                while ((inputStream!!.read(buffer).also { len = it }) != -1) {
                    fos.write(buffer, 0, len)
                }
                fos.close()
                return "图片已保存至：" + file.absolutePath
            } catch (e: Exception) {
                return "保存失败！" + e.localizedMessage
            }
        }

        /**
         * Runs on the main thread and shows either the saved path or the failure text.
         */
        override fun onPostExecute(result: String) {
            ToastUtils.showInCenter(applicationContext, result)
        }
    }

}
