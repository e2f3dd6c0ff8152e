/*
 * Plays one video, identified by a vod id, in a full-screen Aliyun player and reports how it was
 * watched. The id in vid goes to VideoViewModel for a play auth, and the videoPathData and
 * playAuthData observers fill vidAuth and call play(). play() starts playback and a one-second
 * ticker that grows totalSecond while playback is flagged as running and no seek is in progress.
 * Player callbacks keep the farthest and the last position, and each speed change closes a speed
 * segment in videoSpeedLearnList. Leaving through a back button or reaching the end closes the
 * open segment with updateStudyTime() and then submits saveData(); speed and quality are picked in
 * two right-side popups.
 */
package com.coder.hydf.activitys

import android.content.Context
import android.content.res.Configuration
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.player.IPlayer
import com.aliyun.player.bean.ErrorInfo
import com.aliyun.player.nativeclass.TrackInfo
import com.aliyun.player.source.VidAuth
import com.aliyun.solution.longvideo.tools.listener.OnLargestProgressListener
import com.aliyun.solution.longvideo.tools.listener.OnRePlayListener
import com.aliyun.solution.longvideo.tools.listener.OnSeekListener
import com.aliyun.solution.longvideo.tools.util.AliyunScreenMode
import com.aliyun.solution.longvideo.tools.util.ScreenUtils
import com.aliyun.solution.longvideo.tools.view.quality.QualityItem
import com.aliyun.solution.longvideo.tools.widget.AliyunVodPlayerView
import com.coder.framework.base.BaseActivity
import com.coder.framework.base.BaseData
import com.coder.framework.util.ToastUtils
import com.coder.hydf.R
import com.coder.hydf.adapter.VideoFullScreenSpeedSelectAdapter
import com.coder.hydf.adapter.VideoQualitySelectAdapter
import com.coder.hydf.data.OffLineCourse
import com.coder.hydf.data.PlayAuthData
import com.coder.hydf.data.VideoSpeedLearnRequestBean
import com.coder.hydf.view_model.VideoViewModel
import com.dalbevik.commonlibrary.util.FieldsUtil
import com.dalbevik.commonlibrary.util.SystemUtil
import com.dalbevik.commonlibrary.util.WiFiUtil
import com.dalbevik.commonlibrary.util.makeGone
import com.dalbevik.commonlibrary.util.makeVisible
import kotlinx.android.synthetic.main.activity_task_strategy_single_video.*
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.lang.ref.WeakReference
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

class TaskStrategySingleVideoActivity : BaseActivity() {

    private val viewModel: VideoViewModel by viewModel()
    private var speedList = arrayListOf<OffLineCourse.SpeedItemBean>()
    /**
     * Copied from the videoPath reply; 0 when the reply carries no class id.
     */
    private var classId: Long = 0L
    private lateinit var playAuthObserver: (Observer<BaseData<String>>)
    private var courseWareName = ""
    /**
     * Turns true on the first progress callback with a position above zero and is never reset, so
     * the ticker counts nothing until real progress has been reported.
     */
    private var isPlaying = false
    private var orientation: Int? = Configuration.ORIENTATION_PORTRAIT
    /**
     * Despite the name, this holds the largest reported position in milliseconds; saveData()
     * divides it by 1000.
     */
    private var farthestSecond: Int = 0
    private var playResourceName = ""
    /**
     * Video duration in whole seconds, kept as text; stays empty until the first progress
     * callback.
     */
    private var videoLength: String = ""
    /**
     * Set between onSeekStart and onSeekEnd so that dragging the progress bar does not add to
     * totalSecond.
     */
    private var isSeeking: Boolean = false
    /**
     * Created lazily by scheduledAnalyze() and shut down in onDestroy().
     */
    private var scheduledThreadPool: ScheduledExecutorService? = null
    /**
     * Seconds actually watched, counted by the ticker; it is reset to 0 by play() unless the play
     * is a replay.
     */
    private var totalSecond: Int = 0
    /**
     * Set only by the title back button, so the save-result observer finishes the activity only
     * for that exit path.
     */
    private var isClose: Boolean = false
    /**
     * Gates the ticker: cleared on pause, completion and the pause button, set again on resume,
     * play() and the play controls.
     */
    private var isPlay: Boolean = true
    /**
     * One entry per speed segment: the speed pattern used and the watched seconds spent in it.
     */
    private var videoSpeedLearnList: ArrayList<VideoSpeedLearnRequestBean> = arrayListOf()
    /**
     * Start of the session in epoch seconds, sent as learningStartTime.
     */
    private var learningStartTime: Long = 0L
    /**
     * One-based index into speedList: 1 for 0.75x up to 5 for 2.0x. The start value 2 matches the
     * preselected 1.0x item at index 1.
     */
    private var defaultSpeedPosition: Int = 2
    /**
     * totalSecond value at the moment the current speed segment began.
     */
    private var learningSpeedStartTime: Int = 0
    /**
     * Last reported position in whole seconds, as text; empty until progress arrives.
     */
    private var finishSecond = ""
    var coursewareId = ""
    var vid: String = ""
    var coverUrl: String = ""
    var taskName: String = ""
    var taskId: String = ""
    private var qualityList = ArrayList<TrackInfo>()
    private lateinit var mFullPopWindowLayout: PopupWindow
    private lateinit var mQualityPopWindowLayout: PopupWindow
    private lateinit var rvFullPop: RecyclerView
    private lateinit var rvQualityPop: RecyclerView
    private lateinit var popFullContentView: View
    private lateinit var popQualityContentView: View
    private lateinit var mVideoFullSpeedSelectAdapter: VideoFullScreenSpeedSelectAdapter
    private lateinit var mVideoFullQualitySelectAdapter: VideoQualitySelectAdapter
    private lateinit var tv_alivc_speed: TextView
    private lateinit var tvQualityView: TextView
    /**
     * Label key of the current quality; replaced in onPrepared by the value stored in
     * FieldsUtil.chooseQuality.
     */
    private var mDefaultCurrentQuality = "FD"
    /**
     * When true, the next play() keeps the accumulated totalSecond instead of zeroing it.
     */
    private var isRePlay: Boolean = false//从头播放
    private val vidAuth = VidAuth()
    /**
     * Kept in a field because it is registered with observeForever and must be removed by hand in
     * onDestroy().
     */
    private var videoPathDataObserver: (Observer<BaseData<PlayAuthData>>)? = null

    override fun layoutId() = R.layout.activity_task_strategy_single_video

    /**
     * Builds the popups, configures the player view and wires every player callback. update()
     * registers the observers that turn the play-auth reply started in initData() into a call to
     * play().
     */
    override fun initView() {
        //统计学习开始时间
        initStartTime()
        // Must run before initFullSpeedPopWindow(), which hands this list to the speed adapter.
        initSpeedListData()
        //初始化全屏右侧倍速弹出框
        initFullSpeedPopWindow()
        initQualityPopWindow()
        aliyunVodPlayerView.setCoverResource(R.drawable.image_placeholder_video)
        aliyunVodPlayerView.showVideoSpeedControlView()
        aliyunVodPlayerView.hideOldQualityView()
        aliyunVodPlayerView.changeScreenMode(AliyunScreenMode.Full, false)
        tv_alivc_speed = findViewById(R.id.tv_alivc_speed)
        tvQualityView = findViewById(R.id.alivc_info_large_rate_btn_new)
        tvQualityView.makeVisible()
        findViewById<ImageView>(R.id.alivc_title_back)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Marks the exit so the save-result observer in update() finishes the activity
                    // once the server accepts the data.
                    isClose = true
                    //统计学习记录信息并提交给服务端
                    updateStudyTime()
                    viewModel.learningStrategyVideoDataSave(saveData(), this@TaskStrategySingleVideoActivity)
                }
            })
        //打开转圈
        showProcessDialog()
        //观察数据
        update()
        //监听控制条控件点击事件
        videoControlListener()
        // Once the stream is prepared, its track list becomes the quality popup's data and the
        // label shows the quality stored in FieldsUtil.chooseQuality.
        aliyunVodPlayerView.setOnPreparedListener(object : IPlayer.OnPreparedListener {
            override fun onPrepared() {
                qualityList.clear()
                // The list is replaced with the player's own track list; the clear() above only
                // empties the old instance.
                qualityList = aliyunVodPlayerView.trackList
                mVideoFullQualitySelectAdapter.setNewData(qualityList)
                mDefaultCurrentQuality = FieldsUtil.chooseQuality
                val item = QualityItem.getItem(
                    this@TaskStrategySingleVideoActivity, mDefaultCurrentQuality, false
                )
                tvQualityView.text = item.name
                aliyunVodPlayerView.setQualityView(qualityList, mDefaultCurrentQuality)
            }
        })
        aliyunVodPlayerView.setOnPlayStateBtnClickListener(object : AliyunVodPlayerView.OnPlayStateBtnClickListener{
            override fun onPlayBtnClick(playerState: Int) {
                // A reported paused state means this tap resumes, so the overlay and its dim
                // background are hidden and counting restarts; any other state shows the play
                // overlay and stops counting.
                if(playerState == IPlayer.paused){
                    findViewById<ImageView>(R.id.ivPlayControl).visibility = View.GONE
                    findViewById<View>(R.id.viewBg).visibility = View.GONE
                    isPlay = true
                }else{
                    findViewById<ImageView>(R.id.ivPlayControl).visibility = View.VISIBLE
                    isPlay = false
                }
            }

        })
        // This exit closes the speed segment and submits the data, then finishes at once without
        // waiting for the save reply.
        findViewById<ImageView>(R.id.iv_back_complete).setOnClickListener {
            updateStudyTime()
            viewModel.learningStrategyVideoDataSave(saveData(), this@TaskStrategySingleVideoActivity)
            finish()
        }
        aliyunVodPlayerView.setOnErrorListener(object : IPlayer.OnErrorListener{
            override fun onError(errorInfo: ErrorInfo?) {
                // On a player error the completion back button is shown so the user still has a
                // way out.
                val view=findViewById<ImageView>(R.id.iv_back_complete)
                view.makeVisible()
            }

        })
        aliyunVodPlayerView.setOnSeekListener(object : OnSeekListener{
            override fun onSeekStart(position: Int) {
                isSeeking = true
            }

            override fun onSeekEnd(position: Int) {
                isSeeking = false

            }
        })
        // Center play overlay: it resumes counting and playback and hides itself with its dim
        // background.
        findViewById<ImageView>(R.id.ivPlayControl).setOnClickListener {
            isPlay = true
            findViewById<ImageView>(R.id.ivPlayControl).visibility = View.GONE
            findViewById<View>(R.id.viewBg).visibility = View.GONE
            aliyunVodPlayerView.start()
        }
        // The listener holds this activity only weakly; see
        // PlayerControlViewScreenBrightnessListener.
        aliyunVodPlayerView.setOnScreenBrightness(PlayerControlViewScreenBrightnessListener(this))
        aliyunVodPlayerView.setReplayListener(object : OnRePlayListener {
            // Replay asks for a fresh play auth for the same vid; isRePlay makes the resulting
            // play() keep totalSecond, so the replayed time is added to what was already counted.
            override fun callback() {
                viewModel.getPlayAuth(vidAuth.vid, this@TaskStrategySingleVideoActivity)
                isRePlay = true
                findViewById<View>(R.id.viewBg).makeGone()
                findViewById<ImageView>(R.id.iv_back_complete).makeGone()
            }
        })
        aliyunVodPlayerView.currentVolume = aliyunVodPlayerView.currentVolume
        aliyunVodPlayerView.setOnCompletionListener(object : IPlayer.OnCompletionListener {
            // At the end of the video counting stops, the last speed segment is closed, the data
            // is submitted and the activity finishes.
            override fun onCompletion() {
                isPlay = false
                findViewById<ImageView>(R.id.iv_back_complete).makeVisible()
                updateStudyTime()
                viewModel.learningStrategyVideoDataSave(saveData(), this@TaskStrategySingleVideoActivity)
                this@TaskStrategySingleVideoActivity.finish()
            }
        })
        aliyunVodPlayerView.setOnLargestProgressListener(object : OnLargestProgressListener {
            // Positions arrive in milliseconds. For example, position 125400 and duration 300000
            // give finishSecond "125" and videoLength "300", and farthestSecond becomes 125400 if
            // that is the largest position so far.
            override fun processTime(position: Int, duration: Int) {
                videoLength = (duration / 1000).toString()
                if (position > 0)
                    isPlaying = true
                finishSecond = (position / 1000).toString()
                if (position > farthestSecond) {
                    farthestSecond = position
                }
            }
        })
        aliyunVodPlayerView.keepScreenOn = true
        aliyunVodPlayerView.hideFullScreenZoomImage()
        aliyunVodPlayerView.setTitleBarCanShow(true, taskName)
    }

    /**
     * Closes the open speed segment: it records the current pattern with the seconds counted since
     * learningSpeedStartTime. For example, with 1.0x from the start and totalSecond at 40, it
     * appends pattern 2 with 40 seconds. It does not move learningSpeedStartTime.
     */
    private fun updateStudyTime() {
        val speedTime = totalSecond - learningSpeedStartTime
        val videoSpeedLearnInfo = VideoSpeedLearnRequestBean()
        videoSpeedLearnInfo.speedPattern = defaultSpeedPosition
        videoSpeedLearnInfo.totalSecond = speedTime.toLong()
        videoSpeedLearnList.add(videoSpeedLearnInfo)
    }


    /**
     * Both labels hide the player controls first and then slide in the matching popup from the
     * right over ll_total.
     */
    private fun videoControlListener() {
        tv_alivc_speed.setOnClickListener {
            aliyunVodPlayerView.hideControlView()
            //全屏倍速切换
            mFullPopWindowLayout?.showAtLocation(
                findViewById<View>(R.id.ll_total),
                Gravity.RIGHT,
                0,
                0
            )
        }
        tvQualityView.setOnClickListener {
            aliyunVodPlayerView.hideControlView()
            //全屏画质切换
            mQualityPopWindowLayout?.showAtLocation(
                findViewById<View>(R.id.ll_total),
                Gravity.RIGHT,
                0,
                0
            )

        }
    }

    /**
     * Epoch seconds, the same unit saveData() uses for learningEndTime.
     */
    private fun initStartTime() {
        learningStartTime = System.currentTimeMillis() / 1000
    }

    /**
     * The order here fixes the speed patterns sent to the server, because a pattern is list index
     * plus one; only 1.0x starts out chosen.
     */
    private fun initSpeedListData() {
        speedList.add(OffLineCourse.SpeedItemBean("0.75x", 0.75f))
        speedList.add(OffLineCourse.SpeedItemBean("1.0x", 1f, true))
        speedList.add(OffLineCourse.SpeedItemBean("1.25x", 1.25f))
        speedList.add(OffLineCourse.SpeedItemBean("1.5x", 1.5f))
        speedList.add(OffLineCourse.SpeedItemBean("2.0x", 2f))
    }


    /**
     * Resuming lets the player continue and marks playback as running for the ticker.
     */
    override fun onResume() {
        super.onResume()
        if (aliyunVodPlayerView != null) {
            aliyunVodPlayerView.onResume()
            aliyunVodPlayerView.setOperatorPlay(true)

        }
        isPlay = true
    }

    /**
     * Pausing the activity pauses the player and stops the ticker from counting background time.
     */
    override fun onPause() {
        super.onPause()
        if (aliyunVodPlayerView != null) {
            aliyunVodPlayerView.pause()
        }
        isPlay = false
    }

    override fun onStop() {
        super.onStop()
        if (aliyunVodPlayerView != null) {
            aliyunVodPlayerView.onStop()
        }
    }

    /**
     * Besides releasing the player, this stops the ticker thread, removes the forever observer of
     * videoPathData and sets the shared quality choice back to "FD" for the next screen.
     */
    override fun onDestroy() {
        if (aliyunVodPlayerView != null) {
            aliyunVodPlayerView.onDestroy()
        }
        super.onDestroy()
        scheduledThreadPool?.shutdown()
        videoPathDataObserver?.run { viewModel.videoPathData.removeObserver(this) }
        FieldsUtil.chooseQuality = "FD"
    }

    /**
     * Any request made through this method is dropped, so code calling it cannot change this
     * screen's orientation.
     */
    override fun setRequestedOrientation(requestedOrientation: Int) {
    }

    private fun update() {
        // On a successful reply this stores the vod id, class id and title. If the reply has no
        // play auth, a separate auth request follows; otherwise playback starts at once. A failed
        // or empty reply only hides the progress dialog.
        videoPathDataObserver = object : Observer<BaseData<PlayAuthData>> {
            override fun onChanged(data: BaseData<PlayAuthData>?) {
                if (data != null && data?.code == 200 && data?.data != null) {
                    println(data.data)
                    vidAuth.vid = data?.data?.vodId
                    classId = data?.data?.classId ?: 0L
                    if (!TextUtils.isEmpty(data?.data?.coursewareName)) {
                        playResourceName = data.data!!.coursewareName
                        setToolsBarTitle("${data?.data?.coursewareName}")
                        courseWareName = "${data?.data?.coursewareName}"
                        aliyunVodPlayerView.setTitleBarCanShow(false, "${data?.data?.coursewareName}")
                    } else {
                        aliyunVodPlayerView.setTitleBarCanShow(false)
                    }
                    if (TextUtils.isEmpty(data?.data?.playAuth)) {
                        viewModel.getPlayAuth(vidAuth.vid, this@TaskStrategySingleVideoActivity)
                    } else {
                        vidAuth.playAuth = data?.data?.playAuth
                        play()
                    }
                } else {
                    hideProcessDialog()
                }
            }
        }
        viewModel.videoPathData.observeForever(videoPathDataObserver!!)
        // Answers every getPlayAuth call, both the first one from initData() and those made on
        // replay or when the path reply lacks an auth.
        playAuthObserver = object : Observer<BaseData<String>> {
            override fun onChanged(data: BaseData<String>?) {
                if (data != null && data?.code == 200 && data?.data != null) {
                    vidAuth.playAuth = data?.data
                    play()
                }
            }
        }
        viewModel.playAuthData.observeForever(playAuthObserver)
        // Bound to this activity's lifecycle; it finishes the activity only after a successful
        // save that was started by the title back button.
        viewModel.learningStrategyDataSaveData.observe(this, object : Observer<BaseData<Any>> {
            override fun onChanged(data: BaseData<Any>?) {
                if (data != null && data?.code == 200 && data?.data != null && isClose) {
                    finish()
                }
            }
        })

    }

    /**
     * Hands the auth to the player with autoplay on and warns when not on Wi-Fi. On a normal start
     * it zeroes totalSecond; on a replay it keeps the count and clears isRePlay so the following
     * start is normal again.
     */
    private fun play() {
        aliyunVodPlayerView.setAutoPlay(true)
        aliyunVodPlayerView.setAuthInfo(vidAuth)
        aliyunVodPlayerView.hideDanmakuView()
        if (!WiFiUtil.wifiConnected(this)) {
            ToastUtils.showInCenter(this, "当前处在非wifi网络，请注意流量消耗")
        }
        if (!isRePlay) {
            totalSecond = 0
        } else {
            isRePlay = !isRePlay
        }
        scheduledAnalyze()
        isPlay = true
    }

    /**
     * Starts the flow by requesting a play auth for vid, then puts the window in immersive full
     * screen unless SystemUtil.isStrangePhone() is true and makes the player fill its parent.
     */
    override fun initData() {
        vidAuth.vid = vid
        viewModel.getPlayAuth(vidAuth.vid, this)
        aliyunVodPlayerView.setTitleBarCanShow(true)
        if (!SystemUtil.isStrangePhone()) {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
            aliyunVodPlayerView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        }
        val layoutParams = aliyunVodPlayerView.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT
        aliyunVodPlayerView.initTransVideoBackground()

    }

    /**
     * Only the first call creates the single-thread pool; later calls from replays reuse the
     * running ticker. It fires after 1 ms and then every 1000 ms, and adds a second only while
     * isPlay and isPlaying are true and no seek is running.
     */
    private fun scheduledAnalyze() {
        if (scheduledThreadPool == null) {
            scheduledThreadPool = Executors.newScheduledThreadPool(1)
            scheduledThreadPool?.scheduleAtFixedRate(object : Runnable {
                override fun run() {
                    if (isPlay) {
                        if (isPlaying && !isSeeking) {
                            totalSecond++
                            println("totalSecond->${totalSecond}")
                        }
                    }
                }
            }, 1, 1000, TimeUnit.MILLISECONDS)
        }
    }

    /**
     * Forwards brightness changes to the activity through a WeakReference, so the player view's
     * listener does not keep a finished activity alive; a cleared reference makes the call a
     * no-op.
     */
    class PlayerControlViewScreenBrightnessListener(alivcPlayerActivity: TaskStrategySingleVideoActivity) :
        AliyunVodPlayerView.OnScreenBrightnessListener {

        private var weakReference: WeakReference<TaskStrategySingleVideoActivity>? = null

        init {
            weakReference = WeakReference(alivcPlayerActivity)
        }

        override fun onScreenBrightness(brightness: Int) {
            if (weakReference != null && weakReference!!.get() != null) {
                weakReference!!.get()?.onScreenBrightness(brightness)
            }
        }
    }

    /**
     * Builds the full-screen speed popup; a tap on rl_full_speed, or outside the list, closes it.
     */
    private fun initFullSpeedPopWindow() {
        popFullContentView = LayoutInflater.from(this).inflate(R.layout.pop_full_window_speed, null)
        mFullPopWindowLayout =
            PopupWindow(popFullContentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true)
        mFullPopWindowLayout.animationStyle = R.style.popwindow_anim_right_in_out
        rvFullPop = popFullContentView.findViewById(R.id.rv_pop) as RecyclerView
        popFullContentView.findViewById<RelativeLayout>(R.id.rl_full_speed)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (mFullPopWindowLayout != null) {
                        mFullPopWindowLayout.dismiss()
                    }
                }
            })
        //设置布局管理
        rvFullPop.layoutManager = LinearLayoutManager(this)
        //设置可获得焦点
        mFullPopWindowLayout.isFocusable = true
        //设置可对外触摸
        mFullPopWindowLayout.isOutsideTouchable = true
        //获取适配器，并且设置点击事件
        mVideoFullSpeedSelectAdapter = VideoFullScreenSpeedSelectAdapter(R.layout.pop_full_speedview_item, null)
        rvFullPop.adapter = mVideoFullSpeedSelectAdapter
        // Marks only the tapped speed as chosen, applies it to the player and closes the previous
        // segment. For example, picking 1.5x (position 3) at totalSecond 30 with 1.0x since 0
        // appends pattern 2 with 30 seconds, then sets the pattern to 4 and the segment start to
        // 30.
        mVideoFullSpeedSelectAdapter.setOnItemClickListener { adapter, view, position ->
            for (i in 0 until speedList.size) {
                speedList[i].isChoose = false
            }
            speedList[position].isChoose = true
            mVideoFullSpeedSelectAdapter.notifyDataSetChanged()
            tv_alivc_speed.text = speedList[position].speedItemName
            aliyunVodPlayerView.setSpeedValue(speedList[position].speedValue)
            /**获取切换倍速的点*/
            val speedTime = totalSecond - learningSpeedStartTime
            val videoSpeedLearnInfo = VideoSpeedLearnRequestBean()
            videoSpeedLearnInfo.speedPattern = defaultSpeedPosition
            videoSpeedLearnInfo.totalSecond = speedTime.toLong()
            videoSpeedLearnList.add(videoSpeedLearnInfo)
            defaultSpeedPosition = position + 1
            learningSpeedStartTime = totalSecond
            if (mFullPopWindowLayout != null) {
                mFullPopWindowLayout.dismiss()
            }
        }
        mVideoFullSpeedSelectAdapter.setNewData(speedList)
    }

    /**
     * Builds the quality popup from the same layout as the speed popup; its data arrives later
     * from onPrepared.
     */
    private fun initQualityPopWindow() {
        popQualityContentView = LayoutInflater.from(this).inflate(R.layout.pop_full_window_speed, null)
        mQualityPopWindowLayout =
            PopupWindow(popQualityContentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true)
        mQualityPopWindowLayout.animationStyle = R.style.popwindow_anim_right_in_out
        rvQualityPop = popQualityContentView.findViewById(R.id.rv_pop) as RecyclerView
        popQualityContentView.findViewById<RelativeLayout>(R.id.rl_full_speed)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (mQualityPopWindowLayout != null) {
                        mQualityPopWindowLayout.dismiss()
                    }
                }
            })
        //设置布局管理
        rvQualityPop.layoutManager = LinearLayoutManager(this)
        //设置可获得焦点
        mQualityPopWindowLayout.isFocusable = true
        //设置可对外触摸
        mQualityPopWindowLayout.isOutsideTouchable = true
        //获取适配器，并且设置点击事件
        mVideoFullQualitySelectAdapter = VideoQualitySelectAdapter(R.layout.pop_full_speedview_item, null)
        rvQualityPop.adapter = mVideoFullQualitySelectAdapter
        mVideoFullQualitySelectAdapter.setOnItemClickListener { adapter, view, position ->
            val trackInfo: TrackInfo = adapter.getItem(position) as TrackInfo
            // 此处调用了播放器SDK切换清晰度的方法。
            tvQualityView.text = QualityItem.getItem(
                this@TaskStrategySingleVideoActivity, trackInfo?.vodDefinition, false
            ).name
            // Stored in the shared FieldsUtil field so the next onPrepared shows the same quality;
            // onDestroy() puts it back to "FD".
            FieldsUtil.chooseQuality = trackInfo.vodDefinition
            mVideoFullQualitySelectAdapter.notifyDataSetChanged()
            aliyunVodPlayerView.customSelectTrack(trackInfo)
            if (mQualityPopWindowLayout != null) {
                mQualityPopWindowLayout.dismiss()
            }
        }
    }

    /**
     * In portrait the player leaves full screen, takes a 16:9 box of the screen width and both
     * popups close; in landscape it returns to immersive full screen and fills its parent.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (aliyunVodPlayerView != null) {
            orientation = resources.configuration.orientation
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                aliyunVodPlayerView.setTitleBarCanShow(false)
                aliyunVodPlayerView.lockScreen(false)
                this.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                aliyunVodPlayerView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
                val layoutParams: ConstraintLayout.LayoutParams =
                    aliyunVodPlayerView.layoutParams as ConstraintLayout.LayoutParams
                // Height is 9/16 of the width, truncated: a 1080-pixel-wide screen gives 607.5,
                // stored as 607.
                layoutParams.height = (ScreenUtils.getWidth(this) * (9f / 16f)).toInt()
                layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT
                /**隐藏弹层*/
                if (mFullPopWindowLayout != null) {
                    mFullPopWindowLayout.dismiss()
                }
                if (mQualityPopWindowLayout != null) {
                    mQualityPopWindowLayout.dismiss()
                }
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                aliyunVodPlayerView.setTitleBarCanShow(true, taskName)
                if (!SystemUtil.isStrangePhone()) {
                    this.window.setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN
                    )
                    aliyunVodPlayerView.systemUiVisibility =
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                }
                val layoutParams: ConstraintLayout.LayoutParams =
                    aliyunVodPlayerView.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT
                layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT
                aliyunVodPlayerView.initTransVideoBackground()
            }
        }
    }

    /**
     * Builds the request body for learningStrategyVideoDataSave. Times are epoch seconds,
     * totalSecond is counted seconds, and videoLength, farthestSecond and finishSecond are whole
     * seconds of the video. Callers run updateStudyTime() first so the last speed segment is
     * included.
     */
    private fun saveData(): HashMap<String, Any> {
        val saveData: HashMap<String, Any> = HashMap()
        saveData["learningEndTime"] = (System.currentTimeMillis() / 1000).toString()
        saveData["learningStartTime"] = learningStartTime.toString()
        saveData["terminal"] = "Android APP"
        saveData["terminalSystemVersion"] = SystemUtil.getSystemVersion()
        saveData["terminalType"] = SystemUtil.getSystemModel()
        saveData["totalSecond"] = totalSecond.toString()
        saveData["videoLength"] = videoLength
        // farthestSecond is kept in milliseconds, so it is converted here, e.g. 125400 becomes
        // "125".
        saveData["farthestSecond"] = (farthestSecond / 1000).toString()
        saveData["finishSecond"] = finishSecond
        saveData["taskId"] = taskId
        saveData["omoVideoLearningDataSpeeds"] = videoSpeedLearnList
        return saveData
    }

    /**
     * 是否夜晚模式
     */
    private fun isNightMode(): Boolean {
        // Masks the night bits out of uiMode and compares them with UI_MODE_NIGHT_YES.
        return resources.configuration.uiMode and
                Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
    }

    /**
     * 屏幕亮度
     */
    private fun onScreenBrightness(brightness: Int) {
        // The value is applied both to the player view and to this window's brightness.
        if (aliyunVodPlayerView != null) {
            aliyunVodPlayerView.setScreenBrightness(brightness)
            SystemUtil.setWindowBrightness(brightness.toInt(), window)
        }
    }

}
