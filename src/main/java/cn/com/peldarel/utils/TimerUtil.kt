/*
 * Runs the sleep-timer countdown. Each tick writes the remaining mm:ss to the current view. On
 * finish it clears the text, resets checkPosition and IndexActivity.sleepTimingPosition, and
 * pauses IndexActivity.mMusicManager if one exists.
 */
package cn.com.peldarel.utils

import android.os.CountDownTimer
import android.widget.TextView
import cn.com.peldarel.index.IndexActivity

/**
 * 定时关闭的倒计时：每个间隔把剩余时间写到 view 上，结束时暂停播放
 */
class TimerUtil(stopTime: Long, interval: Long, private var view: TextView) :
    CountDownTimer(stopTime, interval) {

    /**
     * 断点：调用方保存的选中位置，-1 表示没有
     */
    private var checkPosition = -1L

    override fun onTick(millisUntilFinished: Long) {
        view.text = setAudioSurplusTimeFormat(millisUntilFinished.toInt())
    }

    override fun onFinish() {
        view.text = ""
        checkPosition = -1L
        IndexActivity.sleepTimingPosition = 0
        IndexActivity.mMusicManager?.pause()
    }

    /**
     * Later ticks and the finish then write to the new view instead of the old one.
     */
    fun setTimerView(timerView: TextView) {
        view = timerView
    }

    fun getCheckPosition(): Long = checkPosition

    fun saveCheckPosition(position: Long) {
        checkPosition = position
    }
}
