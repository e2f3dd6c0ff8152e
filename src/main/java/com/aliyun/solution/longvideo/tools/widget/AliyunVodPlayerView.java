package com.aliyun.solution.longvideo.tools.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.nativeclass.TrackInfo;
import com.aliyun.player.source.VidAuth;
import com.aliyun.solution.longvideo.tools.listener.OnChangeQualityListener;
import com.aliyun.solution.longvideo.tools.listener.OnLargestProgressListener;
import com.aliyun.solution.longvideo.tools.listener.OnRePlayListener;
import com.aliyun.solution.longvideo.tools.listener.OnSeekListener;
import com.aliyun.solution.longvideo.tools.util.AliyunScreenMode;
import com.aliyun.solution.longvideo.tools.view.quality.QualityItem;
import com.coder.hydf.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 点播播放器视图：画面、封面、标题栏、控制栏（播放/暂停、进度、倍速、清晰度、锁屏、全屏）与出错/重播提示，
 * 用阿里云播放器 SDK（AliPlayer）播放 VidAuth 播放源。
 */
public class AliyunVodPlayerView extends FrameLayout {

    /** 控制栏自动隐藏的延时（毫秒）。 */
    private static final long HIDE_DELAY = 5000;
    /** 倍速按钮依次切换的倍速。 */
    private static final float[] SPEEDS = {0.75f, 1.0f, 1.25f, 1.5f, 2.0f};

    private AliPlayer mAliyunVodPlayer;
    private SurfaceView mSurfaceView;
    private ImageView mCoverView;
    private LinearLayout mTitleBar;
    private TextView mTitleView;
    private LinearLayout mControlBar;
    private ImageView mPlayStateBtn;
    private TextView mPositionView;
    private SeekBar mSeekBar;
    private TextView mDurationView;
    private TextView mSpeedView;
    private TextView mQualityView;
    private TextView mScreenModeView;
    private TextView mLockView;
    private LinearLayout mTipsView;
    private TextView mTipsText;

    private VidAuth mVidAuth;
    private boolean mAutoPlay;
    private float mSpeed = 1.0f;
    private int mPlayerState = IPlayer.idle;
    private long mCurrentPosition;
    private long mDuration;
    private boolean mSeeking;
    private boolean mLocked;
    private AliyunScreenMode mScreenMode = AliyunScreenMode.Small;
    private boolean mTitleBarCanShow = true;
    private boolean mControlShowing = true;
    private boolean mOperatorPlay;
    private boolean mPausedByStop;
    private boolean mQualityViewHidden;
    private boolean mFullScreenZoomShown = true;
    private List<TrackInfo> mQualityList = new ArrayList<>();
    private String mCurrentQuality;
    private int mScreenBrightness = -1;

    private IPlayer.OnPreparedListener mOutPreparedListener;
    private IPlayer.OnCompletionListener mOutCompletionListener;
    private IPlayer.OnErrorListener mOutErrorListener;
    private IPlayer.OnLoadingStatusListener mOutLoadingListener;
    private OnChangeQualityListener mOutChangeQualityListener;
    private OnLargestProgressListener mOutLargestProgressListener;
    private OnSeekListener mOutSeekListener;
    private OnRePlayListener mOutRePlayListener;
    private OnScreenBrightnessListener mOnScreenBrightnessListener;
    private OnPlayStateBtnClickListener mOnPlayStateBtnClickListener;
    private OnControlViewShowListener mOnControlViewShowListener;
    private OnControlViewHideListener mOnControlViewHideListener;

    private GestureDetector mGestureDetector;

    private final Runnable mHideControlRunnable = new Runnable() {
        @Override
        public void run() {
            hideControlView();
        }
    };

    public AliyunVodPlayerView(Context context) {
        this(context, null);
    }

    public AliyunVodPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AliyunVodPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initVideoView();
    }

    private void initVideoView() {
        setBackgroundColor(Color.BLACK);
        initSurfaceView();
        initCoverView();
        initTitleBar();
        initControlBar();
        initLockView();
        initTipsView();
        initPlayer();
        initGesture();
        updatePlayStateBtn();
        updateScreenModeView();
    }

    // ---------------------------------------------------------------- 视图

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private TextView newTextButton(int textRes) {
        TextView tv = new TextView(getContext());
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(dp(8), dp(4), dp(8), dp(4));
        if (textRes != 0) tv.setText(textRes);
        return tv;
    }

    private void initSurfaceView() {
        mSurfaceView = new SurfaceView(getContext());
        addView(mSurfaceView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (mAliyunVodPlayer != null) mAliyunVodPlayer.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (mAliyunVodPlayer != null) mAliyunVodPlayer.setDisplay(null);
            }
        });
    }

    private void initCoverView() {
        mCoverView = new ImageView(getContext());
        mCoverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mCoverView.setVisibility(GONE);
        addView(mCoverView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void initTitleBar() {
        mTitleBar = new LinearLayout(getContext());
        mTitleBar.setOrientation(LinearLayout.HORIZONTAL);
        mTitleBar.setGravity(Gravity.CENTER_VERTICAL);
        mTitleBar.setBackgroundColor(0x66000000);
        TextView back = newTextButton(R.string.alivc_back);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mScreenMode == AliyunScreenMode.Full) {
                    changeScreenMode(AliyunScreenMode.Small, false);
                } else {
                    Activity activity = getActivity();
                    if (activity != null) activity.onBackPressed();
                }
            }
        });
        mTitleBar.addView(back);
        mTitleView = newTextButton(0);
        mTitleView.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        mTitleView.setSingleLine(true);
        mTitleBar.addView(mTitleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        addView(mTitleBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44), Gravity.TOP));
    }

    private void initControlBar() {
        mControlBar = new LinearLayout(getContext());
        mControlBar.setOrientation(LinearLayout.HORIZONTAL);
        mControlBar.setGravity(Gravity.CENTER_VERTICAL);
        mControlBar.setBackgroundColor(0x66000000);

        mPlayStateBtn = new ImageView(getContext());
        mPlayStateBtn.setPadding(dp(8), dp(8), dp(8), dp(8));
        mPlayStateBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switchPlayerState();
            }
        });
        mControlBar.addView(mPlayStateBtn, new LinearLayout.LayoutParams(dp(40), dp(40)));

        mPositionView = newTextButton(0);
        mPositionView.setText(formatTime(0));
        mControlBar.addView(mPositionView);

        mSeekBar = new SeekBar(getContext());
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) mPositionView.setText(formatTime(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mSeeking = true;
                removeCallbacks(mHideControlRunnable);
                if (mOutSeekListener != null) mOutSeekListener.onSeekStart(seekBar.getProgress());
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int position = seekBar.getProgress();
                seekTo(position);
                if (mOutSeekListener != null) mOutSeekListener.onSeekEnd(position);
                postDelayed(mHideControlRunnable, HIDE_DELAY);
            }
        });
        mControlBar.addView(mSeekBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        mDurationView = newTextButton(0);
        mDurationView.setText(formatTime(0));
        mControlBar.addView(mDurationView);

        mSpeedView = newTextButton(0);
        mSpeedView.setText(speedText(mSpeed));
        mSpeedView.setVisibility(GONE);
        mSpeedView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int next = 0;
                for (int i = 0; i < SPEEDS.length; i++) {
                    if (SPEEDS[i] == mSpeed) next = (i + 1) % SPEEDS.length;
                }
                setSpeedValue(SPEEDS[next]);
            }
        });
        mControlBar.addView(mSpeedView);

        mQualityView = newTextButton(0);
        mQualityView.setVisibility(GONE);
        mQualityView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mQualityList.isEmpty()) return;
                int next = 0;
                for (int i = 0; i < mQualityList.size(); i++) {
                    if (mQualityList.get(i).getVodDefinition() != null
                            && mQualityList.get(i).getVodDefinition().equals(mCurrentQuality)) {
                        next = (i + 1) % mQualityList.size();
                    }
                }
                customSelectTrack(mQualityList.get(next));
            }
        });
        mControlBar.addView(mQualityView);

        mScreenModeView = newTextButton(0);
        mScreenModeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeScreenMode(mScreenMode == AliyunScreenMode.Full ? AliyunScreenMode.Small : AliyunScreenMode.Full, false);
            }
        });
        mControlBar.addView(mScreenModeView);

        addView(mControlBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44), Gravity.BOTTOM));
    }

    private void initLockView() {
        mLockView = newTextButton(R.string.alivc_lock);
        mLockView.setBackgroundColor(0x66000000);
        mLockView.setVisibility(GONE);
        mLockView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                lockScreen(!mLocked);
            }
        });
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.START | Gravity.CENTER_VERTICAL);
        lp.leftMargin = dp(16);
        addView(mLockView, lp);
    }

    private void initTipsView() {
        mTipsView = new LinearLayout(getContext());
        mTipsView.setOrientation(LinearLayout.VERTICAL);
        mTipsView.setGravity(Gravity.CENTER);
        mTipsView.setBackgroundColor(0xCC000000);
        mTipsView.setVisibility(GONE);
        mTipsView.setClickable(true);
        mTipsText = newTextButton(0);
        mTipsView.addView(mTipsText);
        TextView replay = newTextButton(R.string.alivc_replay);
        replay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                rePlay();
            }
        });
        mTipsView.addView(replay);
        addView(mTipsView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void initGesture() {
        mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mControlShowing) {
                    hideControlView();
                } else {
                    showControlView();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (!mLocked) switchPlayerState();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // 左半屏上下滑动调亮度
                if (mLocked || e1 == null || e1.getX() > getWidth() / 2f
                        || Math.abs(distanceY) <= Math.abs(distanceX) || getHeight() == 0) {
                    return false;
                }
                int current = mScreenBrightness >= 0 ? mScreenBrightness : getScreenBrightness();
                int brightness = Math.max(0, Math.min(100, current + (int) (distanceY * 100 / getHeight())));
                if (mOnScreenBrightnessListener != null) {
                    mOnScreenBrightnessListener.onScreenBrightness(brightness);
                } else {
                    setScreenBrightness(brightness);
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    // ---------------------------------------------------------------- 播放器

    private void initPlayer() {
        mAliyunVodPlayer = AliPlayerFactory.createAliPlayer(getContext().getApplicationContext());
        mAliyunVodPlayer.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                mDuration = mAliyunVodPlayer.getDuration();
                mSeekBar.setMax((int) mDuration);
                mDurationView.setText(formatTime(mDuration));
                mAliyunVodPlayer.setSpeed(mSpeed);
                if (mOutPreparedListener != null) mOutPreparedListener.onPrepared();
            }
        });
        mAliyunVodPlayer.setOnStateChangedListener(new IPlayer.OnStateChangedListener() {
            @Override
            public void onStateChanged(int newState) {
                mPlayerState = newState;
                if (newState == IPlayer.started) {
                    mCoverView.setVisibility(GONE);
                    mTipsView.setVisibility(GONE);
                }
                updatePlayStateBtn();
            }
        });
        mAliyunVodPlayer.setOnInfoListener(new IPlayer.OnInfoListener() {
            @Override
            public void onInfo(InfoBean infoBean) {
                if (infoBean.getCode() == InfoCode.CurrentPosition) {
                    mCurrentPosition = infoBean.getExtraValue();
                    if (!mSeeking) {
                        mSeekBar.setProgress((int) mCurrentPosition);
                        mPositionView.setText(formatTime(mCurrentPosition));
                    }
                    if (mOutLargestProgressListener != null) {
                        mOutLargestProgressListener.processTime((int) mCurrentPosition, (int) mDuration);
                    }
                } else if (infoBean.getCode() == InfoCode.BufferedPosition) {
                    mSeekBar.setSecondaryProgress((int) infoBean.getExtraValue());
                }
            }
        });
        mAliyunVodPlayer.setOnSeekCompleteListener(new IPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete() {
                mSeeking = false;
            }
        });
        mAliyunVodPlayer.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                mPlayerState = IPlayer.completion;
                updatePlayStateBtn();
                showTips(null);
                if (mOutCompletionListener != null) mOutCompletionListener.onCompletion();
            }
        });
        mAliyunVodPlayer.setOnErrorListener(new IPlayer.OnErrorListener() {
            @Override
            public void onError(ErrorInfo errorInfo) {
                mPlayerState = IPlayer.error;
                updatePlayStateBtn();
                showTips(errorInfo == null ? null : errorInfo.getMsg());
                if (mOutErrorListener != null) mOutErrorListener.onError(errorInfo);
            }
        });
        mAliyunVodPlayer.setOnLoadingStatusListener(new IPlayer.OnLoadingStatusListener() {
            @Override
            public void onLoadingBegin() {
                if (mOutLoadingListener != null) mOutLoadingListener.onLoadingBegin();
            }

            @Override
            public void onLoadingProgress(int percent, float kbps) {
                if (mOutLoadingListener != null) mOutLoadingListener.onLoadingProgress(percent, kbps);
            }

            @Override
            public void onLoadingEnd() {
                if (mOutLoadingListener != null) mOutLoadingListener.onLoadingEnd();
            }
        });
        mAliyunVodPlayer.setOnTrackChangedListener(new IPlayer.OnTrackChangedListener() {
            @Override
            public void onChangedSuccess(TrackInfo trackInfo) {
                mCurrentQuality = trackInfo.getVodDefinition();
                String name = QualityItem.getItem(getContext(), mCurrentQuality, false).getName();
                mQualityView.setText(name);
                if (mOutChangeQualityListener != null) {
                    mOutChangeQualityListener.onChangeQualitySuccess(mCurrentQuality);
                    mOutChangeQualityListener.onChangeQualityValueSuccess(name);
                }
            }

            @Override
            public void onChangedFail(TrackInfo trackInfo, ErrorInfo errorInfo) {
                if (mOutChangeQualityListener != null) {
                    mOutChangeQualityListener.onChangeQualityFail(errorInfo.getCode(), errorInfo.getMsg());
                }
            }
        });
    }

    /** 设置播放源（vid + 播放凭证）并准备播放。 */
    public void setAuthInfo(VidAuth vidAuth) {
        mVidAuth = vidAuth;
        mAliyunVodPlayer.stop();
        mCurrentPosition = 0;
        mDuration = 0;
        mSeekBar.setProgress(0);
        mSeekBar.setSecondaryProgress(0);
        mPositionView.setText(formatTime(0));
        mDurationView.setText(formatTime(0));
        mTipsView.setVisibility(GONE);
        mAliyunVodPlayer.setAutoPlay(mAutoPlay);
        mAliyunVodPlayer.setDataSource(vidAuth);
        mAliyunVodPlayer.prepare();
    }

    public void setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
        mAliyunVodPlayer.setAutoPlay(autoPlay);
    }

    public void start() {
        mPausedByStop = false;
        mAliyunVodPlayer.start();
    }

    public void pause() {
        mAliyunVodPlayer.pause();
    }

    /** 跳到 position（毫秒）。 */
    public void seekTo(int position) {
        mSeeking = true;
        mCurrentPosition = position;
        mSeekBar.setProgress(position);
        mPositionView.setText(formatTime(position));
        mAliyunVodPlayer.seekTo(position);
    }

    /** 重播：交给宿主（它会重新取播放凭证），没有宿主监听时用原播放源重新准备。 */
    private void rePlay() {
        mTipsView.setVisibility(GONE);
        if (mOutRePlayListener != null) {
            mOutRePlayListener.callback();
        } else if (mVidAuth != null) {
            setAuthInfo(mVidAuth);
        }
    }

    /** 播放按钮：播放中则暂停，暂停/已准备/已停止则播放；回调切换前的状态。 */
    private void switchPlayerState() {
        int state = mPlayerState;
        if (state == IPlayer.started) {
            pause();
        } else if (state == IPlayer.paused || state == IPlayer.prepared || state == IPlayer.stopped) {
            start();
        } else if (state == IPlayer.completion || state == IPlayer.error) {
            rePlay();
        }
        if (mOnPlayStateBtnClickListener != null) mOnPlayStateBtnClickListener.onPlayBtnClick(state);
    }

    public boolean isPlaying() {
        return mPlayerState == IPlayer.started;
    }

    public int getPlayerState() {
        return mPlayerState;
    }

    /** 当前播放源的各路流（清晰度）。 */
    public ArrayList<TrackInfo> getTrackList() {
        MediaInfo mediaInfo = mAliyunVodPlayer.getMediaInfo();
        ArrayList<TrackInfo> list = new ArrayList<>();
        if (mediaInfo != null && mediaInfo.getTrackInfos() != null) list.addAll(mediaInfo.getTrackInfos());
        return list;
    }

    /** 切换到某一路流（清晰度），结果经 OnChangeQualityListener 回调。 */
    public void customSelectTrack(TrackInfo trackInfo) {
        if (trackInfo == null) return;
        mAliyunVodPlayer.selectTrack(trackInfo.getIndex());
    }

    /** 设置清晰度列表与当前清晰度，显示在控制栏的清晰度按钮上。 */
    public void setQualityView(List<TrackInfo> qualityList, String currentQuality) {
        mQualityList = qualityList == null ? new ArrayList<TrackInfo>() : new ArrayList<>(qualityList);
        mCurrentQuality = currentQuality;
        mQualityView.setText(QualityItem.getItem(getContext(), currentQuality, false).getName());
        mQualityView.setVisibility(!mQualityViewHidden && !mQualityList.isEmpty() ? VISIBLE : GONE);
    }

    /** 隐藏控制栏自带的清晰度按钮（由宿主自己的清晰度入口代替）。 */
    public void hideOldQualityView() {
        mQualityViewHidden = true;
        mQualityView.setVisibility(GONE);
    }

    public void setSpeedValue(float speed) {
        mSpeed = speed;
        mAliyunVodPlayer.setSpeed(speed);
        mSpeedView.setText(speedText(speed));
    }

    /** 显示控制栏上的倍速按钮。 */
    public void showVideoSpeedControlView() {
        mSpeedView.setVisibility(VISIBLE);
    }

    public float getCurrentVolume() {
        return mAliyunVodPlayer.getVolume();
    }

    public void setCurrentVolume(float volume) {
        mAliyunVodPlayer.setVolume(volume);
    }

    /** 当前窗口亮度（0-100）；窗口跟随系统亮度时取系统设置。 */
    public int getScreenBrightness() {
        Activity activity = getActivity();
        if (activity != null) {
            float b = activity.getWindow().getAttributes().screenBrightness;
            if (b >= 0) return (int) (b * 100);
        }
        try {
            int system = android.provider.Settings.System.getInt(getContext().getContentResolver(),
                    android.provider.Settings.System.SCREEN_BRIGHTNESS);
            return system * 100 / 255;
        } catch (android.provider.Settings.SettingNotFoundException e) {
            return 50;
        }
    }

    /** 设置当前窗口亮度（0-100）。 */
    public void setScreenBrightness(int brightness) {
        mScreenBrightness = brightness;
        Activity activity = getActivity();
        if (activity != null) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.screenBrightness = brightness / 100f;
            activity.getWindow().setAttributes(lp);
        }
    }

    /** 锁屏：锁定时只留锁按钮，其余控件隐藏、手势无效。 */
    public void lockScreen(boolean lock) {
        mLocked = lock;
        mLockView.setText(lock ? R.string.alivc_unlock : R.string.alivc_lock);
        if (lock) {
            mTitleBar.setVisibility(GONE);
            mControlBar.setVisibility(GONE);
        } else if (mControlShowing) {
            showControlView();
        }
    }

    /** 切换小屏/全屏：全屏时横屏（isReverse 为反向横屏），小屏时竖屏。 */
    public void changeScreenMode(AliyunScreenMode mode, boolean isReverse) {
        mScreenMode = mode;
        if (mode == AliyunScreenMode.Small) lockScreen(false);
        updateScreenModeView();
        Activity activity = getActivity();
        if (activity != null) {
            if (mode == AliyunScreenMode.Full) {
                activity.setRequestedOrientation(isReverse ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                        : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    public AliyunScreenMode getScreenMode() {
        return mScreenMode;
    }

    public void setTitleBarCanShow(boolean canShow) {
        mTitleBarCanShow = canShow;
        mTitleBar.setVisibility(canShow && mControlShowing && !mLocked ? VISIBLE : GONE);
    }

    public void setTitleBarCanShow(boolean canShow, String title) {
        mTitleView.setText(title);
        setTitleBarCanShow(canShow);
    }

    /** 封面图，开始播放后隐藏。 */
    public void setCoverResource(@DrawableRes int resId) {
        mCoverView.setImageResource(resId);
        mCoverView.setVisibility(VISIBLE);
    }

    /** 是否允许回到前台（onResume）时自动接着播放被 onStop 暂停的视频。 */
    public void setOperatorPlay(boolean operatorPlay) {
        mOperatorPlay = operatorPlay;
    }

    public void showControlView() {
        mControlShowing = true;
        removeCallbacks(mHideControlRunnable);
        if (mScreenMode == AliyunScreenMode.Full) mLockView.setVisibility(VISIBLE);
        if (!mLocked) {
            mControlBar.setVisibility(VISIBLE);
            mTitleBar.setVisibility(mTitleBarCanShow ? VISIBLE : GONE);
        }
        if (mOnControlViewShowListener != null) mOnControlViewShowListener.onControlViewShow();
        postDelayed(mHideControlRunnable, HIDE_DELAY);
    }

    public void hideControlView() {
        mControlShowing = false;
        removeCallbacks(mHideControlRunnable);
        mControlBar.setVisibility(GONE);
        mTitleBar.setVisibility(GONE);
        mLockView.setVisibility(GONE);
        if (mOnControlViewHideListener != null) mOnControlViewHideListener.onControlViewHide();
    }

    /** 本视图不画弹幕层，无弹幕可隐藏。 */
    public void hideDanmakuView() {
    }

    /** 画面背景黑色（如音频播放时）。 */
    public void initBlackVideoBackground() {
        setBackgroundColor(Color.BLACK);
    }

    /** 画面背景透明。 */
    public void initTransVideoBackground() {
        setBackgroundColor(Color.TRANSPARENT);
    }

    /** 显示控制栏上的全屏按钮。 */
    public void showFullScreenZoomImage() {
        mFullScreenZoomShown = true;
        mScreenModeView.setVisibility(VISIBLE);
    }

    /** 隐藏控制栏上的全屏按钮。 */
    public void hideFullScreenZoomImage() {
        mFullScreenZoomShown = false;
        mScreenModeView.setVisibility(GONE);
    }

    // ---------------------------------------------------------------- 生命周期

    public void onResume() {
        if (mOperatorPlay && mPausedByStop) start();
        mPausedByStop = false;
    }

    public void onStop() {
        if (mPlayerState == IPlayer.started) {
            mPausedByStop = true;
            pause();
        }
    }

    public void onDestroy() {
        removeCallbacks(mHideControlRunnable);
        mAliyunVodPlayer.stop();
        mAliyunVodPlayer.release();
        mPlayerState = IPlayer.idle;
    }

    // ---------------------------------------------------------------- 监听

    public void setOnPreparedListener(IPlayer.OnPreparedListener l) {
        mOutPreparedListener = l;
    }

    public void setOnCompletionListener(IPlayer.OnCompletionListener l) {
        mOutCompletionListener = l;
    }

    public void setOnErrorListener(IPlayer.OnErrorListener l) {
        mOutErrorListener = l;
    }

    public void setOnLoadingListener(IPlayer.OnLoadingStatusListener l) {
        mOutLoadingListener = l;
    }

    public void setOnChangeQualityListener(OnChangeQualityListener l) {
        mOutChangeQualityListener = l;
    }

    public void setOnLargestProgressListener(OnLargestProgressListener l) {
        mOutLargestProgressListener = l;
    }

    public void setOnSeekListener(OnSeekListener l) {
        mOutSeekListener = l;
    }

    public void setReplayListener(OnRePlayListener l) {
        mOutRePlayListener = l;
    }

    public void setOnScreenBrightness(OnScreenBrightnessListener l) {
        mOnScreenBrightnessListener = l;
    }

    public void setOnPlayStateBtnClickListener(OnPlayStateBtnClickListener l) {
        mOnPlayStateBtnClickListener = l;
    }

    public void setOnControlViewShowListener(OnControlViewShowListener l) {
        mOnControlViewShowListener = l;
    }

    public void setOnControlViewHideListener(OnControlViewHideListener l) {
        mOnControlViewHideListener = l;
    }

    /** 手势调节亮度（0-100）。 */
    public interface OnScreenBrightnessListener {
        void onScreenBrightness(int brightness);
    }

    /** 点击播放按钮，playerState 为点击时（切换前）的播放状态。 */
    public interface OnPlayStateBtnClickListener {
        void onPlayBtnClick(int playerState);
    }

    public interface OnControlViewShowListener {
        void onControlViewShow();
    }

    public interface OnControlViewHideListener {
        void onControlViewHide();
    }

    // ---------------------------------------------------------------- 工具

    private void updatePlayStateBtn() {
        mPlayStateBtn.setImageResource(mPlayerState == IPlayer.started
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    private void updateScreenModeView() {
        mScreenModeView.setText(mScreenMode == AliyunScreenMode.Full ? R.string.alivc_small_screen : R.string.alivc_full_screen);
        mScreenModeView.setVisibility(mFullScreenZoomShown ? VISIBLE : GONE);
        mLockView.setVisibility(mScreenMode == AliyunScreenMode.Full && mControlShowing ? VISIBLE : GONE);
    }

    private void showTips(String msg) {
        mTipsText.setText(msg == null ? "" : msg);
        mTipsText.setVisibility(msg == null ? GONE : VISIBLE);
        mTipsView.setVisibility(VISIBLE);
    }

    private static String speedText(float speed) {
        return speed + "X";
    }

    private static String formatTime(long ms) {
        long s = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    private Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
