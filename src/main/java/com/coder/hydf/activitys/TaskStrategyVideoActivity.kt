/*
 * Plays task strategy videos in an Aliyun VOD player and reports how long and at what speeds the
 * user watched them. initView builds the speed and quality popups, asks the view model for the
 * task's video list and registers observers through update(); the list answer picks a video, its
 * play auth arrives through an observer, and play() starts the player and a once-per-second
 * counter. The learning counters totalSecond, learningSpeedStartTime, defaultSpeedPosition and
 * videoSpeedLearnList are shared by the timer, the speed popups and the save path. Each speed
 * change closes a speed segment, and each video switch or back press closes the last segment and
 * sends saveData() to the view model.
 */
package com.coder.hydf.activitys

import android.content.res.Configuration
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.aliyun.player.IPlayer
import com.aliyun.player.nativeclass.TrackInfo
import com.aliyun.player.source.VidAuth
import com.aliyun.solution.longvideo.tools.listener.OnRePlayListener
import com.aliyun.solution.longvideo.tools.listener.OnSeekListener
import com.aliyun.solution.longvideo.tools.util.ScreenUtils
import com.aliyun.solution.longvideo.tools.view.quality.QualityItem
import com.aliyun.solution.longvideo.tools.widget.AliyunVodPlayerView
import com.coder.framework.base.BaseActivity
import com.coder.framework.base.BaseData
import com.coder.framework.util.ToastUtils
import com.coder.hydf.R
import com.coder.hydf.adapter.ProjectTaskVideoRecyclerAdapter
import com.coder.hydf.adapter.VideoFullScreenSpeedSelectAdapter
import com.coder.hydf.adapter.VideoQualitySelectAdapter
import com.coder.hydf.adapter.VideoSpeedSelectAdapter
import com.coder.hydf.data.OffLineCourse
import com.coder.hydf.data.PlayAuthData
import com.coder.hydf.data.VideoSpeedLearnRequestBean
import com.coder.hydf.view_model.VideoViewModel
import com.dalbevik.commonlibrary.util.FieldsUtil
import com.dalbevik.commonlibrary.util.SystemUtil
import com.dalbevik.commonlibrary.util.WiFiUtil
import com.dalbevik.commonlibrary.util.makeGone
import com.dalbevik.commonlibrary.util.makeVisible
import kotlinx.android.synthetic.main.activity_task_strategy_video.*

import java.lang.ref.WeakReference
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

/**
 * Screen with the player on top, a title, and a two-column grid of child task videos below; the
 * quality choice is kept in FieldsUtil.chooseQuality, so it outlives a single prepare.
 */
class TaskStrategyVideoActivity : BaseActivity() {
    private lateinit var rvPop: RecyclerView
    private lateinit var mPopWindowLayout: android.widget.PopupWindow
    private lateinit var popContentView: View

    private lateinit var rvFullPop: RecyclerView
    private lateinit var mFullPopWindowLayout: android.widget.PopupWindow
    private lateinit var popFullContentView: View

    private lateinit var rvQualityPop: RecyclerView
    private lateinit var mQualityPopWindowLayout: android.widget.PopupWindow
    private lateinit var popQualityContentView: View

    private lateinit var tv_alivc_speed:TextView
    private lateinit var tvQualityView:TextView
    private lateinit var mVideoSpeedSelectAdapter: VideoSpeedSelectAdapter
    private lateinit var mVideoFullSpeedSelectAdapter: VideoFullScreenSpeedSelectAdapter
    private lateinit var mVideoFullQualitySelectAdapter: VideoQualitySelectAdapter
    /**
     * Nullable and starts as portrait; only onConfigurationChanged updates it, and both popup and
     * replay checks treat null like landscape or portrait as written.
     */
    private var orientation:Int? = Configuration.ORIENTATION_PORTRAIT //屏幕当前方向
    private  var learningStartTime:Long = 0     // 学习开始时间
    /**
     * Value of totalSecond when the current speed segment began, so a segment lasts totalSecond
     * minus this value.
     */
    private var learningSpeedStartTime = 0 //当前倍速段开始时的累计播放秒数
    /**
     * Incremented by the scheduler only while isPlay, isPlaying and not isSeeking all hold; play()
     * sets it back to zero unless the start is a replay.
     */
    private var totalSecond = 0              // 累计播放秒数
    /**
     * Holds the largest position the player has reported, in the player's milliseconds, which is
     * why saveData divides it by 1000.
     */
    private var farthestSecond = 0 // 最远一次播放位置
    private var courseWareName = ""
    private var playResourceName = ""
    private lateinit var taskVideoAdapter: ProjectTaskVideoRecyclerAdapter  //章节视频列表
    private var videoList = arrayListOf<OffLineCourse.ProjectChildTaskVideo>()
    private var scheduledThreadPool: ScheduledExecutorService? = null
    private var scheduledSpeedThreadPool: ScheduledExecutorService? = null
    private var scheduledPlayTypeThreadPool: ScheduledExecutorService? = null
    /**
     * Latest reported position in whole seconds, kept as a string for the save map.
     */
    private var finishSecond = ""
    var coursewareId = ""
    var urlPath = ""
    var jsonString = ""
    var taskId = ""

    private var qualityList = arrayListOf<TrackInfo>()
    private val vidAuth = VidAuth()
    /**
     * Replaced by FieldsUtil.chooseQuality each time the player is prepared.
     */
    private var mDefaultCurrentQuality = "FD"
    private lateinit var playAuthObserver: Observer<BaseData<String>>
    private var videoPathDataObserver: Observer<BaseData<PlayAuthData>>? = null
    private var isPlay = true
    /**
     * Only the progress listener sets this, and only to true, once a position above zero is
     * reported.
     */
    private var isPlaying = false //是否真的在播放
    private var isSeeking = false // 是否在拖动进度条
    private var videoLength = ""
    private var classId = 0L                 // 课程ID
    private var isRePlay = false
    /**
     * One entry per closed speed segment; the item click clears it after saving.
     */
    private var videoSpeedLearnList = arrayListOf<VideoSpeedLearnRequestBean>()
    private var speedList = arrayListOf<OffLineCourse.SpeedItemBean>()
    /**
     * One-based index into speedList used as the speed pattern; 2 is the second entry, "1.0x",
     * which is also the entry marked chosen at start.
     */
    private var defaultSpeedPosition = 2//倍速播放  1.0x
    private val viewModel: VideoViewModel by lazy(
        TaskStrategyVideoActivitySpecialInlinedViewModelClosure(this, null, null)
    )

    override fun layoutId() = R.layout.activity_task_strategy_video

    override fun initView() {
        // The popups must exist before the prepared listener and the speed and quality click
        // handlers use their adapters.
        initStartTime()
        //初始化速度列表数据
        initSpeedListData()
        //初始化倍速列表pop
        initSpeedPopWindow()
        //全屏初始化倍速列表pop
        initFullSpeedPopWindow()
        //清晰度列表pop
        initQualityPopWindow()
        aliyunVodPlayerView.setCoverResource(R.drawable.image_placeholder_video)

        aliyunVodPlayerView.showVideoSpeedControlView()
        aliyunVodPlayerView.hideOldQualityView()
        tv_alivc_speed = findViewById(R.id.tv_alivc_speed)
//        bold
        val tv_main_title = findViewById<TextView>(R.id.tv_video_name)
        tv_main_title.paint.isFakeBoldText = true
        tvQualityView = findViewById(R.id.alivc_info_large_rate_btn_new)
        tvQualityView.makeVisible()
        val tv_other_strategy = findViewById<TextView>(R.id.tv_other_strategy)
        tv_other_strategy.paint.isFakeBoldText = true

        showProcessDialog()
        setToolsBarTitle("攻略")
        viewModel.getTaskVideoList(taskId,this)

        // Registers the video path, play auth, video list and save observers; the video list
        // request above is answered through one of them.
        update()
        rvImage.layoutManager = GridLayoutManager(this, 2)
        taskVideoAdapter = ProjectTaskVideoRecyclerAdapter(R.layout.item_task_video_layout, null)
        rvImage.adapter = taskVideoAdapter
        adapterItemClick()
        videoControlListener()

        // On prepare, the quality list becomes the player's track list, and the label shows the
        // stored quality, which is reset to "FD" whenever another video is picked.
        aliyunVodPlayerView.setOnPreparedListener {
            //Prepare成功
            qualityList.clear()
            qualityList = aliyunVodPlayerView.trackList
            mVideoFullQualitySelectAdapter.setNewData(qualityList)
            mDefaultCurrentQuality = FieldsUtil.chooseQuality
            tvQualityView.text = QualityItem.getItem(this@TaskStrategyVideoActivity, mDefaultCurrentQuality, false).name
            aliyunVodPlayerView.setQualityView(qualityList,mDefaultCurrentQuality)
        }

        //播放状态变化监听
        aliyunVodPlayerView.setOnPlayStateBtnClickListener(object :
            AliyunVodPlayerView.OnPlayStateBtnClickListener {
            override fun onPlayBtnClick(playerState: Int) {
                // A click while paused means playback resumes, so the play overlay and background
                // are hidden.
                if (playerState == IPlayer.paused) {
                    // 开始播放
                    ivPlayControl.visibility = View.GONE
                    viewBg.visibility = View.GONE
                    isPlay = true
                } else {
                    //暂停播放
                    ivPlayControl.visibility = View.VISIBLE
                    isPlay = false
                }
            }

        })
        iv_go_feedback.setOnClickListener(TaskStrategyVideoActivityInitViewClosure3)
        ivPlayControl.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                isPlay = true
                ivPlayControl.visibility = View.GONE
                viewBg.visibility = View.GONE
                aliyunVodPlayerView.start()
            }
        })
        // The listener keeps the activity only through a weak reference.
        aliyunVodPlayerView.setOnScreenBrightness(PlayerControlViewScreenBrightnessListener(this))
        // Replay asks for a new play auth for the same vid; isRePlay makes play() keep totalSecond
        // instead of zeroing it.
        aliyunVodPlayerView.setReplayListener(object : OnRePlayListener {
            override fun callback() {
                viewModel.getPlayAuth(vidAuth.vid,this@TaskStrategyVideoActivity)
                isRePlay = true
                viewBg.makeGone()
                // The player view calls are made only when the orientation is known to be
                // portrait.
                if (orientation != null && orientation == Configuration.ORIENTATION_PORTRAIT){
                    aliyunVodPlayerView.initTransVideoBackground()
                    aliyunVodPlayerView.showFullScreenZoomImage()
                }
            }
        })
        aliyunVodPlayerView.currentVolume = aliyunVodPlayerView.currentVolume
        aliyunVodPlayerView.setOnCompletionListener {
            isPlay = false
        }
        // Positions arrive in milliseconds: a duration of 125000 gives videoLength "125", and a
        // position of 61500 gives finishSecond "61".
        aliyunVodPlayerView.setOnLargestProgressListener { currentPosition, duration ->
            videoLength = "${duration/1000}"
            if (currentPosition > 0){
                isPlaying = true
            }
            finishSecond = "${currentPosition/1000}"
            if (currentPosition > farthestSecond){
                farthestSecond = currentPosition
            }
        }
        // While a seek is in progress the per-second counter stops adding time.
        aliyunVodPlayerView.setOnSeekListener(object :OnSeekListener{
            override fun onSeekEnd(position: Int) {
                isSeeking = false
            }

            override fun onSeekStart(position: Int) {
                isSeeking = true
            }

        })
        aliyunVodPlayerView.keepScreenOn = true
    }


    private fun initStartTime(){
        // Stored in whole seconds since the epoch, matching learningEndTime in saveData.
        learningStartTime = System.currentTimeMillis() / 1000
    }

    /**
     * Closes the current speed segment without moving its start; for example totalSecond 150,
     * learningSpeedStartTime 90 and defaultSpeedPosition 2 add an entry with speedPattern 2 and
     * totalSecond 60. Callers must reset learningSpeedStartTime themselves.
     */
    private fun updateStudyTime(){
        val totalTime = totalSecond - learningSpeedStartTime
        val videoSpeedLearnRequestBean = VideoSpeedLearnRequestBean()
        videoSpeedLearnRequestBean.speedPattern = defaultSpeedPosition
        videoSpeedLearnRequestBean.totalSecond = totalTime.toLong()
        videoSpeedLearnList.add(videoSpeedLearnRequestBean)
    }



    /**
     * ItemView 点击事件
     */
    private fun adapterItemClick() {
        // The save for the previous video runs first, while taskId and the counters still belong
        // to it; taskId is replaced only at the end of the handler.
        taskVideoAdapter.setOnItemClickListener { adapter, view, position ->
            isPlay = false
            updateStudyTime()
            viewModel.learningStrategyVideoDataSave(saveData(),this)
            videoSpeedLearnList.clear()
            // totalSecond itself is zeroed later, when the new play auth arrives and play() runs.
            learningSpeedStartTime = 0
            farthestSecond = 0
            // Resets the stored quality so the next prepare shows the default label.
            FieldsUtil.chooseQuality = "FD"
            val video = adapter.getItem(position) as OffLineCourse.ProjectChildTaskVideo

            vidAuth.vid = video.vodId
            viewModel.getPlayAuth(vidAuth.vid,this)
            tv_video_name.text = video.taskName
            aliyunVodPlayerView.setTitleBarCanShow(false, video.taskName)
            taskId = video.taskId
        }
    }

    /**
     * 倍速、画质按钮点击事件
     */
    private fun videoControlListener() {
        tv_alivc_speed.setOnClickListener {
            // In landscape, or with no known orientation, the right-side full-screen list is
            // shown; in portrait the bottom sheet is shown.
            if (orientation == null || orientation != Configuration.ORIENTATION_PORTRAIT){
                aliyunVodPlayerView.hideControlView()
                mFullPopWindowLayout.showAtLocation(ll_total, Gravity.RIGHT, 0, 0)
            }else{
                mPopWindowLayout.showAtLocation(ll_total, Gravity.BOTTOM, 0, 0)
            }
        }

        tvQualityView.setOnClickListener {
            aliyunVodPlayerView.hideControlView()
            mQualityPopWindowLayout.showAtLocation(ll_total, Gravity.RIGHT, 0, 0)
        }
    }
    override fun onBackPressed() {
        super.onBackPressed()
        // The final segment is closed and the learning data sent when the user leaves with back.
        updateStudyTime()
        viewModel.learningStrategyVideoDataSave(saveData(),this)
    }

    /**
     * 初始化数据
     */
    override fun initData() {

    }

    /**
     * 初始化数据
     */
    private fun initSpeedListData() {
        // Order matters: an entry's index plus one becomes its speed pattern, so 0.75x is 1 and
        // 2.0x is 5, and the second entry is marked chosen to match defaultSpeedPosition 2.
        speedList.add(OffLineCourse.SpeedItemBean(
            "0.75x",
            0.75f
        ))
        speedList.add(
            OffLineCourse.SpeedItemBean(
            "1.0x",
            1.0f,
            true
        ))
        speedList.add(
            OffLineCourse.SpeedItemBean(
            "1.25x",
            1.25f
        ))
        speedList.add(
            OffLineCourse.SpeedItemBean(
            "1.5x",
            1.5f
        ))
        speedList.add(
            OffLineCourse.SpeedItemBean(
            "2.0x",
            2.0f
        ))
    }

    /**
     * 初始化pop
     */
    private fun initSpeedPopWindow() {
        val mLayoutInflater = LayoutInflater.from(this)
        popContentView = mLayoutInflater.inflate(R.layout.pop_window_speed, null)
        // Focusable bottom sheet that closes on an outside touch or on the cancel text.
        mPopWindowLayout = PopupWindow(
            popContentView,
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT,
            true
        )
        mPopWindowLayout.animationStyle = R.style.popwindow_anim_bottom_in_out
        rvPop = popContentView.findViewById(R.id.rv_pop)
        popContentView.findViewById<TextView>(R.id.tv_cancel_speed).setOnClickListener {
            mPopWindowLayout.dismiss()
        }
        rvPop.layoutManager = LinearLayoutManager(this)
        mPopWindowLayout.isFocusable = true
        mPopWindowLayout.isOutsideTouchable = true
        mVideoSpeedSelectAdapter = VideoSpeedSelectAdapter(R.layout.pop_speedview_item, null)
        rvPop.adapter = mVideoSpeedSelectAdapter
        mVideoSpeedSelectAdapter.setOnItemClickListener { adapter, view, position ->
            for (i in 0 until speedList.size) {
                speedList[i].isChoose = false
            }
            speedList[position].isChoose = true
            mVideoSpeedSelectAdapter.notifyDataSetChanged()
            tv_alivc_speed.text = speedList[position].speedItemName
            aliyunVodPlayerView.setSpeedValue(speedList[position].speedValue)
            // The old segment is closed with the old speed pattern before the new one is stored;
            // tapping "1.5x" at position 3 sets the pattern to 4, and the next segment starts at
            // the current totalSecond.
            updateStudyTime()
            defaultSpeedPosition = 1+position
            learningSpeedStartTime = totalSecond
            mPopWindowLayout.dismiss()
        }

        mVideoSpeedSelectAdapter.setNewData(speedList)

    }

    override fun onResume() {
        super.onResume()
        if (aliyunVodPlayerView != null) {
            aliyunVodPlayerView.onResume()
            aliyunVodPlayerView.setOperatorPlay(true)
        }
        // Resuming marks playback active, so the counter can run again once isPlaying is true.
        isPlay = true
    }

    /**
     * 视频暂停
     */
    override fun onPause() {
        super.onPause()
        if (aliyunVodPlayerView != null) {
            aliyunVodPlayerView.pause()
        }
        // Clearing isPlay stops the counter while the screen is paused.
        isPlay = false
    }

    /**
     * 视频停止
     */
    override fun onStop() {
        super.onStop()
        if (aliyunVodPlayerView != null) {
            aliyunVodPlayerView.onStop()
        }
    }

    override fun onDestroy() {
        if (aliyunVodPlayerView != null) {
            aliyunVodPlayerView.onDestroy()
        }
        // Stops the per-second counter; the other two executors are shut down only if they were
        // created.
        scheduledThreadPool?.shutdown()
        scheduledSpeedThreadPool?.shutdown()
        scheduledPlayTypeThreadPool?.shutdown()
        super.onDestroy()
        // The video path observer was added with observeForever, so it is removed by hand here.
        videoPathDataObserver?.let {
            viewModel.videoPathData.removeObserver(
                it
            )
        }
        // Resets the shared quality choice for the next screen that reads it.
        FieldsUtil.chooseQuality = "FD"
    }
    /**
     * 注册视频与学习数据的观察者
     */
    private fun update() {
        // Successful data sets the vid, the class id (0 when absent) and the title; an empty play
        // auth triggers a separate auth request, otherwise playback starts at once. A failed or
        // empty answer only hides the progress dialog.
        videoPathDataObserver = Observer {
            if (it != null && it.code == 200 && it.data != null) {
                println(it.data)
                vidAuth.vid = it.data!!.vodId
                classId = it.data!!.classId ?: 0
                if (!TextUtils.isEmpty(it.data!!.coursewareName)) {
                    playResourceName = it.data!!.coursewareName
                    setToolsBarTitle(it.data!!.coursewareName)
                    courseWareName = it.data!!.coursewareName
                    aliyunVodPlayerView.setTitleBarCanShow(false, it.data!!.coursewareName)
                } else {
                    aliyunVodPlayerView.setTitleBarCanShow(false)
                }
                //开始播放
                if (TextUtils.isEmpty(it.data!!.playAuth)) {
                    viewModel.getPlayAuth(vidAuth.vid,this)
                } else {
                    vidAuth.playAuth = it.data!!.playAuth
                    play()
                }
            }else{
                hideProcessDialog()
            }
        }
        viewModel.videoPathData.observeForever(videoPathDataObserver!!)

        // A successful answer carries the play auth string itself, which completes vidAuth before
        // play().
        playAuthObserver = Observer {
            if (it != null && it.code == 200 && it.data != null) {
                vidAuth.playAuth = it.data!!
                //开始播放
                play()
            }
        }
        viewModel.playAuthData.observeForever(playAuthObserver)
        viewModel.projectTaskVideoLiveData.observe(this, Observer {
            if (it != null && it.code == 200 && it.data != null) {
                // With no main task video and more than one child video, the first child is
                // played; otherwise the main task video's id and name are used, falling back to an
                // empty taskId and title when it is missing. Either way the grid shows the child
                // list.
                if (it.data?.projectTaskVideo == null && it.data?.projectChildTaskVideoList?.isNotEmpty() == true && it.data?.projectChildTaskVideoList?.size!! > 1){
                    taskId = it.data?.projectChildTaskVideoList!![0].taskId
                    vidAuth.vid = it.data?.projectChildTaskVideoList!![0].vodId
                    viewModel.getPlayAuth(vidAuth.vid,this)
                    aliyunVodPlayerView.setTitleBarCanShow(false, it.data?.projectChildTaskVideoList!![0].taskName)
                    tv_video_name.text = it.data?.projectChildTaskVideoList!![0].taskName
                    taskVideoAdapter.setNewData(it.data?.projectChildTaskVideoList)
                }else{
                    taskId = it.data?.projectTaskVideo?.taskId ?: ""
                    vidAuth.vid = it.data?.projectTaskVideo?.vodId
                    viewModel.getPlayAuth(vidAuth.vid,this)
                    aliyunVodPlayerView.setTitleBarCanShow(false, it.data?.projectTaskVideo?.taskName ?: "")
                    tv_video_name.text = it.data?.projectTaskVideo?.taskName ?: ""
                    taskVideoAdapter.setNewData(it.data?.projectChildTaskVideoList)
                }
            }
        })

        viewModel.learningStrategyDataSaveData.observe(this, TaskStrategyVideoActivityUpdateClosure4)

    }

    /**
     * Autoplay with the current vidAuth starts the video; a toast warns when the device is not on
     * wifi.
     */
    private fun play(){
        aliyunVodPlayerView.setAutoPlay(true)
        aliyunVodPlayerView.setAuthInfo(vidAuth)
        aliyunVodPlayerView.hideDanmakuView()
        if (!WiFiUtil.wifiConnected(this)){
            ToastUtils.showInCenter(this,"当前处在非wifi网络，请注意流量消耗")
        }
        // A replay keeps the accumulated seconds and clears the flag, so the next play() counts
        // from zero again.
        if (!isRePlay){
            totalSecond = 0
        }else{
            isRePlay = !isRePlay
        }
        scheduledAnalyze()
        isPlay = true
    }

    /**
     * The single-thread scheduler is created only on the first play and reused for later videos;
     * its first tick comes after 1 ms, then every 1000 ms.
     */
    private fun scheduledAnalyze(){
        if (scheduledThreadPool == null){
            scheduledThreadPool = Executors.newScheduledThreadPool(1)
            scheduledThreadPool?.scheduleAtFixedRate(
                {
                    if (isPlay && isPlaying && !isSeeking){
                        totalSecond += 1
                        println("totalSecond->$totalSecond")
                    }
                }, 1, 1000, TimeUnit.MILLISECONDS)
        }

    }

    /**
     * 初始化pop
     */
    private fun initFullSpeedPopWindow() {
        val mLayoutInflater = LayoutInflater.from(this)
        popFullContentView = mLayoutInflater.inflate(R.layout.pop_full_window_speed, null)
        // Full-height panel sliding in from the right, used in landscape; tapping its outer layout
        // closes it.
        mFullPopWindowLayout = PopupWindow(
            popFullContentView,
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT,
            true
        )
        mFullPopWindowLayout.animationStyle = R.style.popwindow_anim_right_in_out
        rvFullPop = popFullContentView.findViewById(R.id.rv_pop)
        popFullContentView.findViewById<RelativeLayout>(R.id.rl_full_speed).setOnClickListener {
            mFullPopWindowLayout.dismiss()
        }
        rvFullPop.layoutManager = LinearLayoutManager(this)
        mFullPopWindowLayout.isFocusable = true
        mFullPopWindowLayout.isOutsideTouchable = true
        mVideoFullSpeedSelectAdapter = VideoFullScreenSpeedSelectAdapter(R.layout.pop_full_speedview_item, null)
        rvFullPop.adapter = mVideoFullSpeedSelectAdapter
        // Same selection and segment handling as the bottom sheet, written inline: the old segment
        // is recorded with the previous pattern, then pattern becomes position plus one and the
        // new segment starts at the current totalSecond.
        mVideoFullSpeedSelectAdapter.setOnItemClickListener { adapter, view, position ->
            for (i in 0 until speedList.size) {
                speedList[i].isChoose = false
            }
            speedList[position].isChoose = true
            mVideoFullSpeedSelectAdapter.notifyDataSetChanged()
            tv_alivc_speed.text = speedList[position].speedItemName
            aliyunVodPlayerView.setSpeedValue(speedList[position].speedValue)

            val totalTime = totalSecond - learningSpeedStartTime
            val videoSpeedLearnRequestBean = VideoSpeedLearnRequestBean()
            videoSpeedLearnRequestBean.speedPattern = defaultSpeedPosition
            videoSpeedLearnRequestBean.totalSecond = totalTime.toLong()
            videoSpeedLearnList.add(videoSpeedLearnRequestBean)
            defaultSpeedPosition = 1+position
            learningSpeedStartTime = totalSecond

            mFullPopWindowLayout.dismiss()
        }
        mVideoFullSpeedSelectAdapter.setNewData(speedList)
    }

    /**
     * 初始化画质pop
     */
    private fun initQualityPopWindow() {
        val mLayoutInflater = LayoutInflater.from(this)
        // Reuses the full-screen speed layout, with its own adapter that lists the player's
        // tracks.
        popQualityContentView = mLayoutInflater.inflate(R.layout.pop_full_window_speed, null)
        mQualityPopWindowLayout = PopupWindow(
            popQualityContentView,
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT,
            true
        )
        mQualityPopWindowLayout.animationStyle = R.style.popwindow_anim_right_in_out
        rvQualityPop = popQualityContentView.findViewById(R.id.rv_pop)
        popQualityContentView.findViewById<RelativeLayout>(R.id.rl_full_speed).setOnClickListener {
            mQualityPopWindowLayout.dismiss()
        }
        rvQualityPop.layoutManager = LinearLayoutManager(this)
        mQualityPopWindowLayout.isFocusable = true
        mQualityPopWindowLayout.isOutsideTouchable = true
        mVideoFullQualitySelectAdapter = VideoQualitySelectAdapter(R.layout.pop_full_speedview_item, null)
        rvQualityPop.adapter = mVideoFullQualitySelectAdapter
        // Storing vodDefinition in FieldsUtil.chooseQuality lets the next prepare show the same
        // label; customSelectTrack switches the playing track.
        mVideoFullQualitySelectAdapter.setOnItemClickListener { adapter, view, position  ->
            val trackInfo = adapter.getItem(position) as TrackInfo
            tvQualityView.text = QualityItem.getItem(this, trackInfo.vodDefinition, false).name
            FieldsUtil.chooseQuality = trackInfo.vodDefinition
            mVideoFullQualitySelectAdapter.notifyDataSetChanged()
            aliyunVodPlayerView.customSelectTrack(trackInfo)
            mQualityPopWindowLayout.dismiss()
        }

    }


    /**
     * Forwards brightness changes to the activity; once the activity has been collected the
     * callback does nothing.
     */
    class PlayerControlViewScreenBrightnessListener(alivcPlayerActivity: TaskStrategyVideoActivity) :
        AliyunVodPlayerView.OnScreenBrightnessListener {
        private val weakReference: WeakReference<TaskStrategyVideoActivity>

        init {
            weakReference = WeakReference(alivcPlayerActivity)
        }

        override fun onScreenBrightness(brightness: Int) {
            val activity: TaskStrategyVideoActivity? = weakReference.get()
            if (activity != null) {
                activity.onScreenBrightness(brightness)
            }
        }
    }

    /**
     * Builds the learning report: start and end in seconds since the epoch, counted seconds, video
     * length, farthest and last positions in seconds, taskId and the speed segments. The list is
     * placed in the map as the same object, not a copy.
     */
    private fun saveData(): HashMap<String, Any> {
        val map = HashMap<String,Any>()
        map["learningEndTime"] = (System.currentTimeMillis() / 1000).toString() //结束时间
        map["learningStartTime"] = "$learningStartTime" //开始时间
        map["terminal"] = "Android APP" //播放终端
        map["terminalSystemVersion"] = SystemUtil.getSystemVersion() // 终端系统版本
        map["terminalType"] = SystemUtil.getSystemModel() //终端型号
        map["totalSecond"] = "$totalSecond" //总时长，单位 秒
        map["videoLength"] = videoLength //视频总时长

        // farthestSecond holds milliseconds, so 90500 is sent as "90".
        map["farthestSecond"] = "${farthestSecond / 1000}"
        map["finishSecond"] = finishSecond
        map["taskId"] = taskId
        map["omoVideoLearningDataSpeeds"] = videoSpeedLearnList

        return map
    }

    /**
     * The new orientation is read from the resources and drives the layout, and the popup choice
     * in the speed click handler.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (aliyunVodPlayerView != null) {
            orientation = resources.configuration.orientation
            when(orientation){
                Configuration.ORIENTATION_LANDSCAPE ->{ //横向
                    //设置播放器宽高
                    rlBar.visibility = View.GONE
                    aliyunVodPlayerView.setTitleBarCanShow(true)

                    // The bottom speed sheet belongs to portrait, so it is closed when turning to
                    // landscape.
                    mPopWindowLayout.dismiss()
                    //全屏,去掉信息栏
                    if (!SystemUtil.isStrangePhone()) {
                        window.setFlags(
                            WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN
                        )
                        aliyunVodPlayerView.systemUiVisibility =
                            (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                or View.SYSTEM_UI_FLAG_FULLSCREEN
                                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
                    }
                    val layoutParams =
                        aliyunVodPlayerView.layoutParams as ConstraintLayout.LayoutParams
                    layoutParams.height = ConstraintLayout.LayoutParams.MATCH_PARENT
                    layoutParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT
                    view_top.makeGone()
                    aliyunVodPlayerView.initTransVideoBackground()
                }
                Configuration.ORIENTATION_PORTRAIT ->{ //竖向
                    //设置播放器宽高
                    rlBar.visibility = View.VISIBLE
                    aliyunVodPlayerView.setTitleBarCanShow(false)
                    aliyunVodPlayerView.lockScreen(false)

                    //取消全屏,显示信息栏
                    window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                    aliyunVodPlayerView.systemUiVisibility =
                        View.SYSTEM_UI_FLAG_VISIBLE
                    val layoutParams =
                        aliyunVodPlayerView.layoutParams as ConstraintLayout.LayoutParams
                    // Portrait height is 9/16 of the screen width, so a 1080-pixel-wide screen
                    // gives a 607-pixel-tall player.
                    layoutParams.height = (ScreenUtils.getWidth(this) * 9f / 16).toInt()
                    layoutParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT
                    view_top.makeVisible()

                    // The right-side speed and quality panels belong to landscape, so both are
                    // closed when returning to portrait.
                    mFullPopWindowLayout.dismiss()
                    mQualityPopWindowLayout.dismiss()


                }
            }
        }
    }

    private fun isNightMode(): Boolean {
        // Masks uiMode down to its night bits and compares them with the night-yes value.
        return (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
    }


    /**
     * Applies the brightness to the player view and to this window.
     */
    private fun onScreenBrightness(brightness: Int) {
        if (aliyunVodPlayerView != null) {
            aliyunVodPlayerView.setScreenBrightness(brightness)
            SystemUtil.setWindowBrightness(brightness, window)
        }
    }
}
