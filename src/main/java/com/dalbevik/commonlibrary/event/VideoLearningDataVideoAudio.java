package com.dalbevik.commonlibrary.event;

/**
 * 学习记录：一段视频/音频播放方式的观看时长（playPattern 1 音频 2 视频，totalSecond 秒）。
 */
public class VideoLearningDataVideoAudio {

    private int playPattern;
    private int totalSecond;

    public int getPlayPattern() {
        return playPattern;
    }

    public void setPlayPattern(int playPattern) {
        this.playPattern = playPattern;
    }

    public int getTotalSecond() {
        return totalSecond;
    }

    public void setTotalSecond(int totalSecond) {
        this.totalSecond = totalSecond;
    }
}
