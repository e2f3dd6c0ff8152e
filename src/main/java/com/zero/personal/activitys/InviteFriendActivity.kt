/*
 * Shows a banner of invitation posters and reports each share or download action on the current
 * poster to the view model. initView requests posters with posterType 1, shows a progress dialog
 * and wires the three action rows. The poster observer in initData hides the dialog, fills
 * imageList and the adapter, and only then asks for the share-id list, so ids can be matched to
 * posters that already exist. The wx-friend, wx-space and download rows each mark one flag on the
 * current poster, clear the other two, and send posterShareMap with operateType 1, 2 or 3.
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

import androidx.lifecycle.Observer

import com.coder.framework.base.BaseActivity
import com.coder.framework.util.ToastUtils
import com.dalbevik.commonlibrary.ext.mobclickEvent
import com.dalbevik.commonlibrary.util.AppUtils
import com.dalbevik.commonlibrary.util.CornerUtil
import com.dalbevik.commonlibrary.util.HyTimeUtils
import com.dalbevik.commonlibrary.util.ShareUtil
import com.dalbevik.commonlibrary.util.makeGone
import com.dalbevik.commonlibrary.util.makeVisible
import com.youth.banner.Banner
import com.youth.banner.listener.OnBannerListener
import com.youth.banner.listener.OnPageChangeListener
import com.youth.banner.transformer.AlphaPageTransformer
import com.zero.personal.R
import com.zero.personal.adapter.BannerPosterImageAdapter
import com.zero.personal.data.Mine
import com.zero.personal.view_model.InviteViewModel
import kotlinx.android.synthetic.main.activity_invite_friend.*
import org.koin.androidx.viewmodel.ext.android.viewModel

import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.Calendar
import java.util.Date

class InviteFriendActivity : BaseActivity(), OnPageChangeListener {
    /**
     * Injected through Koin; its LiveData fields are observed in initData and its request methods
     * are called from initView and the click handlers.
     */
    private val viewModel: InviteViewModel by viewModel()
    private var requestMap = hashMapOf<String, Any>()
    /**
     * Sent with the share-id list request; initView sets resourceType to 6 before any posters
     * arrive.
     */
    internal var requestShareMap=hashMapOf<String, Any>()
    /**
     * One map reused by every action row; each click overwrites the same five keys before sending,
     * so no values remain from an earlier click.
     */
    internal var posterShareMap=hashMapOf<String, Any>()
    private var bannerPosterAdapter: BannerPosterImageAdapter?=null
    override fun layoutId(): Int {
        return R.layout.activity_invite_friend
    }
    private var  imageList=ArrayList<Mine.ActivityPosterVo>()
    /**
     * Index into imageList of the poster last clicked or acted on, not necessarily the page now
     * shown.
     */
    private var  posterPos=0
    /**
     * Source URL for SaveImage; only the download row sets it, from the current poster's
     * posterUrl.
     */
    private var imagePath=""
    override fun initView() {
        "invite_register".mobclickEvent(this)
        setToolsBarTitle("赠送好友学习礼包")
        setToolsBarRightTitle("邀请记录")
        setToolsBarRightTitleColor(R.color.color_F89C5E,true)

        tvToolbarRightTitle?.setOnClickListener (InviteFriendActivityInitViewClosure)
        // The view model receives posterType 1; its answer arrives through inviteFriendLiveData.
        requestMap["posterType"]=1
        viewModel.requestInviteFriend(requestMap, this)
        requestShareMap["resourceType"]=6

        // Hidden again only by the inviteFriendLiveData observer.
        showProcessDialog()
        (banner.setBannerGalleryEffect(13, 13, 16, 0.95f))
        banner.addPageTransformer(AlphaPageTransformer(0.9f))
        banner.isAutoLoop(false)
        (banner as Banner<Any, *>).setOnBannerListener (object : OnBannerListener<Any> {//轮播条的点击事件
            override fun OnBannerClick(bean: Any?, position: Int) {
                // A banner tap only records the index; it sends no request and changes no flags.
                posterPos=position

            }
        })
        shareClick()
        // Both WeChat rows are shown only when AppUtils reports WeChat as available; the download
        // row stays visible either way.
        if(AppUtils.isWeixinAvaliable(this)){
            ll_wx_friend.makeVisible()
            ll_wx_space.makeVisible()
        }else{
            ll_wx_friend.makeGone()
            ll_wx_space.makeGone()
        }
        banner.addOnPageChangeListener(this)
        banner?.let {
           CornerUtil.clipViewCornerByDp(it, 20)
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {
        // Clears all three flags on the poster stored in posterPos, which is the one last acted
        // on, and then redraws only the newly selected page.
        bannerPosterAdapter?.getData(posterPos)!!.clickFriend=false
        bannerPosterAdapter?.getData(posterPos)?.clickDownload =false
        bannerPosterAdapter?.getData(posterPos)?.clickSpace = false
        bannerPosterAdapter?.notifyItemChanged(position)
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    private fun shareClick() {

        ll_wx_friend.setOnClickListener {
            // Each row does nothing until posters have loaded, so imageList.get below never runs
            // on an empty list.
            if(imageList.isEmpty()) return@setOnClickListener
            posterPos =banner.currentItem

            // Exactly one of the three flags ends up true on the current poster, which lets the
            // adapter mark the action taken.
            bannerPosterAdapter?.getData(posterPos)!!.clickFriend = true
            bannerPosterAdapter?.getData(posterPos)?.clickDownload = false
            bannerPosterAdapter?.getData(posterPos)?.clickSpace = false
            bannerPosterAdapter?.notifyDataSetChanged()

            // shareId here is the value copied in by the share-id observer; before that response
            // arrives it holds whatever the poster bean carried.
            posterShareMap?.put("shareId", imageList.get(posterPos).shareId)
            posterShareMap?.put("operateType", 1)
            posterShareMap?.put("resourceType", 6)
            posterShareMap?.put("shareBusinessId", imageList.get(posterPos).posterId)
            posterShareMap?.put("shareType", 1)
            viewModel.requestInviteShare(posterShareMap, this)
        }


        ll_wx_space.setOnClickListener {
            if(imageList.isEmpty()) return@setOnClickListener
            posterPos = banner.currentItem

            bannerPosterAdapter?.getData(posterPos)?.clickSpace = true
            bannerPosterAdapter?.getData(posterPos)?.clickDownload = false
            bannerPosterAdapter?.getData(posterPos)?.clickFriend = false
            bannerPosterAdapter?.notifyDataSetChanged()


            posterShareMap?.put("shareId", imageList.get(posterPos).shareId)
            posterShareMap?.put("operateType", 2)
            posterShareMap?.put("resourceType", 6)
            posterShareMap?.put("shareBusinessId", imageList.get(posterPos).posterId)
            posterShareMap?.put("shareType", 1)
            viewModel.requestInviteShare(posterShareMap, this)

            // Unlike the friend row, this row also shares the poster's stored bitmap directly
            // through ShareUtil with mode 1.
            val bitmap = imageList.get(posterPos).imageBitmap

            ShareUtil.sharePicture(bitmap,1)

        }

        ll_download_phone.setOnClickListener {
            if(imageList.isEmpty()) return@setOnClickListener
            posterPos = banner.currentItem

            bannerPosterAdapter?.getData(posterPos)?.clickDownload = true
            bannerPosterAdapter?.getData(posterPos)?.clickFriend = false
            bannerPosterAdapter?.getData(posterPos)?.clickSpace = false
            bannerPosterAdapter?.notifyDataSetChanged()

            posterShareMap?.put("shareId", imageList.get(posterPos).shareId)
            posterShareMap?.put("operateType", 3)
            posterShareMap?.put("resourceType", 6)
            posterShareMap?.put("shareBusinessId", imageList.get(posterPos).posterId)
            posterShareMap?.put("shareType", 1)
            viewModel.requestInviteShare(posterShareMap, this)
            // The download row only records the URL and reports the action; the shown code starts
            // no SaveImage task here.
            imagePath =imageList.get(posterPos).posterUrl
        }
        tv_rule_link.setOnClickListener(InviteFriendActivityShareClickClosure4)

    }

    override fun initData() {
        viewModel.inviteFriendLiveData.observe(this, Observer {
            hideProcessDialog()
            // Anything other than code 200 with non-null data leaves the dialog hidden and the
            // screen empty.
            if (it?.data != null && it.code == 200) {
                val bean: Mine.InviteFriendPosterBean? = it.data
                imageList.clear()
                // imageList is replaced by the response list, and the adapter is built from that
                // same list reference.
                imageList= bean?.activityPosterVoList as ArrayList<Mine.ActivityPosterVo>
                bannerPosterAdapter= BannerPosterImageAdapter(
                        this,
                        bean?.activityPosterVoList,
                        bean?.headImgUrl,
                        bean?.userName
                )
                (banner as Banner<*, BannerPosterImageAdapter>).setAdapter(bannerPosterAdapter)
                // Placed after the adapter is set, so the share-id observer always finds imageList
                // filled for this response.
                viewModel.requestFriendShareIdList(requestShareMap, this)


                // The period line is written only when both start and end strings are present;
                // otherwise the view keeps its layout text.
                if(bean.startTime!=null  && bean.endTime!=null){
                    tv_exe_time.text= HyTimeUtils.dateToString(HyTimeUtils.strToDate(bean?.startTime),"yyyy年MM月dd日")+
                            "至" +
                            HyTimeUtils.dateToString(HyTimeUtils.strToDate(bean?.endTime),"yyyy年MM月dd日")
                }
                var couponContentString = ""
                // Joins coupon names with a grey plus sign between them, so for example A and B
                // become A, plus, B, with no plus after the last name.
                if (bean.couponName != null && bean.couponName!!.isNotEmpty()) {
                    for (i in bean.couponName!!.indices) {
                        if (i == bean.couponName!!.size - 1) {
                            couponContentString += bean.couponName!![i]
                        } else {
                            couponContentString += bean.couponName!![i] + "<font color='#333333'>+</font>"
                        }

                    }

                }

                // A positive retrainNum appends another plus sign, the count and a fixed suffix;
                // for retrainNum 2 after A and B the text gains a third plus and 2.
                if (bean.retrainNum != null && bean.retrainNum!!.toInt() > 0) {
                    couponContentString += "<font color='#333333'>+</font>" + bean.retrainNum + "次复训机会"
                }

                // API 24 and above take the fromHtml overload with a mode flag; older versions use
                // the one-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    tv_coupon.text = Html.fromHtml(couponContentString, Html.FROM_HTML_MODE_LEGACY)
                } else {
                    tv_coupon.text = Html.fromHtml(couponContentString)
                }
            }

        })

        viewModel.inviteFriendShareIdListLiveData.observe(this, Observer {
            if (it?.data != null && it.code == 200) {
                val bean: List<Mine.ShareItemBean?>? = it.data
                // An empty list leaves every poster's shareId unchanged.
                if(bean?.isEmpty()==true) return@Observer
                // Pairs ids by position, so it needs the id list to be at least as long as
                // imageList and in the same order as the posters.
                for (i in 0 until imageList.size) {
                    imageList[i].shareId = it.data!![i].id

                }
                bannerPosterAdapter?.notifyDataSetChanged()

            }
        })
        viewModel.inviteShareLiveData.observe(this,InviteFriendActivityInitDataClosure3)

    }

    /**
     * Copies the view's drawing cache into the gallery through saveBitmap, then frees the cache.
     */
    private fun screenshot(v: View) {
        v.isDrawingCacheEnabled = true
        v.buildDrawingCache()
        val bitmap: Bitmap = v.drawingCache
        saveBitmap(bitmap)
        v.destroyDrawingCache()
    }

    /**
     * Downloads imagePath into the Download folder on external storage and reports the outcome as
     * a toast.
     */
    inner class SaveImage : AsyncTask<String, Void, String>() {
        override fun doInBackground(vararg strings: String): String? {
            var result: String? = null
            try {
                var sdcardPath: String? = null
                if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                    val sdcardDir = Environment.getExternalStorageDirectory()
                    sdcardPath = sdcardDir.absolutePath//获取跟目录

                } else {
                    ToastUtils.showInCenter(this@InviteFriendActivity, "SD卡不可用")
                }
                // Creates the Download folder under the storage root if it does not exist yet.
                val file = File("$sdcardPath/Download")
                if (!file.exists()) {
                    file.mkdirs()
                }
                // Names the file after the current epoch milliseconds, so saves made in different
                // milliseconds never overwrite each other.
                val storePath = "$sdcardPath/Download/" + Date().time + ".jpg"
                val file1 = File(storePath)
                val url = URL(imagePath)
                var input: InputStream? = null
                val conn = url.openConnection() as HttpURLConnection
                conn.requestMethod = "GET"
                conn.connectTimeout = 20000
                // A non-200 response leaves input null, so the read loop's not-null assertion
                // throws and the catch turns that into the failure message.
                if (conn.responseCode == HttpURLConnection.HTTP_OK) {
                    input = conn.inputStream
                }
                // Copies in 4 KB chunks until read returns -1.
                val buffer = ByteArray(1024 * 4)
                var len: Int = 0
                val output = FileOutputStream(file1)
                while ((input?.read(buffer)).also {
                            len = it!!
                        } != -1) {
                    output.write(buffer, 0, len)
                }
                output.close()
                result = "图片已保存至：" + file1.absolutePath
            } catch (e: java.lang.Exception) {
                result = "保存失败！" + e.localizedMessage
            }
            return result
        }

        /**
         * Runs on the main thread with the message built in doInBackground.
         */
        override fun onPostExecute(result: String) {
            ToastUtils.showInCenter(applicationContext, result)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun saveBitmap(bitmap: Bitmap) {
        //使用系统方法吧图片保存到系统相册
        val contentResolver = this.contentResolver
        val now = Calendar.getInstance()
        // The gallery title is IMG followed by the current time as text from Calendar.
        MediaStore.Images.Media.insertImage(
                contentResolver,
                bitmap,
                "IMG" + now.time,
                ""
        )

        // Asks the media scanner to scan the external storage root path.
        MediaScannerConnection.scanFile(this,
                arrayOf(Environment.getExternalStorageDirectory().toString()), null, null)

        ToastUtils.showInCenter(this@InviteFriendActivity, "已保存到手机相册")
    }

    /**
     * Appends the current epoch milliseconds to type, or returns the milliseconds alone when type
     * is null; for type a at time 42 it returns a42.
     */
    private fun builderTransaction(type: String?): String? {
        return if (type == null) System.currentTimeMillis().toString() else type + System.currentTimeMillis()
    }
}
