// Stand-in for the Aliyun player SDK (com.aliyun.player): not served by any registry; only the members this app calls.
// The real factory returns a native (device) player, which can't be had here. This one returns a player that keeps
// its settings and state honestly but has no decoder: prepare() reports, through OnErrorListener, the error
// "no player on this device" (and moves to the error state) rather than pretending to play.
package com.aliyun.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.source.VidAuth;

public class AliPlayerFactory {

    /** Error code reported by prepare() when no native player is present. */
    public static final int ERROR_NO_PLAYER = 0x20000001;
    public static final String ERROR_NO_PLAYER_MSG = "no player on this device";

    public static AliPlayer createAliPlayer(Context context) {
        return new NoDevicePlayer();
    }

    private static final class NoDevicePlayer implements AliPlayer {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private VidAuth source;
        private boolean autoPlay;
        private float speed = 1f;
        private float volume = 1f;
        private int state = idle;
        private OnErrorListener onErrorListener;
        private OnStateChangedListener onStateChangedListener;

        private void setState(int newState) {
            if (state == newState) return;
            state = newState;
            if (onStateChangedListener != null) onStateChangedListener.onStateChanged(newState);
        }

        @Override public void setDataSource(VidAuth vidAuth) { source = vidAuth; setState(initalized); }
        @Override public void setDisplay(SurfaceHolder holder) { }
        @Override public void setAutoPlay(boolean autoPlay) { this.autoPlay = autoPlay; }

        @Override public void prepare() {
            if (source == null) return;
            handler.post(new Runnable() {
                @Override public void run() {
                    setState(error);
                    if (onErrorListener != null) {
                        ErrorInfo info = new ErrorInfo();
                        info.setCode(ERROR_NO_PLAYER);
                        info.setMsg(ERROR_NO_PLAYER_MSG);
                        onErrorListener.onError(info);
                    }
                }
            });
        }

        // Nothing is prepared, so start/pause/seek have nothing to act on (as with a real player before prepare).
        @Override public void start() { }
        @Override public void pause() { }
        @Override public void stop() { if (state != idle && state != error) setState(stopped); }
        @Override public void seekTo(long position) { }
        @Override public void release() { handler.removeCallbacksAndMessages(null); source = null; setState(idle); }
        @Override public void setSpeed(float speed) { this.speed = speed; }
        @Override public void setVolume(float volume) { this.volume = volume; }
        @Override public float getVolume() { return volume; }
        @Override public long getDuration() { return 0; }
        @Override public MediaInfo getMediaInfo() { return null; }
        @Override public void selectTrack(int index) { }

        @Override public void setOnPreparedListener(OnPreparedListener l) { }
        @Override public void setOnCompletionListener(OnCompletionListener l) { }
        @Override public void setOnErrorListener(OnErrorListener l) { onErrorListener = l; }
        @Override public void setOnLoadingStatusListener(OnLoadingStatusListener l) { }
        @Override public void setOnStateChangedListener(OnStateChangedListener l) { onStateChangedListener = l; }
        @Override public void setOnInfoListener(OnInfoListener l) { }
        @Override public void setOnSeekCompleteListener(OnSeekCompleteListener l) { }
        @Override public void setOnTrackChangedListener(OnTrackChangedListener l) { }
    }
}
