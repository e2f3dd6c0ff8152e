// Stand-in for the Aliyun player SDK (com.aliyun.player): not served by any registry; only the members this app calls.
// The player interface: states, the calls the app's AliyunVodPlayerView makes and its listeners. The one
// implementation here (AliPlayerFactory) has no decoder behind it: prepare() reports an error, nothing is played.
package com.aliyun.player;

import android.view.SurfaceHolder;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.nativeclass.TrackInfo;

public interface IPlayer {

    int unknow = -1;
    int idle = 0;
    int initalized = 1;
    int prepared = 2;
    int started = 3;
    /** Player state "paused", compared with the player view's playerState. */
    int paused = 4;
    int stopped = 5;
    int completion = 6;
    int error = 7;

    void setDisplay(SurfaceHolder holder);

    void setAutoPlay(boolean autoPlay);

    void prepare();

    void start();

    void pause();

    void stop();

    void seekTo(long position);

    void release();

    void setSpeed(float speed);

    void setVolume(float volume);

    float getVolume();

    long getDuration();

    MediaInfo getMediaInfo();

    void selectTrack(int index);

    void setOnPreparedListener(OnPreparedListener l);

    void setOnCompletionListener(OnCompletionListener l);

    void setOnErrorListener(OnErrorListener l);

    void setOnLoadingStatusListener(OnLoadingStatusListener l);

    void setOnStateChangedListener(OnStateChangedListener l);

    void setOnInfoListener(OnInfoListener l);

    void setOnSeekCompleteListener(OnSeekCompleteListener l);

    void setOnTrackChangedListener(OnTrackChangedListener l);

    interface OnCompletionListener {
        void onCompletion();
    }

    interface OnPreparedListener {
        void onPrepared();
    }

    interface OnErrorListener {
        void onError(ErrorInfo errorInfo);
    }

    interface OnLoadingStatusListener {
        void onLoadingBegin();

        void onLoadingProgress(int percent, float kbps);

        void onLoadingEnd();
    }

    interface OnStateChangedListener {
        void onStateChanged(int newState);
    }

    interface OnInfoListener {
        void onInfo(InfoBean infoBean);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete();
    }

    interface OnTrackChangedListener {
        void onChangedSuccess(TrackInfo trackInfo);

        void onChangedFail(TrackInfo trackInfo, ErrorInfo errorInfo);
    }
}
