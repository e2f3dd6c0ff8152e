// Stand-in for the Aliyun player SDK (com.aliyun.player): not served by any registry; only the members this app calls.
// Plain interfaces and a state constant; there is no player behind them (no video is decoded or played).
package com.aliyun.player;

import com.aliyun.player.bean.ErrorInfo;

public interface IPlayer {

    /** Player state "paused", compared with the player view's playerState. */
    int paused = 4;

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
}
