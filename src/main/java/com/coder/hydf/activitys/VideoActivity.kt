/*
 * Plays one courseware video through the Aliyun player view, with an optional audio-only mode, and
 * uploads learning statistics for it. initView reads the ids from jsonString and sends the record,
 * picture, path and next-lesson requests, and update() registers the observers that fill vidAuth
 * and call play(). play() starts a one-second ticker that increases totalSecond only while
 * playback is really running. Speed, audio/video mode and foreground/background changes each close
 * a segment measured against totalSecond; updateStudyTime and saveData then bundle these segments
 * with the ids for learningDataSave on exit, on completion, on next lesson or when the app goes to
 * the background. The activity also handles speed and quality popups, orientation switches, a
 * notification for background audio, and a questionnaire check after playback ends.
 */
package com.coder.hydf.activitys

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.media.RingtoneManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.RemoteViews
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.NotificationCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.aliyun.player.IPlayer
import com.aliyun.player.nativeclass.TrackInfo
import com.aliyun.player.source.VidAuth
import com.aliyun.solution.longvideo.tools.listener.OnLargestProgressListener
import com.aliyun.solution.longvideo.tools.listener.OnRePlayListener
import com.aliyun.solution.longvideo.tools.listener.OnSeekListener
import com.aliyun.solution.longvideo.tools.util.ScreenUtils
import com.aliyun.solution.longvideo.tools.view.quality.QualityItem
import com.aliyun.solution.longvideo.tools.widget.AliyunVodPlayerView
import com.bumptech.glide.Glide
import com.coder.framework.base.BaseActivity
import com.coder.framework.base.BaseData
import com.coder.framework.util.SharedPrefsManager
import com.coder.framework.util.ToastUtils
import com.coder.hydf.PicturePop
import com.coder.hydf.R
import com.coder.hydf.adapter.VideoFullScreenSpeedSelectAdapter
import com.coder.hydf.adapter.VideoImageAdapter
import com.coder.hydf.adapter.VideoQualitySelectAdapter
import com.coder.hydf.adapter.VideoSpeedSelectAdapter
import com.coder.hydf.appdialog.OrderAfterDialogFragment
import com.coder.hydf.data.OffLineCourse
import com.coder.hydf.data.PlayAuthData
import com.coder.hydf.data.Video
import com.coder.hydf.data.VideoBean
import com.coder.hydf.data.VideoForeBackLearnRequestBean
import com.coder.hydf.data.VideoNextData
import com.coder.hydf.data.VideoSpeedLearnRequestBean
import com.coder.hydf.event.VideoForeBackgroundEvent
import com.coder.hydf.interfaces.IPicture
import com.coder.hydf.utils.Fields
import com.coder.hydf.view_model.OffAndOnLineViewModel
import com.coder.hydf.view_model.VideoViewModel
import com.dalbevik.commonlibrary.event.VideoLearningDataVideoAudio
import com.dalbevik.commonlibrary.ext.itemDecoration
import com.dalbevik.commonlibrary.ext.linearLayoutManager
import com.dalbevik.commonlibrary.ext.mobclickEvent
import com.dalbevik.commonlibrary.ext.requestBody
import com.dalbevik.commonlibrary.ext.web
import com.dalbevik.commonlibrary.interfaces.ICommonListPosition
import com.dalbevik.commonlibrary.util.FieldsUtil
import com.dalbevik.commonlibrary.util.HyTimeUtils
import com.dalbevik.commonlibrary.util.ImgLoaderUtil
import com.dalbevik.commonlibrary.util.MyActivityManager
import com.dalbevik.commonlibrary.util.SystemUtil
import com.dalbevik.commonlibrary.util.WiFiUtil
import com.dalbevik.commonlibrary.util.makeGone
import com.dalbevik.commonlibrary.util.makeInVisible
import com.dalbevik.commonlibrary.util.makeVisible
import com.dalbevik.commonlibrary.util.netSpeed.NetSpeed
import com.dalbevik.commonlibrary.util.netSpeed.NetSpeedTimer
import com.dalbevik.commonlibrary.widget.GlideRoundTransform
import com.dalbevik.track.HyTrackDataAPI

import java.lang.ref.WeakReference
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_video.*
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Drives the player view through onResume, onPause, onStop and onDestroy, and receives the item
 * and picturePosition callbacks from the image list and picture popup. Most state is kept in
 * mutable fields that the listeners registered in initView and update() read and write on the main
 * thread, except totalSecond, which the scheduler also increments.
 */
class VideoActivity : BaseActivity(), ICommonListPosition, IPicture {

    /**
     * Both view models come from Koin; offAndOnLineViewModel is used only for the questionnaire
     * request and its LiveData.
     */
    internal val viewModel: VideoViewModel by viewModel()
    internal val offAndOnLineViewModel: OffAndOnLineViewModel by viewModel()
    internal val sharedPrefs by inject<SharedPrefsManager>()
    /**
     * Portrait bottom-sheet adapter; it and mVideoFullSpeedSelectAdapter are both given the same
     * speedList instance, so a change to isChoose flags shows in both after notifyDataSetChanged.
     */
    internal lateinit var mVideoSpeedSelectAdapter: VideoSpeedSelectAdapter
    internal lateinit var mVideoFullSpeedSelectAdapter: VideoFullScreenSpeedSelectAdapter
    /**
     * Lists the TrackInfo entries that the prepared listener puts into qualityList.
     */
    internal lateinit var mVideoFullQualitySelectAdapter: VideoQualitySelectAdapter
    private lateinit var rvPop: RecyclerView
    private lateinit var rvFullPop: RecyclerView
    private lateinit var rvQualityPop: RecyclerView
    private lateinit var popContentView: View
    private lateinit var popFullContentView: View
    private lateinit var popQualityContentView: View
    /**
     * The three popups are built once in initView and only shown or dismissed afterwards, so the
     * lateinit fields are set before any click can reach them.
     */
    internal lateinit var mPopWindowLayout: PopupWindow
    internal lateinit var mFullPopWindowLayout: PopupWindow
    internal lateinit var mQualityPopWindowLayout: PopupWindow
    internal lateinit var tvQualityView: TextView
    /**
     * Speed button in the player control bar, bound by findViewById in initView; its text shows
     * the chosen speed name and is reset to the default label on next lesson.
     */
    internal lateinit var tv_alivc_speed: TextView
    /**
     * Posts network-speed text to mHandler; started in initNewWork and stopped in onDestroy.
     */
    private var mNetSpeedTimer: NetSpeedTimer? = null
    /**
     * Set in initCreateTime and cleared to 0 after initResumeTime reports it, so the launch-time
     * event fires once per activity instance.
     */
    private var onCreateTime = 0L

    var adapter: VideoImageAdapter? = null
    var orderAfterDialogFragment: OrderAfterDialogFragment? = null
    internal lateinit var animationDrawable: AnimationDrawable
    private var receiver: VideoBroadCastReceiver? = null
    private var videoNextData: VideoNextData? = null
    internal var manager: NotificationManager? = null
    var picturePop: PicturePop? = null
    internal var dataList = ArrayList<Video>()
    internal var imgUrls = ArrayList<String>()
    /**
     * Five speed entries filled by initSpeedListData; index 1 (1.0x) is the default and the one
     * restored on next lesson.
     */
    internal var speedList = ArrayList<OffLineCourse.SpeedItemBean>()
    /**
     * Courseware name taken from the path response; it is the text shown in the background-audio
     * notification.
     */
    internal var playResourceName = ""
    /**
     * Resume position in seconds from the time-point response; it is multiplied by 1000 before
     * seeking.
     */
    private var timePoint: Int? = 0
    /**
     * The only pool created in the shown code; scheduledAnalyze makes it once and onDestroy shuts
     * all three down.
     */
    private var scheduledThreadPool: ScheduledExecutorService? = null
    private var scheduledSpeedThreadPool: ScheduledExecutorService? = null
    private var scheduledPlayTypeThreadPool: ScheduledExecutorService? = null
    /**
     * Seconds of actual playback, counted by the scheduler; every learning segment is measured as
     * totalSecond minus one of the start marks below.
     */
    private var totalSecond: Int = 0
    /**
     * Epoch seconds taken in initView and reported as learningStartTime by saveData.
     */
    private var learningStartTime: Long = 0L
    /**
     * Largest playback position reached, kept in milliseconds as reported by processTime; saveData
     * divides it by 1000.
     */
    private var farthestSecond: Int = 0
    /**
     * totalSecond value at which the current audio or video mode segment began.
     */
    private var learningNewStartTime: Int = 0
    /**
     * totalSecond value at which the current speed segment began.
     */
    private var learningSpeedStartTime: Int = 0
    /**
     * totalSecond value at which the current foreground or background segment began.
     */
    internal var learningForeBackStartTime: Int = 0
    internal var isHasClickSpeedView:Boolean = false
    var coursewareId: String = ""
    var urlPath: String = ""
    var jsonString: String? = ""
    var fromMain: String? = ""
    var courseWareName: String? = ""
    val mapVideo = HashMap<String, String>()
    private val mapPicture = HashMap<String, String>()

    private val mapVideoRecord = HashMap<String, Any>()
    /**
     * One-based position in speedList reported as speedPattern; 2 means the default 1.0x at index
     * 1, and choosing 1.5x at index 3 stores 4.
     */
    private var defaultSpeedPosition: Int = 2
    internal var orientation: Int? = Configuration.ORIENTATION_PORTRAIT
    /**
     * Set by the replay listener so the next play() keeps totalSecond; play() switches it back to
     * false.
     */
    internal var isRePlay: Boolean = false
    private var qualityList = ArrayList<TrackInfo>()
    internal var videoForeBackLearnList = ArrayList<VideoForeBackLearnRequestBean>()
    internal var videoSpeedLearnList = ArrayList<VideoSpeedLearnRequestBean>()
    internal var videoPlayAudioLearnList = ArrayList<VideoLearningDataVideoAudio>()
    /**
     * -1 until the next-lesson response fails; 1 after code 4012 and 2 after code 4013, and the
     * toolbar next button shows a matching toast instead of loading.
     */
    private var nextState: Int = -1
    /**
     * Carries vid from the path response and playAuth from either the path or the play-auth
     * response; play() hands it to the player view.
     */
    private val vidAuth = VidAuth()
    /**
     * Set between onSeekStart and onSeekEnd; the ticker does not count seconds while it is true.
     */
    private var isSeeking = false
    /**
     * Set by the menu button so learningDataObserver also finishes the activity when the upload
     * succeeds.
     */
    private var isClose = false
    /**
     * Becomes true once the player reports a position above 0 or a replay begins, and false on
     * completion; the ticker needs it to count.
     */
    private var isPlaying = false
    /**
     * True while audio-only mode is on; it changes the control-bar buttons, the background, the
     * notification and whether orientation requests are honoured.
     */
    private var isAudio = false
    /**
     * Current position in whole seconds, as text, from processTime.
     */
    internal var finishSecond = ""
    /**
     * Play type written into the foreground/background segment closed by updateStudyTime;
     * onVideoForeBackEvent switches it around each segment it closes.
     */
    private var foreBackgroundPlayType:Int = 1
    internal var goodsId = ""
    private var courseId = ""
    private var productId = ""
    private var unitId = ""
    /**
     * Duration in whole seconds, as text, from processTime.
     */
    internal var videoLength:String = ""
    /**
     * Definition picked in the prepared listener; "FD" is preferred when present.
     */
    private var mDefaultCurrentQuality = "FD"
    /**
     * Index in qualityList of the track selected at prepare time.
     */
    private var mCurrentTrackInfoPos = 0
    /**
     * Intent flag for playback: set by play, resume and play buttons and cleared by pause and
     * completion; the ticker needs it to count.
     */
    private var isPlay = true
    /**
     * Latest network-speed text from mHandler, shown in the buffering label.
     */
    private var speed = ""

    /**
     * Reported with the back-navigation analytics events.
     */
    var enterType: String? = ""
    /**
     * Taken from the path response and sent with the click analytics events.
     */
    var classId: Long = 0L

    override fun layoutId() = R.layout.activity_video

    override fun initData() { }

    /**
     * Builds the portrait bottom popup for speedList. Choosing an item marks only that item,
     * applies its speed, and closes the running speed segment: the old pattern is stored with
     * totalSecond minus learningSpeedStartTime before the new pattern and start mark are set.
     * Example: at totalSecond 120 with mark 30 and pattern 2, choosing 1.5x (position 3) adds
     * {pattern 2, 90 s}, then sets pattern 4 and mark 120.
     */
    private fun initSpeedPopWindow() {
        popContentView =
            LayoutInflater.from(this).inflate(R.layout.pop_window_speed, null)
        mPopWindowLayout =
            PopupWindow(popContentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        mPopWindowLayout.animationStyle = R.style.popwindow_anim_bottom_in_out
        rvPop = popContentView.findViewById(R.id.rv_pop)
        popContentView.findViewById<TextView>(R.id.tv_cancel_speed).setOnClickListener {
            mPopWindowLayout?.dismiss()
        }
        rvPop.layoutManager = LinearLayoutManager(this)
        mPopWindowLayout.isFocusable = true
        mPopWindowLayout.isOutsideTouchable = true
        mVideoSpeedSelectAdapter =
                VideoSpeedSelectAdapter(R.layout.pop_speedview_item, null)
        rvPop.adapter = mVideoSpeedSelectAdapter
        mVideoSpeedSelectAdapter.setOnItemClickListener { adapter, view, position ->
            isHasClickSpeedView = true
            // Clears every flag first so exactly one item ends up chosen.
            for (j in 0 until speedList.size){
                speedList[j].isChoose = false
            }
            speedList[position].isChoose = true
            mVideoSpeedSelectAdapter.notifyDataSetChanged()
            tv_alivc_speed.text = speedList[position].speedItemName
            aliyunVodPlayerView.setSpeedValue(speedList[position].speedValue)
            mPopWindowLayout?.dismiss()
            val speedLearnBean = VideoSpeedLearnRequestBean()
            // Measured before defaultSpeedPosition changes below, so the time is booked to the
            // speed that was actually in use.
            val speedTime = totalSecond - learningSpeedStartTime
            speedLearnBean.speedPattern = defaultSpeedPosition
            speedLearnBean.totalSecond = speedTime.toLong()
            videoSpeedLearnList.add(speedLearnBean)
            defaultSpeedPosition = position + 1

            // The next speed segment starts counting from now.
            learningSpeedStartTime = totalSecond

            val map = HashMap<String, String>()
            map["courseware_id"] = coursewareId
            map["class_id"] = "${classId}"
            "course_video_speed_click".mobclickEvent(this, map)
        }
        // Hands over the shared speedList instance, not a copy of it.
        mVideoSpeedSelectAdapter.setNewData(speedList)
    }

    /**
     * Builds the full-screen speed popup that slides in from the right in landscape. It changes
     * the same speedList flags and the player speed as the portrait popup, but leaves
     * defaultSpeedPosition and learningSpeedStartTime untouched.
     */
    private fun initFullSpeedPopWindow() {
        popFullContentView =
            LayoutInflater.from(this)
                .inflate(R.layout.pop_full_window_speed, null)
        mFullPopWindowLayout =
            PopupWindow(popFullContentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true)
        mFullPopWindowLayout.animationStyle = R.style.popwindow_anim_right_in_out
        rvFullPop = popFullContentView.findViewById(R.id.rv_pop)
        popFullContentView.findViewById<RelativeLayout>(R.id.rl_full_speed).setOnClickListener {
            mFullPopWindowLayout.dismiss()
        }
        rvFullPop.setLayoutManager(LinearLayoutManager(this))
        mFullPopWindowLayout.isFocusable = true
        mFullPopWindowLayout.isOutsideTouchable = true
        mVideoFullSpeedSelectAdapter =
                VideoFullScreenSpeedSelectAdapter(R.layout.pop_full_speedview_item, null)
        rvFullPop.adapter = mVideoFullSpeedSelectAdapter
        mVideoFullSpeedSelectAdapter?.setOnItemClickListener { adapter, view, position ->
            for (j in 0 until speedList.size){
                speedList[j].isChoose = false
            }
            speedList[position].isChoose = true
            mVideoFullSpeedSelectAdapter.notifyDataSetChanged()
            tv_alivc_speed.text = speedList[position].speedItemName
            aliyunVodPlayerView.setSpeedValue(speedList[position].speedValue)
            mFullPopWindowLayout.dismiss()
            val map = HashMap<String, String>()
            map["courseware_id"] = coursewareId
            map["class_id"] = "${classId}"
            "course_video_speed_click".mobclickEvent(this, map)
        }
        mVideoFullSpeedSelectAdapter?.setNewData(speedList)
    }

    /**
     * Builds the quality popup on the same full-screen layout as the speed popup. Its items are
     * TrackInfo objects; choosing one updates the label, stores the definition in
     * FieldsUtil.chooseQuality and asks the player view to switch track.
     */
    private fun initQualityPopWindow() {
        popQualityContentView =
            LayoutInflater.from(this)
                .inflate(R.layout.pop_full_window_speed, null)
        mQualityPopWindowLayout =
            PopupWindow(popQualityContentView, ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.MATCH_PARENT, true)
        mQualityPopWindowLayout.animationStyle = R.style.popwindow_anim_right_in_out
        rvQualityPop = popQualityContentView.findViewById(R.id.rv_pop)
        popQualityContentView.findViewById<RelativeLayout>(R.id.rl_full_speed).setOnClickListener {
            mQualityPopWindowLayout.dismiss()
        }
        rvQualityPop.layoutManager = LinearLayoutManager(this)
        mQualityPopWindowLayout.isFocusable = true
        mQualityPopWindowLayout.isOutsideTouchable = true
        mVideoFullQualitySelectAdapter =
                VideoQualitySelectAdapter(R.layout.pop_full_speedview_item, null)
        rvQualityPop.adapter = mVideoFullQualitySelectAdapter
        mVideoFullQualitySelectAdapter.setOnItemClickListener { adapter, view, position ->
            val trackInfo = adapter.getItem(position) as TrackInfo
            // Compared before the assignment below, so the switching hint appears only when the
            // definition actually changes.
            if (FieldsUtil.chooseQuality != trackInfo.vodDefinition) {
                tv_quality_name.makeVisible()
                tv_quality_name.text = "正在切换中"
            }

            tvQualityView.text =
                QualityItem.getItem(this, trackInfo.vodDefinition, false).name

            // Shared static value; onDestroy and the next-lesson path set it back to "FD".
            FieldsUtil.chooseQuality = trackInfo.vodDefinition

            mVideoFullQualitySelectAdapter.notifyDataSetChanged()
            aliyunVodPlayerView.customSelectTrack(trackInfo)
            mQualityPopWindowLayout.dismiss()
            val map = HashMap<String, String>()
            map["courseware_id"] = coursewareId
            map["class_id"] = "${classId}"
            "course_video_hd_click".mobclickEvent(this, map)
        }
    }

    /**
     * Sets up everything in one pass: statistics state, popups, player listeners, the first
     * requests and the LiveData observers. Order matters: speedList must be filled before the
     * popups take it, and tv_alivc_speed and tvQualityView must be bound before
     * videoControlListener sets their click handlers.
     */
    override fun initView() {

        // FLAG_SECURE keeps the window content out of screenshots and non-secure displays.
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        // Guards against a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Starts the network-speed timer that feeds the buffering label.
        initNewWork()
        initStartTime()
        initReceiver()
        initSpeedListData()
        initSpeedPopWindow()
        initFullSpeedPopWindow()
        initQualityPopWindow()
        setVideoControlViewListener()
        aliyunVodPlayerView.setCoverResource(R.drawable.icon_video_bg_new)
        aliyunVodPlayerView.showVideoSpeedControlView()
        aliyunVodPlayerView.hideOldQualityView()
        tv_alivc_speed = findViewById(R.id.tv_alivc_speed)
        tvQualityView = findViewById<TextView>(R.id.alivc_info_large_rate_btn_new)
        tvQualityView.makeVisible()
        showProcessDialog()

        // When opened from the main screen, the menu button is made invisible while keeping its
        // space.
        if (!fromMain.isNullOrEmpty()) {
            tvMenu.makeInVisible()
        }
        // Each id is read with optString and an empty default, so a missing key gives "" rather
        // than an exception; mapVideo is the key set used by the path, time-point and next-lesson
        // requests.
        if (!jsonString.isNullOrEmpty()) {
            goodsId = JSONObject(jsonString).optString("goodsId", "")
            mapVideo["goodsId"] = goodsId
            courseId = JSONObject(jsonString).optString("courseId", "")
            mapVideo["courseId"] = courseId
            productId = JSONObject(jsonString).optString("productId", "")
            mapVideo["productId"] = productId
            unitId = JSONObject(jsonString).optString("unitId", "")
            mapVideo["unitId"] = unitId
            coursewareId = JSONObject(jsonString).optString("coursewareId", "")
            mapVideo["coursewareId"] = coursewareId
        } else {
            // The requests below still run; they just carry empty ids.
            ToastUtils.showInCenter(this@VideoActivity, "后台参数出错")
        }
        // Runs the coroutine block held by VideoActivityInitViewClosure in the view model's scope.
        viewModel.viewModelScope.launch(block = VideoActivityInitViewClosure(this@VideoActivity))
        // Reports the study record as not complete, with VIDEO_TYPE as businessType.
        mapVideoRecord["goodsId"] = goodsId
        mapVideoRecord["courseId"] = courseId
        mapVideoRecord["productId"] = productId
        mapVideoRecord["unitId"] = unitId
        mapVideoRecord["coursewareId"] = coursewareId
        mapVideoRecord["complete"] = false
        mapVideoRecord["businessType"] = VIDEO_TYPE

        viewModel.updateVideoStudyRecord(mapVideoRecord, this)

        // Requests the picture list as one page of up to 200 items.
        mapPicture["goodsId"] = goodsId
        mapPicture["courseId"] = courseId
        mapPicture["productId"] = productId
        mapPicture["unitId"] = unitId
        mapPicture["coursewareId"] = coursewareId
        mapPicture["pageNum"] = "1"
        mapPicture["pageSize"] = "200"
        viewModel.getData(mapPicture, this)

        // LiveData passes an already stored value to an observer when it is added, so a response
        // that arrives before update() runs is not lost.
        update()
        rvImage.linearLayoutManager().itemDecoration(0, 0, 0, 12)
        viewModel.getVideoNext(mapVideo, this)
        setToolsBarRightTitle("下一节")
        videoControlListener()

        iv_anim.setImageResource(R.drawable.abunation_list)
        animationDrawable = iv_anim.drawable as AnimationDrawable
        animationDrawable.start()
        // Hidden until videoNextObserver gets a response.
        getTvToolbarRightTitle()?.visibility = View.INVISIBLE
        getTvToolbarRightTitle()?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The else branch runs only when a next lesson has been received; with no
                // videoNextData yet it returns without doing anything.
                when (nextState) {
                    1 -> {
                        ToastUtils.showInCenter(this@VideoActivity, "当前已经是最后一节")
                    }
                    2 -> {
                        ToastUtils.showInCenter(this@VideoActivity, "下节课暂未开放，请耐心等待")
                    }
                    else -> {
                        val next = videoNextData ?: return
                        showProcessDialog()
                        val map = HashMap<String, String>()
                        getTvToolbarTitle()?.let {
                            map["course_name"] = courseWareName ?: ""
                            map["user_phone"] = sharedPrefs.getUserPhone()
                            val currentTimeInString = HyTimeUtils.getCurrentTimeInString()
                            map["next_click_time"] = currentTimeInString
                        }
                        "next_click".mobclickEvent(this@VideoActivity, map)

                        ivPlayControl.visibility = View.GONE
                        isPlay = false
                        viewBg.visibility = View.GONE
                        // Closes the open segments first so saveData includes them; the lists and
                        // marks are cleared only after the map has been built and handed to
                        // learningDataSave.
                        updateStudyTime()
                        val hashMap = saveData()
                        viewModel.learningDataSave(hashMap, this@VideoActivity)
                        videoForeBackLearnList.clear()
                        videoSpeedLearnList.clear()
                        videoPlayAudioLearnList.clear()

                        // totalSecond is not zeroed here; play() zeroes it when the new lesson's
                        // auth arrives, because isRePlay is false then.
                        learningNewStartTime = 0
                        learningSpeedStartTime = 0
                        learningForeBackStartTime = 0
                        farthestSecond = 0
                        FieldsUtil.chooseQuality = "FD"
                        defaultSpeedPosition = 2
                        rl_audioBg.makeGone()
                        tv_alivc_speed.text = "倍速"
                        // Marks only index 1, the 1.0x entry, matching defaultSpeedPosition 2 set
                        // above.
                        for (j in 0 until speedList.size) {
                            speedList[j].isChoose = j == 1
                        }
                        aliyunVodPlayerView.setSpeedValue(speedList[1].speedValue)
                        aliyunVodPlayerView.initTransVideoBackground()
                        aliyunVodPlayerView.showFullScreenZoomImage()
                        mVideoSpeedSelectAdapter.notifyDataSetChanged()
                        mVideoFullSpeedSelectAdapter.notifyDataSetChanged()
                        // For courseware type "1", execute replaces mapVideo with the new ids, so
                        // the request below asks for the lesson after the new one; for other types
                        // the activity finishes.
                        execute(next)
                        viewModel.getVideoNext(mapVideo, this@VideoActivity)
                    }
                }
            }
        })
        // Picks the default track once the source is prepared. With one track the label is "OD"
        // when its definition contains "OD", otherwise that definition. With several tracks the
        // first "FD" track wins, else the first track; tracks that are exactly "OD" are then
        // removed and the index is looked up again in the filtered list. Example: [OD, LD, FD]
        // gives default FD at index 2, then [LD, FD] with index 1.
        aliyunVodPlayerView.setOnPreparedListener {
            qualityList.clear()
            qualityList = aliyunVodPlayerView.trackList

            if (qualityList.size == 1) {
                if (qualityList[0].vodDefinition.contains("OD")) {
                    mDefaultCurrentQuality = "OD"
                } else {
                    mDefaultCurrentQuality = qualityList[0].vodDefinition
                }
                mCurrentTrackInfoPos = 0
            } else if (qualityList.size > 1) {
                // The else branch resets to the first track for every non-FD entry; only an FD
                // match breaks out with its own index.
                for (i in 0 until qualityList.size) {
                    if (qualityList[i].vodDefinition == "FD") {
                        mDefaultCurrentQuality = "FD"
                        mCurrentTrackInfoPos = i
                        break
                    } else {
                        mDefaultCurrentQuality = qualityList[0].vodDefinition
                        mCurrentTrackInfoPos = 0
                    }
                }

                val iterator: MutableIterator<*> = qualityList.iterator()
                while (iterator.hasNext()) {
                    val trackInfo = iterator.next() as TrackInfo
                    if (trackInfo.vodDefinition == "OD") {
                        iterator.remove()
                    }
                }
                // If the default definition was removed with the OD tracks, indexOfFirst returns
                // -1 and coerceAtLeast turns it into 0.
                mCurrentTrackInfoPos = qualityList.indexOfFirst { it.vodDefinition == mDefaultCurrentQuality }.coerceAtLeast(0)
            }
            FieldsUtil.chooseQuality = mDefaultCurrentQuality
            mVideoFullQualitySelectAdapter.setNewData(qualityList)
            tvQualityView.text =
                QualityItem.getItem(this, mDefaultCurrentQuality, false).name
            aliyunVodPlayerView.setQualityView(qualityList, mDefaultCurrentQuality)
            // An empty track list skips the selection but the player still starts.
            if (qualityList.isNotEmpty()) {
                aliyunVodPlayerView.customSelectTrack(qualityList[mCurrentTrackInfoPos])
            }
            aliyunVodPlayerView.start()
        }
        // Running sum of negated scroll deltas; scrolling the list down makes it negative.
        // Example: three scrolls of dy 40 give -120, which is below -100, so the back-to-top
        // button appears.
        var totalDy = 0
        rvImage.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // 状态改变的时做一些动作
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 停止滚动
                    findViewById<ImageView>(R.id.ivUp).setImageResource(R.drawable.icon_back_up)
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // 当前recyclerView里面的内容区域发生滚动时调用，如果recyclerView内容区域没有发生滚动，是不会调用到这个方法的
                totalDy -= dy
                if (totalDy < -100) {
                    ivUp.visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.ivUp).setImageResource(R.drawable.icon_back_tr_up)
                } else {
                    ivUp.visibility = View.GONE
                }
            }
        })

        // Jumping to position 0 also resets totalDy, so the next scroll is measured from the top.
        ivUp.setOnClickListener {
            rvImage.scrollToPosition(0)
            totalDy = 0
            findViewById<ImageView>(R.id.ivUp).visibility = View.GONE
            val map = HashMap<String, String>()
            getTvToolbarTitle()?.let {
                map["course_name"] = it.text?.toString() ?: ""
            }
            "up_click".mobclickEvent(this, map)
        }

        // The branches treat paused as a click that resumes and any state other than paused or
        // prepared as a click that pauses. The big play button is not shown in audio mode, and
        // isPlay stops or restarts the ticker.
        aliyunVodPlayerView.setOnPlayStateBtnClickListener { playState ->
            if (playState == IPlayer.paused) {
                ivPlayControl.visibility = View.GONE
                isPlay = true
                viewBg.visibility = View.GONE
                iv_anim_pause.makeGone()
                iv_anim.makeVisible()
                animationDrawable.start()
            } else if (playState == IPlayer.prepared) {
                ivPlayControl.visibility = View.GONE
            } else {
                if (!isAudio) {
                    ivPlayControl.visibility = View.VISIBLE
                }
                val map = HashMap<String, String>()
                getTvToolbarTitle()?.let {
                    map["course_name"] = it.text?.toString() ?: ""
                }
                "course_video_stop_click".mobclickEvent(this, map)
                isPlay = false
                animationDrawable.stop()
                iv_anim.makeGone()
                iv_anim_pause.makeVisible()
            }
        }

        // Resumes from the big play overlay; in audio mode the black background is restored after
        // start.
        ivPlayControl.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                isPlay = true
                ivPlayControl.visibility = View.GONE
                viewBg.visibility = View.GONE

                val map = HashMap<String, String>()
                getTvToolbarTitle()?.let {
                    map["course_name"] = it.text?.toString() ?: ""
                }
                "course_video_play_click".mobclickEvent(this@VideoActivity, map)
                aliyunVodPlayerView.start()
                if (isAudio) {
                    aliyunVodPlayerView.initBlackVideoBackground()
                }
                // The playing animation is restarted only when the player does not yet report
                // playing.
                if (!aliyunVodPlayerView.isPlaying) {
                    iv_anim_pause.makeGone()
                    iv_anim.makeVisible()
                    animationDrawable.start()
                }
            }
        })

        // The buffering label combines the last network speed from mHandler with the buffered
        // percent and is cleared when buffering ends.
        aliyunVodPlayerView.setOnLoadingListener(
            object : IPlayer.OnLoadingStatusListener {
                override fun onLoadingBegin() {
                    loadingBg.makeVisible()
                }

                override fun onLoadingProgress(percent: Int, kbps: Float) {
                    tv_load_value.text =
                        "网速" + speed + " 已缓冲" + percent + "%  "
                }

                override fun onLoadingEnd() {
                    loadingBg.makeGone()
                    tv_load_value.text = ""
                }

            }
        )
        aliyunVodPlayerView.setOnChangeQualityListener(
            VideoActivityInitViewClosure9(
                this
            )
        )
        aliyunVodPlayerView.setOnErrorListener(
            VideoActivityInitViewClosure10(
                this
            )
        )
        // The listener keeps only a weak reference to the activity, so the player view does not
        // keep a destroyed activity alive through it.
        aliyunVodPlayerView.setOnScreenBrightness(
            PlayerControlViewScreenBrightnessListener(
                this
            )
        )
        // Replay asks for a fresh play auth for the same vid; isRePlay keeps totalSecond when
        // play() runs, and isPlaying is set at once so the ticker counts without waiting for a
        // position update.
        aliyunVodPlayerView.setReplayListener(object : OnRePlayListener {
            override fun callback() {
                viewModel.getPlayAuth(
                    vidAuth.vid,
                    this@VideoActivity
                )

                isRePlay = true
                isPlaying = true

                viewBg.makeGone()
                if (!isAudio) {
                    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                        aliyunVodPlayerView.initTransVideoBackground()
                        aliyunVodPlayerView.showFullScreenZoomImage()
                    }
                } else {
                    rl_audioBg.makeVisible()
                    aliyunVodPlayerView.initBlackVideoBackground()
                    aliyunVodPlayerView.hideFullScreenZoomImage()
                }
                val map = HashMap<String, String>()
                map["courseware_id"] = coursewareId
                map["class_id"] = "${classId}"
                "course_video_replay_audio_click".mobclickEvent(this@VideoActivity, map)
            }
        })
        // Uploads only when some playback was counted; isClose makes the success observer also
        // call finish, although finish is already called directly below.
        tvMenu.setOnClickListener {
            isClose = true
            if (totalSecond > 0) {
                updateStudyTime()
                val hashMap = saveData()
                viewModel.learningDataSave(hashMap, this)
            }
            finish()

            val map = HashMap<String, String>()
            getTvToolbarTitle()?.let {
                map["course_name"] = it.text?.toString() ?: ""
            }
            "course_content_click".mobclickEvent(this, map)
            val map1 = HashMap<String, String>()
            map1["user_phone"] = sharedPrefs.getUserPhone()
            map1["course_name"] = courseWareName ?: ""
            map1["video_play_back_way"] = enterType ?: ""
            val currentTimeInString = HyTimeUtils.getCurrentTimeInString()
            map1["video_play_back_time"] = currentTimeInString
            "video_play_back".mobclickEvent(this, map1)
        }
        aliyunVodPlayerView.currentVolume = aliyunVodPlayerView.currentVolume
        // On completion the counted time is uploaded and reset. In landscape it first asks for
        // portrait, and onConfigurationChanged then makes the questionnaire request; in portrait
        // the request is made here unless the picture popup is open.
        aliyunVodPlayerView.setOnCompletionListener(object : IPlayer.OnCompletionListener {
            override fun onCompletion() {
                aliyunVodPlayerView.initBlackVideoBackground()
                iv_audio_play.makeGone()
                rl_audioBg.makeGone()
                isPlay = false
                isPlaying = false
                upAndResetVideoPlayTime()
                if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                } else {
                    if(picturePop!=null&&picturePop!!.isShowing()){
                        // Returning here also skips the completion analytics below.
                        return
                    }
                    val json = JSONObject()
                    json.put("openId", "")
                    // Sends an empty openId and type 2 as the questionnaire request.
                    offAndOnLineViewModel.getNpsQuestionList(this@VideoActivity, 2, json.requestBody())
                }
                try {
                    val map = HashMap<String, String>()
                    map["user_phone"] = sharedPrefs.getUserPhone()
                    map["course_name"] = courseWareName ?: ""
                    val currentTimeInString = HyTimeUtils.getCurrentTimeInString()
                    map["video_play_finish_time"] = currentTimeInString
                    "video_play_finish".mobclickEvent(this@VideoActivity, map)
                } catch (e: Exception) {
                }
            }
        })

        aliyunVodPlayerView.setOnLargestProgressListener(object :
            OnLargestProgressListener {

            // Both values are in milliseconds. Example: from 65400 and to 1800000 give
            // finishSecond "65" and videoLength "1800", and farthestSecond becomes 65400 if that
            // is a new maximum.
            override fun processTime(from: Int, to: Int) {
                videoLength = (to/1000).toString()
                if(from>0){
                    isPlaying = true
                }

                finishSecond = (from/1000).toString()
                if (from > farthestSecond) {
                    farthestSecond = from
                }
            }
        })

        aliyunVodPlayerView.setOnSeekListener(object : OnSeekListener {
            // The ticker stops counting between seek start and seek end.
            override fun onSeekStart(position: Int) {
                isSeeking = true
            }

            override fun onSeekEnd(position: Int) {
                isSeeking = false
            }
        })

        aliyunVodPlayerView.setKeepScreenOn(true)
        // Switching to audio closes the running video segment as pattern 2 and moves the mode
        // mark. Example: totalSecond 300 and mark 100 add {2, 200 s} and set the mark to 300.
        iv_audio_play.setOnClickListener {
            aliyunVodPlayerView?.showControlView()
            val audioTime = totalSecond - learningNewStartTime
            val learningDataVideoBean = VideoLearningDataVideoAudio()
            learningDataVideoBean.setPlayPattern(2)
            learningDataVideoBean.setTotalSecond(audioTime)
            videoPlayAudioLearnList.add(learningDataVideoBean)

            learningNewStartTime = totalSecond
            isAudio = true
            aliyunVodPlayerView.initBlackVideoBackground()
            aliyunVodPlayerView.hideFullScreenZoomImage()
            rl_audioBg.makeVisible()
            iv_audio_play.makeGone()
            ivPlayControl.makeGone()
            val map = HashMap<String, String>()
            map["courseware_id"] = coursewareId
            map["class_id"] = "${classId}"
            "course_video_audio_click".mobclickEvent(this, map)

        }
        // Switching back to video closes the audio segment as pattern 1; the big play button comes
        // back only when the player is not playing.
        tv_back_video.setOnClickListener {
            val audioTime = totalSecond - learningNewStartTime
            val learningDataVideoBean = VideoLearningDataVideoAudio()
            learningDataVideoBean.setPlayPattern(1)
            learningDataVideoBean.setTotalSecond(audioTime)
            videoPlayAudioLearnList.add(learningDataVideoBean)

            learningNewStartTime = totalSecond
            isAudio = false
            aliyunVodPlayerView.initTransVideoBackground()
            rl_audioBg.makeGone()
            aliyunVodPlayerView.showControlView()
            aliyunVodPlayerView.showFullScreenZoomImage()
            if (!aliyunVodPlayerView.isPlaying) {
                ivPlayControl.makeVisible()
            }

            val map = HashMap<String, String>()
            map["courseware_id"] = coursewareId
            map["class_id"] = "${classId}"
            "course_video_return_to_video_click".mobclickEvent(this@VideoActivity, map)
        }
    }

    /**
     * The audio-mode button appears with the control bar only in portrait video mode and is hidden
     * whenever the control bar hides.
     */
    private fun setVideoControlViewListener(){
        aliyunVodPlayerView.setOnControlViewHideListener { iv_audio_play.makeGone() }
        aliyunVodPlayerView.setOnControlViewShowListener {
            if (!isAudio) {
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    iv_audio_play.makeVisible()
                } else {
                    iv_audio_play.makeGone()
                }
            } else {
                iv_audio_play.makeGone()
            }
        }
    }

    // Receives the current network speed text posted by NetSpeedTimer
    private val mHandler: Handler = object : Handler(){
        // Only NET_SPEED_TIMER_DEFAULT messages are handled; their obj is cast to String. The
        // Handler uses the looper of the thread that builds the activity.
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
              when (msg.what){
                 NetSpeedTimer.NET_SPEED_TIMER_DEFAULT -> {
                     speed = msg.obj as String
                 }
            }
        }
    }

    private fun initNewWork(){
         // First sample after 1000 ms, then every 2000 ms.
         mNetSpeedTimer =  NetSpeedTimer(this, NetSpeed(), mHandler).setDelayTime(1000).setPeriodTime(2000)
         mNetSpeedTimer?.startSpeedTimer()
    }

    /**
     * Closes the three open segments at the current totalSecond without moving their marks;
     * callers either clear the lists and marks afterwards or leave the screen. Example:
     * totalSecond 500 in video mode, with learningNewStartTime 200, learningSpeedStartTime 350 at
     * pattern 4 and learningForeBackStartTime 0 in the foreground, adds {2, 300}, {4, 150} and {1,
     * 500}.
     */
    private fun updateStudyTime(){
        val time = this@VideoActivity.totalSecond - this@VideoActivity.learningNewStartTime
        val learningDataVideoBean = VideoLearningDataVideoAudio()
        //1 音频   2 视频
        learningDataVideoBean.setPlayPattern(if (this@VideoActivity.isAudio) 1 else 2)
        learningDataVideoBean.setTotalSecond(time)
        videoPlayAudioLearnList.add(learningDataVideoBean)

        val speedTime = this@VideoActivity.totalSecond - this@VideoActivity.learningSpeedStartTime
        val videoSpeedLearnRequestBean = VideoSpeedLearnRequestBean()
        videoSpeedLearnRequestBean.speedPattern = defaultSpeedPosition
        videoSpeedLearnRequestBean.totalSecond = speedTime.toLong()
        videoSpeedLearnList.add(videoSpeedLearnRequestBean)

        val foreBackrequestBean = VideoForeBackLearnRequestBean()
        val foreBackTime = this@VideoActivity.totalSecond - this@VideoActivity.learningForeBackStartTime
        //1:前台    2:后台
        foreBackrequestBean.playPattern = foreBackgroundPlayType
        foreBackrequestBean.totalSecond = foreBackTime.toLong()
        videoForeBackLearnList.add(foreBackrequestBean)
    }

    /**
     * Uploads the current totals and starts a fresh count; farthestSecond, defaultSpeedPosition
     * and isAudio are kept, so the next segments continue with the same speed and mode.
     */
    private fun upAndResetVideoPlayTime(){
        updateStudyTime()
        val hashMap = this@VideoActivity.saveData()
        viewModel.learningDataSave(hashMap, this@VideoActivity)
        totalSecond = 0
        videoForeBackLearnList.clear()
        videoSpeedLearnList.clear()
        videoPlayAudioLearnList.clear()
        learningNewStartTime = 0
        learningSpeedStartTime = 0
        learningForeBackStartTime = 0
    }

    /**
     * Outside portrait the speed button hides the control bar and opens the right-side popup; in
     * portrait it opens the bottom popup. The quality button always opens its right-side popup.
     */
    private fun videoControlListener(){
        tv_alivc_speed.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (orientation != Configuration.ORIENTATION_PORTRAIT) {
                    aliyunVodPlayerView.hideControlView()
                    mFullPopWindowLayout?.apply {
                        showAtLocation(ll_total, Gravity.RIGHT, 0, 0);
                    }
                } else {
                    mPopWindowLayout?.apply {
                        showAtLocation(ll_total, Gravity.BOTTOM, 0, 0);
                    }
                }
            }
        })

        tvQualityView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                aliyunVodPlayerView.hideControlView()
                mQualityPopWindowLayout?.apply {
                    showAtLocation(ll_total, Gravity.RIGHT, 0, 0);
                }
            }
        })
    }

    private fun initStartTime(){
        // Epoch seconds; saveData sends this as the session start.
        learningStartTime = System.currentTimeMillis()/1000
    }

    /**
     * The order fixes the speedPattern numbers: 0.75x is 1, 1.0x is 2 and starts chosen, 1.25x is
     * 3, 1.5x is 4, 2.0x is 5.
     */
    private fun initSpeedListData(){
        speedList.add(OffLineCourse.SpeedItemBean("0.75x", 0.75f))
        speedList.add(
            OffLineCourse.SpeedItemBean(
                "1.0x",
                1.0f,
                true
            )
        )
        speedList.add(OffLineCourse.SpeedItemBean("1.25x", 1.25f))
        speedList.add(OffLineCourse.SpeedItemBean("1.5x", 1.5f))
        speedList.add(OffLineCourse.SpeedItemBean("2.0x", 2.0f))
    }

    /**
     * Type 1 closes a background stretch: the time since learningForeBackStartTime is booked as
     * play type 2, then the mark moves and the type returns to 1. Any other type uploads and
     * resets the foreground totals as type 1 and then switches to 2, so the next closed segment
     * counts as background. Example: returning with totalSecond 40 and mark 0 adds {2, 40}.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVideoForeBackEvent(event: VideoForeBackgroundEvent) {
        val type = event.type
        if (type == 1){
            foreBackgroundPlayType = 2
            val foreBackTime = totalSecond - learningForeBackStartTime
            val foreBackrequestBean = VideoForeBackLearnRequestBean()
            foreBackrequestBean.playPattern = foreBackgroundPlayType
            foreBackrequestBean.totalSecond = foreBackTime.toLong()
            videoForeBackLearnList.add(foreBackrequestBean)

            learningForeBackStartTime = totalSecond

            foreBackgroundPlayType = 1

            val map = HashMap<String, String>()
            map["user_phone"] = sharedPrefs.getUserPhone()
            map["course_name"] = courseWareName ?: ""
            val currentTimeInString = HyTimeUtils.getCurrentTimeInString()
            map["video_play_recover_time"] = currentTimeInString
            "video_play_recover".mobclickEvent(this, map)
        }else {
            foreBackgroundPlayType = 1
            // upAndResetVideoPlayTime zeroes totalSecond and every mark, so the background stretch
            // is measured from 0.
            upAndResetVideoPlayTime()
            foreBackgroundPlayType = 2


            val map = HashMap<String, String>()
            map["user_phone"] = sharedPrefs.getUserPhone()
            map["course_name"] = courseWareName ?: ""
            val currentTimeInString = HyTimeUtils.getCurrentTimeInString()
            map["video_play_stand_time"] = currentTimeInString
            "video_play_stand".mobclickEvent(this, map)
        }
    }

    /**
     * Listens for the broadcast that the notification's close button sends; onDestroy unregisters
     * it.
     */
    private fun initReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction(NOTIFICATION_CLOSE_TAG)
        receiver = VideoBroadCastReceiver()
        this.registerReceiver(receiver, intentFilter)
    }

    override fun initCreateTime() {
        super.initCreateTime()
        onCreateTime = System.currentTimeMillis()
    }

    /**
     * Reports the milliseconds between creation and the first resume once, then clears
     * onCreateTime; errors in reporting are ignored.
     */
    override fun initResumeTime() {
        super.initResumeTime()
        try {
            if(onCreateTime != 0L){
                val resumeTime = System.currentTimeMillis()
                val map = HashMap<String, String>()
                map["time"] = "${(resumeTime - onCreateTime)}"
                "page_video_launchTime".mobclickEvent(this, map)
                onCreateTime = 0L
            }
            }catch (e:Exception){

            }
    }



    /**
     * After playback has completed, resuming only restores the black background outside audio mode
     * and leaves the player idle; otherwise the player resumes and the playing overlay and
     * animation are restored.
     */
    override fun onResume() {
        super.onResume()
        if(aliyunVodPlayerView.playerState == IPlayer.completion){
            if (!isAudio) {
                aliyunVodPlayerView.initBlackVideoBackground()
            }
            return
        }
        if (aliyunVodPlayerView != null) {
            aliyunVodPlayerView.onResume()
            aliyunVodPlayerView.setOperatorPlay(true)
        }
        isPlay = true
        ivPlayControl.visibility = View.GONE
        viewBg.visibility = View.GONE

        iv_anim_pause.makeGone()
        iv_anim.makeVisible()
        animationDrawable.start()
    }

    override fun onPause() {
        super.onPause()
        // While this activity is still the current one and the player is playing, pausing leaves
        // playback running.
        if (MyActivityManager.getInstance().currentActivity is VideoActivity) {
            if (aliyunVodPlayerView.isPlaying) {
                return
            }
        }

        if (aliyunVodPlayerView != null) {
            aliyunVodPlayerView.pause()
        }
        isPlay = false
    }

    override fun onStop() {
        super.onStop()
        // In the same case, stopping posts the background-audio notification instead of stopping
        // the player.
        if (MyActivityManager.getInstance().currentActivity is VideoActivity) {
            if (aliyunVodPlayerView.isPlaying) {
                if (aliyunVodPlayerView != null) {
                    playAudioBackground()
                }
                return
            }
        }

        if (aliyunVodPlayerView != null) {
            aliyunVodPlayerView.onStop()
        }
    }

    /**
     * super.onBackPressed runs first and finishes the activity; the upload and analytics follow
     * only when some playback was counted.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        if (totalSecond > 0){
            updateStudyTime()
            val hashMap = saveData()
            viewModel.learningDataSave(hashMap, this)
            val map = HashMap<String, String>()
            map["user_phone"] = sharedPrefs.getUserPhone()
            map["course_name"] = courseWareName ?: ""
            map["video_play_back_way"] = enterType ?: ""
            val currentTimeInString = HyTimeUtils.getCurrentTimeInString()
            map["video_play_back_time"] = currentTimeInString
            "video_play_back".mobclickEvent(this, map)
        }
    }

    /**
     * Releases the player, notification, schedulers, EventBus, receiver and speed timer. Observers
     * added with observeForever are not tied to the lifecycle, so they are removed by hand here;
     * FieldsUtil.chooseQuality is a static value and is set back to "FD".
     */
    override fun onDestroy() {
        if (aliyunVodPlayerView != null) {
            aliyunVodPlayerView.onDestroy()
        }
        if (manager != null) {
            manager?.cancel(NOTIFICATION_VIDEO_ID)
        }
        scheduledThreadPool?.shutdown()
        scheduledSpeedThreadPool?.shutdown()
        scheduledPlayTypeThreadPool?.shutdown()
        EventBus.getDefault().unregister(this)
        if (receiver != null) unregisterReceiver(receiver)
        if(mNetSpeedTimer != null){
            mNetSpeedTimer?.stopSpeedTimer()
        }
        super.onDestroy()
        videoPathDataObserver?.let { viewModel.videoPathData.removeObserver(it) }
        viewModel.videoData.removeObserver(studyDataObserver)
        viewModel.videoNextData.removeObserver(videoNextObserver)
        viewModel.learningDataSaveData.removeObserver(learningDataObserver)
        FieldsUtil.chooseQuality = "FD"
    }

    /**
     * Suspend wrapper around the path request; it uses the current mapVideo, so after execute it
     * targets the new courseware.
     */
    suspend fun requestVideoPath() {
        viewModel.getVideoPath(mapVideo, this@VideoActivity)
    }

    /**
     * Suspend wrapper around the time-point request, which uses the same mapVideo.
     */
    suspend fun requestVideoPoint() {
        viewModel.queryVideoTimePoint(mapVideo, this@VideoActivity)
    }

    /**
     * Nullable because it is assigned in update(); onDestroy removes it only if it was set.
     */
    private var videoPathDataObserver: Observer<BaseData<PlayAuthData>>? = null
    private lateinit var studyDataObserver: Observer<BaseData<VideoBean>>
    private lateinit var videoNextObserver: Observer<BaseData<VideoNextData>>
    private lateinit var playAuthObserver: Observer<BaseData<String>>
    private lateinit var learningDataObserver: Observer<BaseData<Any>>

    /**
     * Registers the observers that carry the flow forward: path data leads to play auth and
     * play(), next-lesson data sets the toolbar button, upload results are logged, time-point data
     * seeks, and questionnaire data may build the order dialog. Five of them use observeForever
     * and are removed in onDestroy; the rest are bound to this activity's lifecycle.
     */
    private fun update() {
        videoPathDataObserver = Observer setValue@{
            // Anything other than a code-200 response with data only hides the progress dialog.
            if (it?.code == 200 && it.data != null) {
                val playAuthData = it.data
                println(playAuthData)

                // vid is stored first because the play-auth request below reads it from vidAuth.
                playAuthData?.vodId?.let { vid -> vidAuth.vid = vid }
                classId = playAuthData?.classId ?: 0L
                Glide.with(this).load(playAuthData?.videoImg?.let { img -> ImgLoaderUtil.buildGlideUrl(img) })
                    .transform(GlideRoundTransform(this, 10))
                    .into(iv_audio_cover)
                it.data?.let { pathData ->
                    if (!TextUtils.isEmpty(pathData.coursewareName)) {
                        playResourceName = pathData.coursewareName
                        setToolsBarTitle(pathData.coursewareName)
                        courseWareName = pathData.coursewareName
                        aliyunVodPlayerView.setTitleBarCanShow(false, pathData.coursewareName)
                        val map = HashMap<String, String>()
                        map["course_name"] = pathData.coursewareName
                        "course_video_view".mobclickEvent(this, map)
                    } else {
                        aliyunVodPlayerView.setTitleBarCanShow(false)
                    }

                    if (isAudio) {
                        rl_audioBg.makeVisible()
                    }

                    // With no playAuth in the path response, auth is requested separately and
                    // playAuthObserver calls play() when it arrives.
                    if (TextUtils.isEmpty(pathData.playAuth)) {
                        viewModel.getPlayAuth(vidAuth.vid ?: "", this)
                    } else {
                        vidAuth.playAuth = pathData.playAuth
                        play()
                    }
                    // In audio mode the notification is posted again with the new courseware name.
                    if (isAudio) {
                        playAudioBackground()
                    }
                }
            } else {
                hideProcessDialog()
            }
        }
        viewModel.videoPathData.observeForever(videoPathDataObserver!!)

        studyDataObserver = VideoActivityUpdateClosure2(this)
        viewModel.videoData.observeForever(studyDataObserver)

        // Success shows the next button and stores the data. On failure, code 4012 sets nextState
        // 1 and code 4013 sets 2; any other code leaves nextState as it was, and the button is
        // shown in grey in every failure case.
        videoNextObserver = Observer setValue@{
            hideProcessDialog()
            it?.let { video ->
                if (video.code == 200 && video.data != null) {
                    getTvToolbarRightTitle()?.visibility = View.VISIBLE
                    videoNextData = video.data
                } else {
                    when (video.code) {
                        4012 -> {
                            nextState = 1
                        }
                        4013 -> {
                            nextState = 2
                        }
                    }
                    getTvToolbarRightTitle()?.visibility = View.VISIBLE
                    setToolsBarRightTitleColor(R.color.color_CCCCCC, true)
                }
            }
        }
        viewModel.videoNextData.observeForever(videoNextObserver)

        // Only a code-200 response with data starts playback.
        playAuthObserver = Observer setValue@{
            if (it != null && it.code == 200 && it.data != null) {
                vidAuth.playAuth = it.data
                play()
            }
        }
        viewModel.playAuthData.observeForever(playAuthObserver)

        // Success clears the saved user video data and finishes the activity when the menu button
        // asked for it; both outcomes send the upload-result event.
        learningDataObserver = Observer setValue@{
            if (it != null && it.code == 200 && it.data != null) {
                sharedPrefs.saveUserVideoData("")
                if (isClose) finish()
                val map = HashMap<String, String>()
                map["user_phone"] =  sharedPrefs.getUserPhone()
                map["course_name"] = courseWareName ?: ""
                map["learningdata_upload_interface_result"] = "success"
                val currentTimeInString = HyTimeUtils.getCurrentTimeInString()
                map["learningdata_upload_interface_time"] = currentTimeInString
                "learningdata_upload_interface".mobclickEvent(this, map)
            } else {
                val map = HashMap<String, String>()
                map["user_phone"] =  sharedPrefs.getUserPhone()
                map["course_name"] = courseWareName ?: ""
                map["learningdata_upload_interface_result"] = "fail"
                val currentTimeInString = HyTimeUtils.getCurrentTimeInString()
                map["learningdata_upload_interface_time"] = currentTimeInString
                "learningdata_upload_interface".mobclickEvent(this, map)
            }
        }
        viewModel.learningDataSaveData.observeForever(learningDataObserver)

        viewModel.videoTimePointLiveData.observe(
            this,
            androidx.lifecycle.Observer {
                // finishSecond is in seconds. Example: 95 gives seekTo(95000); 0 skips the seek,
                // and a null value seeks to 0. The toast and start run in all of these cases.
                if (it != null && it.code == 200 && it.data != null) {
                    timePoint = it.data?.finishSecond
                    if (timePoint != 0) {
                        aliyunVodPlayerView.seekTo(timePoint?.times(1000) ?: 0)
                    }
                    ToastUtils.showInCenter(this@VideoActivity, "正在为您定位到上次观看的位置")
                    aliyunVodPlayerView.start()
                }
            }
        )

        viewModel.updateCurrentStudyRecordData.observe(this, VideoActivityUpdateClosure7)

        // The first item not yet completed decides: if it is the last item the observer stops
        // without a dialog; otherwise, when the last popup for this user was at least 48 hours
        // ago, it builds the order dialog, saves the current time and sends a tracking event. When
        // the time check fails the loop moves on to the next incomplete item. Example: [done,
        // pending, pending] checks index 1.
        offAndOnLineViewModel.npsQuestionListLiveData.observe(
            this,
            Observer {
                if (it != null && it.code == 200 && it.data != null) {
                    Fields.npsOrderAfterQuestionBean = it.data
                    // The whole bean is stored in Fields before the items are checked.
                    if (it.data?.item != null && it.data!!.item!!.isNotEmpty()) {
                        it.data!!.item!!.forEachIndexed { index, questionBeanItem ->
                            if (!questionBeanItem.completeStatus) {
                                if (it.data!!.item!!.size - 1 == index) {
                                    return@Observer
                                }
                                if (isAboveTwoDays()) {
                                    orderAfterDialogFragment =
                                        OrderAfterDialogFragment.Builder(this).setCancel(false)
                                            .setCurrentId(goodsId).build()
                                    // Saves the current time under the user id, so isAboveTwoDays
                                    // returns false for the next 48 hours.
                                    SharedPrefsManager(this).setOrderAfterQuestionPopTime(
                                        SharedPrefsManager(
                                            this
                                        ).getUserId(), System.currentTimeMillis()
                                    )

                                    try {
                                        HyTrackDataAPI.getInstance().trackActionWhenNpsQuestionSource(
                                            "POPUP",
                                            "questionnaire",
                                            it.data?.questionnaireId, "", it.data?.groupId, goodsId
                                        )
                                    } catch (e: Exception) {}
                                    return@Observer
                                }
                            }
                        }
                    }
                }
            }
        )
    }

    /**
     * Hands the auth to the player and prepares the counters: totalSecond starts at 0 for a new
     * source but is kept for a replay, and the ticker is started if it is not running yet. A toast
     * warns when Wi-Fi is not connected.
     */
    private fun play() {
        aliyunVodPlayerView.setAuthInfo(vidAuth)
        aliyunVodPlayerView.hideDanmakuView()
        if (!WiFiUtil.wifiConnected(this)) {
            ToastUtils.showInCenter(this, "当前处在非wifi网络，请注意流量消耗")
        }
        if (!isRePlay) {
            totalSecond = 0
        } else {
            // Sets the replay flag back to false so the next new source resets the counter again.
            isRePlay = !isRePlay
        }
        isPlay = true
        scheduledAnalyze()
        if (!isAudio) {
            when (orientation) {
                Configuration.ORIENTATION_PORTRAIT -> {
                }
                Configuration.ORIENTATION_LANDSCAPE -> {
                }
            }
        }
    }

    /**
     * One background thread ticks every 1000 ms after a 1 ms delay and adds a second only while
     * isPlay and isPlaying are true and no seek is running. The pool is created on the first call
     * only; later calls do nothing.
     */
    private fun scheduledAnalyze() {
        if (scheduledThreadPool == null) {
            scheduledThreadPool = Executors.newScheduledThreadPool(1)
            scheduledThreadPool!!.scheduleAtFixedRate(object : Runnable {
                override fun run() {
                    if(isPlay&&isPlaying&&!isSeeking){
                        totalSecond += 1
                        println("totalSecond->${totalSecond}")
                    }
                }
            }, 1, 1000, TimeUnit.MILLISECONDS)
        }
    }


    /**
     * Loads the next lesson according to coursewareType. Type "1" stays here, switches back to
     * video mode and replaces every id and request map; other listed types open a web route and
     * finish; an unlisted type does nothing. Example: ids 1, 2, 3, 4, 5 give par "1/2/3/4/5" and
     * params "goodsId=1&courseId=2&productId=3&unitId=4&coursewareId=5".
     */
    private fun execute(videoNextData: VideoNextData) {
        var par = "${videoNextData.goodsId}/${videoNextData.courseId}/${videoNextData.productId}/${videoNextData.unitId}/${videoNextData.coursewareId}"
        var params = "goodsId=${videoNextData.goodsId}&courseId=${videoNextData.courseId}&productId=${videoNextData.productId}&unitId=${videoNextData.unitId}&coursewareId=${videoNextData.coursewareId}"


        when (videoNextData.coursewareType) {
            "1" -> {
                isAudio = false
                mapVideoRecord.clear()
                mapVideoRecord["goodsId"] = videoNextData.goodsId
                mapVideoRecord["courseId"] = videoNextData.courseId
                mapVideoRecord["productId"] = videoNextData.productId
                mapVideoRecord["unitId"] = videoNextData.unitId
                // A missing coursewareId becomes "" in the study record but "0" in mapVideo,
                // coursewareId and mapPicture below.
                mapVideoRecord["coursewareId"] = videoNextData.coursewareId ?: ""
                mapVideoRecord["complete"] = false
                mapVideoRecord["businessType"] = VIDEO_TYPE
                viewModel.updateVideoStudyRecord(mapVideoRecord, this)

                mapVideo.clear()
                mapVideo["goodsId"] = videoNextData.goodsId
                mapVideo["courseId"] = videoNextData.courseId
                mapVideo["productId"] = videoNextData.productId
                mapVideo["unitId"] = videoNextData.unitId
                mapVideo["coursewareId"] = videoNextData.coursewareId?:"0"
                goodsId = videoNextData.goodsId
                courseId = videoNextData.courseId
                productId = videoNextData.productId
                unitId = videoNextData.unitId
                coursewareId = videoNextData.coursewareId?:"0"
                // Runs the VideoActivityExecuteClosure block in the view model's scope after
                // mapVideo holds the new ids.
                viewModel.viewModelScope.launch(block = VideoActivityExecuteClosure(this@VideoActivity))

                // The picture request for the next lesson sends only coursewareId and paging.
                mapPicture.clear()
                mapPicture["coursewareId"] = videoNextData.coursewareId?:"0"
                mapPicture["pageNum"] = "1"
                mapPicture["pageSize"] = "200"
                viewModel.getData(mapPicture, this)
            }
            "3" -> {
                "practice/plan/$par".web(this)
                finish()
            }
            "5" -> {
                "practice/index?$params".web(this)
                finish()
            }
            "6" -> {
                // When userOperateFlg is "1" the score page opens; any other value opens the index
                // page.
                if (videoNextData.userOperateFlg == "1") {
                    "practice/score?$params".web(this)
                } else {
                    "practice/index?$params".web(this)
                }
                finish()
            }
            "4" -> {
                "download/file/$par".web(this)
                finish()
            }
            "7" -> {
                "practice/plan/$par".web(this)
                finish()
            }
        }
    }

    /**
     * 48 * 60 * 60 * 1000 = 172,800,000 ms, which is two days since the popup time stored for this
     * user.
     */
    private fun isAboveTwoDays(): Boolean{
        return  System.currentTimeMillis() -  SharedPrefsManager(this).getOrderAfterQuestionPopTime(
            SharedPrefsManager(
                this
            ).getUserId()
        ) >= 48 * 60 * 60 * 1000
    }

    /**
     * Posts an ongoing notification with the courseware name. On Android O and later it first
     * creates the channel that the builder names. Tapping the title area relaunches this activity
     * through a launcher intent, and the close icon sends the NOTIFICATION_CLOSE_TAG broadcast;
     * request codes 0 and 1 keep the two PendingIntents apart.
     */
    private fun playAudioBackground() {
        manager = this@VideoActivity.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        val name: CharSequence = "channelName"
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val mChannel =
                NotificationChannel("channelID", name, NotificationManager.IMPORTANCE_HIGH)
            mChannel.setSound(null, Notification.AUDIO_ATTRIBUTES_DEFAULT)
            mChannel.setSound(
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION),
                Notification.AUDIO_ATTRIBUTES_DEFAULT
            )
            mChannel.enableLights(true)
            mChannel.lightColor = Color.RED
            mChannel.enableVibration(true)
            mChannel.vibrationPattern = longArrayOf(100, 200)
            manager?.createNotificationChannel(mChannel)
        }
        val notificationLayout =
            RemoteViews(this@VideoActivity.packageName, R.layout.notify_normal_layout)
        notificationLayout.setTextViewText(R.id.tv_video_play_name, playResourceName)
        val intent1 = Intent()
        intent1.addCategory(Intent.CATEGORY_LAUNCHER)
        intent1.action = Intent.ACTION_MAIN
        // localClassName is relative to the package, so packageName is joined back in front of it
        // to form the full class name.
        intent1.component = ComponentName(
            packageName,
            packageName + "." + localClassName
        )
        intent1.flags =
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
        notificationLayout.setOnClickPendingIntent(
            R.id.ll_notification_title,
            PendingIntent.getActivity(
                this,
                0,
                intent1,
                PendingIntent.FLAG_CANCEL_CURRENT
            )
        )
        notificationLayout.setOnClickPendingIntent(
            R.id.iv_close_notification,
            PendingIntent.getBroadcast(
                this,
                1,
                Intent(NOTIFICATION_CLOSE_TAG),
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        )
        val notification =
            NotificationCompat.Builder(this, "channelID").setSmallIcon(R.mipmap.ic_launcher)
                .setOngoing(true)
                .setContent(notificationLayout)
                .setCustomContentView(notificationLayout)
                .setStyle(NotificationCompat.BigTextStyle()).setCustomBigContentView(
                    notificationLayout
                ).setPriority(NotificationCompat.PRIORITY_DEFAULT).build()
        notification.contentView = notificationLayout
        notification.bigContentView =
            notificationLayout
        // Setting the flags again after build keeps FLAG_ONGOING_EVENT on the notification that is
        // posted.
        notification.flags = Notification.FLAG_ONGOING_EVENT
        manager?.notify(NOTIFICATION_VIDEO_ID, notification)
    }

    /**
     * Inner class so it can reach manager and the player view. The close action removes the
     * notification and pauses playback.
     */
    inner class VideoBroadCastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action == NOTIFICATION_CLOSE_TAG) {
                if (manager != null) {
                    manager?.cancel(NOTIFICATION_VIDEO_ID)
                }
                aliyunVodPlayerView.pause()
            }
        }
    }

    /**
     * Opens the picture popup at the tapped position; nothing happens before picturePop is set.
     */
    override fun item(position: Int) {
        picturePop?.show(position)
    }

    /**
     * Scrolls the image list so the given item sits at the top with no offset; with any other
     * layout manager the call does nothing.
     */
    override fun picturePosition(position: Int) {
        val rvImage = findViewById<RecyclerView>(R.id.rvImage)
        val linearLayoutManager =
            if (rvImage.layoutManager is LinearLayoutManager) rvImage.layoutManager as LinearLayoutManager else null
        linearLayoutManager?.scrollToPositionWithOffset(position, 0)
    }

    class PlayerControlViewScreenBrightnessListener(alivcPlayerActivity: VideoActivity) :AliyunVodPlayerView.OnScreenBrightnessListener{
        private val weakReference: WeakReference<VideoActivity> = WeakReference(alivcPlayerActivity)
        override fun onScreenBrightness(brightness: Int) {
            weakReference.get()?.onScreenBrightness(brightness)
        }
    }

    /**
     * In audio mode every orientation request is ignored, and while the order dialog reports
     * isShow, requests are dropped too. This also blocks the portrait request made on completion
     * in those cases.
     */
    override fun setRequestedOrientation(requestedOrientation: Int) {
        if (!isAudio) {
            if (orderAfterDialogFragment == null) {
                super.setRequestedOrientation(requestedOrientation)
            } else {
                if (orderAfterDialogFragment!!.isShow) {
                    return
                } else {
                    super.setRequestedOrientation(requestedOrientation)
                }
            }
        }
    }

    /**
     * Portrait restores the toolbar and system UI, sizes the player at 16:9 of the screen width
     * and closes the landscape popups. Example: a width of 1080 gives a height of 9 * 1080 / 16 =
     * 607.5, truncated to 607. Landscape hides the toolbar, goes fullscreen and immersive unless
     * SystemUtil.isStrangePhone is true, fills the screen and closes the portrait popup.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (aliyunVodPlayerView != null) {
            orientation = resources.configuration.orientation
            when (orientation) {
                Configuration.ORIENTATION_PORTRAIT -> {
                    rlBar.makeVisible()
                    aliyunVodPlayerView.setTitleBarCanShow(false)
                    aliyunVodPlayerView.lockScreen(false)
                    window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                    aliyunVodPlayerView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE

                    aliyunVodPlayerView.layoutParams.apply {
                        (this as ConstraintLayout.LayoutParams).height = (9.0f * ScreenUtils.getWidth(this@VideoActivity) / 16).toInt()
                        width = ConstraintLayout.LayoutParams.MATCH_PARENT
                    }
                    if (aliyunVodPlayerView.isPlaying) {
                        iv_audio_play.makeVisible()
                    }
                    view_top.makeVisible()
                    mFullPopWindowLayout.dismiss()
                    mQualityPopWindowLayout.dismiss()

                    // Finishes the completion flow begun in the landscape case of the completion
                    // listener: the questionnaire is requested only after playback ended and
                    // before any order dialog was built, and not while the picture popup is open.
                    if(aliyunVodPlayerView.playerState == IPlayer.completion&&orderAfterDialogFragment==null){
                        if(picturePop!=null&&picturePop!!.isShowing()){
                            return
                        }
                        val json = JSONObject()
                        json.put("openId", "")
                        offAndOnLineViewModel.getNpsQuestionList(this@VideoActivity, 2, json.requestBody())
                    }
                }
                Configuration.ORIENTATION_LANDSCAPE -> {
                    rlBar.makeGone()
                    aliyunVodPlayerView.setTitleBarCanShow(true)
                    mPopWindowLayout.dismiss()
                    if (!SystemUtil.isStrangePhone()) {
                        window.setFlags(
                            WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN
                        )
                        aliyunVodPlayerView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                or View.SYSTEM_UI_FLAG_FULLSCREEN
                                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
                    }
                    aliyunVodPlayerView.layoutParams.apply {
                        (this as ConstraintLayout.LayoutParams).height = ViewGroup.LayoutParams.MATCH_PARENT
                        width = ViewGroup.LayoutParams.MATCH_PARENT
                    }
                    rl_audioBg.makeGone()
                    iv_audio_play.makeGone()
                    view_top.makeGone()
                    aliyunVodPlayerView.initTransVideoBackground()
                    val map = HashMap<String, String>()
                    getTvToolbarTitle()?.run {
                        map["course_name"] = text?.toString() ?: ""
                    }
                    "course_video_full_click".mobclickEvent(this, map)
                }
                else -> Unit
            }
        }
    }

    private fun isNightMode(): Boolean {
        return (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
    }

    /**
     * Applies the gesture brightness to both the player view and the window.
     */
    private fun onScreenBrightness(brightness: Int) {
        if (aliyunVodPlayerView != null) {
            aliyunVodPlayerView.screenBrightness = brightness
            SystemUtil.setWindowBrightness(brightness, window)
        }
    }

    /**
     * Builds the learning-data upload. Times are epoch seconds and positions are whole seconds;
     * for example farthestSecond 65400 is sent as "65". The three segment lists go in as
     * references, not copies, so later changes to those lists also change this map.
     */
    private fun saveData(): HashMap<String, Any> {
        val map = HashMap<String, Any>()
        map["courseId"] = courseId
        map["coursewareId"] = coursewareId
        map["farthestSecond"] = (farthestSecond/1000).toString()
        map["finishSecond"] = finishSecond
        map["goodsId"] = goodsId
        map["learningEndTime"] = (System.currentTimeMillis()/1000).toString()
        map["learningStartTime"] = learningStartTime.toString()
        map["productId"] = productId
        map["terminal"] = "Android APP"
        map["terminalSystemVersion"] = SystemUtil.getSystemVersion()
        map["terminalType"] = SystemUtil.getSystemModel()
        map["totalSecond"] = totalSecond.toString()
        map["unitId"] = unitId
        map["videoLength"] = videoLength
        map["omoVideoLearningDataForeBacks"] = videoForeBackLearnList
        map["omoVideoLearningDataVideoAudios"] = videoPlayAudioLearnList
        map["omoVideoLearningDataSpeeds"] = videoSpeedLearnList
        return map
    }



    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }


    /**
     * NOTIFICATION_VIDEO_ID is used by every notify and cancel call, NOTIFICATION_CLOSE_TAG is
     * both the broadcast action and the receiver filter, and VIDEO_TYPE is sent as businessType in
     * study records.
     */
    companion object {
        const val NOTIFICATION_VIDEO_ID = 100
        const val NOTIFICATION_CLOSE_TAG = "close"
        const val VIDEO_TYPE = 7
    }

}
