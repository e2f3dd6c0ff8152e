/*
 * Runs the profile-editing screen for nickname, name, sex, avatar, phone and WX binding, filling
 * its fields first from the launching intent's extras. Profile saves go through requestUpdateInfo,
 * which builds a form map from the current fields, sexId, businessCategoryId and fileUpload and
 * posts it with HttpUtil. Avatar changes flow through onActivityResult: a picked or captured image
 * is sent to a crop activity, setPicToView and photoCompress turn the result into a JPEG file held
 * in fileUpload, and requestUpdateInfo then uploads it. WX binding arrives as an EventBus event;
 * the view-model results are handled by the LiveData observers that updateData registers, and
 * EventBus stays registered from initView until onDestroy.
 */
package com.zero.personal.activitys

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment
import android.text.TextUtils
import android.util.Log
import android.view.View

import androidx.lifecycle.Observer

import com.coder.framework.base.BaseActivity
import com.coder.framework.net.HttpConfig
import com.coder.framework.util.ToastUtils
import com.dalbevik.commonlibrary.event.WXMessageEvent
import com.dalbevik.commonlibrary.ext.load
import com.dalbevik.commonlibrary.ext.showPhoneNumber
import com.dalbevik.commonlibrary.interfaces.IBaseCommonPop
import com.dalbevik.commonlibrary.interfaces.ICommonListPosition
import com.dalbevik.commonlibrary.popup.CommonPop
import com.dalbevik.commonlibrary.popup.PhotoPop
import com.dalbevik.commonlibrary.util.FileProviderForPhoto
import com.dalbevik.commonlibrary.util.HttpUtil
import com.dalbevik.commonlibrary.util.UriUtil
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.zero.personal.R
import com.zero.personal.pop.BusinessCategoryPop
import com.zero.personal.view_model.EditDataViewModel
import com.zero.personal.view_model.MineViewModel

import java.io.File
import java.io.FileOutputStream
import java.util.HashMap

import kotlinx.android.synthetic.main.activity_edit_data.*

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 编辑资料
 */
class EditDataActivity : BaseActivity(), IBaseCommonPop, ICommonListPosition {
    val viewModel: EditDataViewModel by viewModel()
    private val mineViewModel: MineViewModel by viewModel()
    /**
     * Set only by photoCompress and cleared only when compression fails; while it is non-null,
     * every later save sends it again as headImgFile.
     */
    private var fileUpload: File? = null
    /**
     * Reused by each requestUpdateInfo call, which clears it before refilling it.
     */
    private var mapData: HashMap<String, Any> = hashMapOf()
    /**
     * Holds "1" for the first sex entry, "2" for the second, or "" when the intent gave no value.
     */
    private var sexId: String = ""
    override fun layoutId(): Int {
        return R.layout.activity_edit_data
    }

    /**
     * 性别选择
     */
    override fun item(position: Int) {
        // The popup position maps to the id by adding one, so position 0 gives "1" and position 1
        // gives "2"; choosing a value saves the profile at once.
        sexId = (position + 1).toString()
        tv_sex.text = if (position == 0) "男" else "女"
        requestUpdateInfo()
    }

    override fun initView() {
        // Registration must come before any WX event can be posted, because getUserWXMessageEvent
        // only receives events while this activity is registered.
        EventBus.getDefault()
            .register(this)
        setToolsBarTitle("编辑资料")
        uMengStatistics("my_editing_view")
        // The order of this list matters: item() turns an index into sexId, and the sex click
        // listener highlights the current entry by its index.
        seXDataList.add("男")
        seXDataList.add("女")
        if (intent.hasExtra("nickname"))
            etNickname.text = intent.getStringExtra("nickname") ?: ""
        if (intent.hasExtra("username"))
            etName.text = intent.getStringExtra("username") ?: ""
        // This can be null when the extra is missing; the blank check below then shows an empty
        // phone field.
        phoneNumber = intent.getStringExtra("phone")

        if (intent.hasExtra("headimgurl")) {
            headimgurl = intent.getStringExtra("headimgurl")
        }
        //绑定微信返回的值
        wxBindFlag = intent.getBooleanExtra("wxBindFlag", false)
        wxnickname = intent.getStringExtra("wxnickname") ?: ""

        if (wxBindFlag) {
            tv_bind_name.text = if (wxnickname.isEmpty()) "已绑定" else wxnickname
        } else {
            tv_bind_name.text = "未绑定"
        }
        //回显
        sexId = intent.getStringExtra("sex") ?: ""
        // Echoes the stored id back as text; any value other than "1" or "2" shows the prompt text
        // instead.
        tv_sex.text = when (sexId) {
            "1" -> "男"
            "2" -> "女"
            else -> "点击选择"
        }

        // The remote avatar replaces the placeholder view only when a URL was passed; otherwise
        // ivPersonHeadTemp stays visible.
        if (!TextUtils.isEmpty(headimgurl)) {
            ivPersonHead.load(headimgurl!!)
            ivPersonHead.visibility = View.VISIBLE
            ivPersonHeadTemp.visibility = View.GONE
        }
        if (!TextUtils.isEmpty(phoneNumber)) {
            tvPhone.text = phoneNumber!!.showPhoneNumber()
        } else {
            tvPhone.text = ""
        }
        ll_we_chat.setOnClickListener(EditDataActivityInitViewClosure(this))
        ll_phone_number.setOnClickListener {
            startActivity<ChangePhoneNumberActivity>("number" to phoneNumber, "showPhone" to tvPhone.text)
        }
        rl_sex.setOnClickListener {
            if (seXDataList.isNotEmpty()) {
                sexPop.show()
                // Highlights the entry that matches the current label; for example, a label equal
                // to the second entry highlights index 1. The prompt text matches no entry, so
                // nothing is highlighted.
                if (seXDataList.contains(tv_sex.text.toString()))
                    sexPop.textPositionColor(seXDataList.lastIndexOf(tv_sex.text.toString()))
            }
        }
        ll_nickname.setOnClickListener(EditDataActivityInitViewClosure4(this))
        ll_name.setOnClickListener(EditDataActivityInitViewClosure5(this))
        ivPersonHead.setOnClickListener { photoPop.show() }
        ivPersonHeadTemp.setOnClickListener { photoPop.show() }
        val param: HashMap<String, Any> = HashMap()
        // Requests the business_category dictionary through the view model.
        param["dictType"] = "business_category"
        viewModel.dictList(param, this)
        // Observers are attached here, so LiveData results for bind, unbind and user detail are
        // only handled after initView has run.
        updateData()
        // A phone change made elsewhere comes back through this action and is applied in
        // executeReceiver.
        registerReceiver("update_user_detail_phone")
    }

    override fun initData() {

    }


    override fun executeReceiver(context: Context, intent: Intent) {
        super.executeReceiver(context, intent)
        if (intent.action == "update_user_detail_phone") {
            // A missing extra sets the number to null, and the safe call then sets the phone text
            // to null.
            phoneNumber = intent.getStringExtra("update_user_detail_phone")
            tvPhone.text = phoneNumber?.showPhoneNumber()
        }
    }

    /**
     * 获取到用户的openId
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getUserWXMessageEvent(event: WXMessageEvent) {
        // Only action 2, a bind request, is handled; any other action value is ignored.
        when (event.action) {
            2 -> {
                //绑定微信
                showProcessDialog("绑定中")
                // requestMap is reused across events; a null openId is sent as an empty string.
                requestMap["wechatCode"] = event.openId ?: ""
                viewModel.bindWxAccountOnLogin(requestMap, this)
            }
        }
    }

    /**
     * 修改用户信息
     */
    fun requestUpdateInfo() {
        mapData.clear()
        // The safe calls turn a missing view or null text into an empty nickname instead of an
        // exception.
        val nickName = etNickname?.text?.toString() ?: ""
        mapData["nickName"] = nickName
        mapData["sex"] = sexId
        mapData["userName"] = etName.text.toString()
        mapData["businessCategoryId"] = businessCategoryId
        if (fileUpload != null) {
            // The avatar is sent only after photoCompress has produced a file.
            mapData["headImgFile"] = fileUpload!!
        }
        showProcessDialog()
        // The call goes straight through HttpUtil, so userInfoModifyData is not triggered by it;
        // success shows its own toast and sends the update_user_detail local broadcast.
        HttpUtil.post(mapData, HttpConfig.baseUrl + "hy-user/app/user/info/modify", object : HttpUtil.UIDataListener {
            override fun onSuccess(data: String) {
                hideProcessDialog()
                println("onSuccess->$data")
                ToastUtils.showInCenter(this@EditDataActivity, "保存成功")
                sendLocalBroadCast("update_user_detail")
            }

            // Failure only hides the dialog and logs the message, and the user sees no toast.
            override fun onFailure(errorMassage: String) {
                hideProcessDialog()
                println("onFailure->$errorMassage")

            }
        })
    }

    /**
     * 性别数据
     */
    private val seXDataList = arrayListOf<String>()

    /**
     * 性别选择
     */
    private val sexPop: BusinessCategoryPop by lazy {
        // Created on first use; the activity is passed twice, and item() receives the chosen
        // position.
        BusinessCategoryPop(this@EditDataActivity, this@EditDataActivity, seXDataList, 1)
    }

    private fun updateData() {
        viewModel.userInfoModifyData.observe(this, Observer {
            if (it.code == 200) {
                ToastUtils.showInCenter(this, "修改成功")
                sendLocalBroadCast("update_user_detail")
            }
        })
        // Success with data shows the returned nickname, or "已绑定" when it is null, and reloads
        // user details through mineViewModel. Code 1001 means the account is already bound
        // elsewhere, and any other code only hides the dialog.
        viewModel.bindWxAccountLiveData.observe(this, Observer {
            hideProcessDialog()
            if (it?.code == 200 && it.data != null) {
                tv_bind_name.text = it.data?.nickname ?: "已绑定"
                ToastUtils.showInCenter(this@EditDataActivity, "绑定成功")
                mineViewModel.userDetail(this@EditDataActivity)
            } else if (it?.code == 1001) {
                ToastUtils.showInCenter(this@EditDataActivity, "该微信已绑定其他云帆账户，请先解绑")
            }

        })


        viewModel.unBindWxAccountLiveData.observe(this, Observer {
            hideProcessDialog()
            if (it?.code == 200 && it.data != null) {
                // The data is cast to Boolean: true switches the label to unbound, and false shows
                // the failure toast.
                if (it.data as Boolean) {
                    tv_bind_name.text = "未绑定"
                    ToastUtils.showInCenter(this@EditDataActivity, "解绑成功")
                } else {
                    ToastUtils.showInCenter(this@EditDataActivity, "解绑失败")
                }
            }
        })
        //用户信息
        mineViewModel.userDetailData.observe(this, Observer {
            if (it?.code == 200) {
                var bean = it?.data
                etNickname.text = bean?.nickname ?: ""
                if (!TextUtils.isEmpty(bean?.headimgurl)) {
                    ivPersonHead.load(bean?.headimgurl!!)
                    ivPersonHead.visibility = View.VISIBLE
                    ivPersonHeadTemp.visibility = View.GONE
                }
            }
        })
    }

    /**
     * 微信解绑
     */
    private val pop: CommonPop by lazy {
        // Confirmation popup for unbinding; the activity serves as both of its first two
        // arguments.
        CommonPop(this, this, title = "解绑微信", content = "确认解绑微信?")
    }

    private var businessCategoryId: String = ""
    private var requestMap: HashMap<String, Any> = hashMapOf()

    private var wxnickname: String = ""
    internal var phoneNumber: String? = null

    /**
     * Request codes 1, 0, 2 and 3 tell apart capture, gallery pick and the two crop results in
     * onActivityResult; 4 is the storage-permission request.
     */
    val REQUEST_IMAGE_CAPTURE = 1
    var REQUEST_IMAGE_GET = 0
    private val REQUEST_SMALL_IMAGE_CUTTING = 2
    private val REQUEST_BIG_IMAGE_CUTTING = 3
    private var temp: File? = null
    private var uriForMiui: Uri? = null
    val MY_PERMISSIONS_REQUEST_READ_MEDIA = 4
    private var headimgurl: String? = null
    val IMAGE_FILE_NAME = "icon.jpg"
    /**
     * 绑定微信标识
     */
    private var wxBindFlag = false

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any non-OK result, such as a cancelled crop, leaves the avatar as it was.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_SMALL_IMAGE_CUTTING) {
                if (data != null) {
                    setPicToView(data)
                }
            } else if (requestCode == REQUEST_IMAGE_GET) {
                // Gallery URIs that contain this marker are turned into a file path and then a
                // content URI before cropping. pathName is replaced here, and the fallback in
                // setPicToView later decodes this same file.
                if (data != null && data.data != null && data.data.toString().contains("com.miui.gallery.open")) {
                    //对于小米故要进行单独调用
                    pathName = UriUtil.getRealFilePath(this, data.data)
                    temp = File(pathName)
                    uriForMiui = UriUtil.getImageContentUri(this, temp)
                    startSmallPhotoZoom(uriForMiui)
                } else {
                    if (data != null) {
                        startSmallPhotoZoom(data.data)
                    }
                }
            } else if (requestCode == REQUEST_IMAGE_CAPTURE) {
                // The capture is read from pathName, which keeps its default external-storage path
                // unless a gallery pick replaced it.
                temp = File(pathName)
                startSmallPhotoZoom(FileProviderForPhoto.getUriForFile(this, temp!!))
            } else if (requestCode == PictureConfig.CHOOSE_REQUEST) {

                val resultPath = arrayListOf<String>()
                val selectList = PictureSelector.obtainMultipleResult(data)
                for (i in selectList.indices) {
                    resultPath.add(selectList[i].path)
                }
            }
        }
    }

    private fun startSmallPhotoZoom(uri: Uri?) {
        // Asks for a square 300×300 crop with return-data set, so the bitmap comes back in the
        // "data" extra that setPicToView reads. The output extra points at the same URI that was
        // given as input.
        val intent = Intent("com.android.camera.action.CROP")

        //设置你要操作的文件为图片文件      //赋值图片的url
        intent.setDataAndType(uri, "image/*")
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        intent.putExtra("output", uri)
        intent.putExtra("crop", "true")
        intent.putExtra("aspectX", 1)
        intent.putExtra("aspectY", 1)
        intent.putExtra("outputX", 300)
        intent.putExtra("outputY", 300)
        intent.putExtra("scale", true)
        intent.putExtra("return-data", true)
        startActivityForResult(intent, REQUEST_SMALL_IMAGE_CUTTING)
    }

    /**
     * 保存裁剪之后的图片数据
     */
    private fun setPicToView(picdata: Intent) {
        picdata.let {
            val extras = it.extras
            if (extras != null) {
                val photo = extras.getParcelable<Bitmap>("data")
                // The bitmap is written to disk only while external storage is mounted; otherwise
                // the view still shows it but fileUpload is left as it was.
                if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
                    //保存到SD卡
                    val file = File(Environment.getExternalStorageDirectory().path + "/smallIcon")
                    if (!file.exists()) {
                        if (file.mkdirs()) {
                            Log.e("TAG", "文件夹创建成功")
                        } else {
                            Log.e("TAG", "文件夹创建失败")
                        }
                    }
                    // A millisecond timestamp name gives each crop its own file in the smallIcon
                    // folder.
                    photoCompress(photo, File(file, System.currentTimeMillis().toString() + ".jpg"))
                }
                ivPersonHead.setImageBitmap(photo)
                ivPersonHeadTemp.visibility = View.GONE
                ivPersonHead.visibility = View.VISIBLE
            } else if (temp != null) {
                val bmp = BitmapFactory.decodeFile(pathName)
                photoCompress(bmp, temp!!)
                ivPersonHead.setImageBitmap(bmp)
                ivPersonHeadTemp.visibility = View.GONE
                ivPersonHead.visibility = View.VISIBLE
            }
            // The upload happens only when some compressed file exists, which can be one left from
            // an earlier crop.
            if (fileUpload != null) {
                requestUpdateInfo()
            }
        }

    }

    /**
     * The default path sits at the external storage root; gallery picks replace it with the picked
     * file's path.
     */
    private var pathName: String = Environment.getExternalStorageDirectory().toString() + "/" + IMAGE_FILE_NAME

    private fun photoCompress(photo: Bitmap?, file: File?) {
        try {
            val fos = FileOutputStream(file)
            // Quality 100 means the JPEG keeps full quality. A null bitmap throws on the !! and
            // ends up in the catch block, which clears fileUpload.
            photo!!.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            fos.flush()
            fos.close()
            fileUpload = file
            // If the file reports zero length, a new File is built from the same path.
            if (fileUpload?.length()!! < 1) {//文件长度为0时重新获取
                fileUpload = File(file?.path)
            }
            part = MultipartBody.Part.createFormData(
                "pic", "pic",
                file!!.asRequestBody("multipart/form-data".toMediaTypeOrNull())
            )
            imageBody = file.asRequestBody("image/jpeg".toMediaTypeOrNull())
        } catch (e: Exception) {
            e.printStackTrace()
            fileUpload = null
            ToastUtils.showInCenter(this@EditDataActivity, "头像保存失败")
        }

    }

    private var part: MultipartBody.Part? = null
    private var imageBody: RequestBody? = null

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            // Code 1 is the camera permission; when it is granted, the capture action is retried
            // through rightClick.
            1 -> if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                photoPop.rightClick()
            } else {
                ToastUtils.showInCenter(this, "请您去权限管理开启拍照权限!")
            }
        }
        if (requestCode == MY_PERMISSIONS_REQUEST_READ_MEDIA) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // After storage access is granted, isPhoto decides whether the right (capture) or
                // left action runs.
                if (isPhoto)
                    photoPop.rightClick()
                else
                    photoPop.leftClick()
            } else {
                ToastUtils.showInCenter(this@EditDataActivity, "请您去权限管理开启访问读取手机存储权限!")
            }
        }
    }

    internal var isPhoto = false
    /**
     * 设置头像
     */
    private val photoPop: PhotoPop by lazy(EditDataActivityPhotoPopClosure2(this))


    override fun rightClicked() {

    }

    override fun leftClicked() {

    }

    override fun onDestroy() {
        super.onDestroy()
        // The flag lives in the companion object, so it is shared by every instance, and leaving
        // this screen resets it to false.
        bindLayoutSign = false
        EventBus.getDefault()
            .unregister(this)
    }

    companion object {
        var bindLayoutSign = false
    }
}
