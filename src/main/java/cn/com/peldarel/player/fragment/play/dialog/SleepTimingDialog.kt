/*
 * A single process-wide instance builds the sleep-timer dialog, one row per entry of the
 * sleep_timing string array. It highlights the row stored in IndexActivity.sleepTimingPosition.
 * Picking a row maps its index through MINUTES and starts or cancels the application's countdown.
 * Only one dialog is held at a time.
 */
package cn.com.peldarel.player.fragment.play.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import cn.com.peldarel.PeldarelApplication
import cn.com.peldarel.R
import cn.com.peldarel.index.IndexActivity
import com.mediabrowser.xiaxl.service.playback.MusicPlayback

/**
 * 睡眠定时：不开启、播完当前节目或若干分钟后暂停播放；倒计时显示在播放页的 countTV 上
 */
class SleepTimingDialog private constructor() {

    companion object {
        private val instance by lazy { SleepTimingDialog() }

        fun get(): SleepTimingDialog = instance

        /**
         * 各选项的分钟数，0 为不开启，-1 为播完当前节目
         */
        private val MINUTES = intArrayOf(0, -1, 15, 30, 60, 90)
    }

    private var dialog: Dialog? = null

    fun showDialog(activity: Activity, countTV: AppCompatTextView) {
        // Any dialog left from an earlier call is closed before the new one is built.
        dismissDialog()
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_sleep_timing)
        val timingLL = dialog.findViewById<LinearLayout>(R.id.timingLL)
        // Each array index is used as an index into MINUTES. The string array must follow the same
        // order and have at most six entries.
        activity.resources.getStringArray(R.array.sleep_timing).forEachIndexed { position, text ->
            timingLL.addView(AppCompatTextView(activity).apply {
                this.text = text
                gravity = Gravity.CENTER
                textSize = 15f
                setTextColor(if (position == IndexActivity.sleepTimingPosition) ContextCompat.getColor(activity, R.color.colorPrimary) else Color.parseColor("#333333"))
                setOnClickListener {
                    setSleepTiming(position, countTV)
                    dismissDialog()
                }
            }, ViewGroup.LayoutParams.MATCH_PARENT, (48 * activity.resources.displayMetrics.density).toInt())
        }
        dialog.findViewById<View>(R.id.timingCancelTV).setOnClickListener { dismissDialog() }
        this.dialog = dialog
        dialog.show()
    }

    /**
     * 按所选项开始倒计时，到时由 TimerUtil 暂停播放；不开启时取消倒计时
     */
    private fun setSleepTiming(position: Int, countTV: AppCompatTextView) {
        IndexActivity.sleepTimingPosition = position
        val app = PeldarelApplication.mInstance
        // Choosing "off" cancels the countdown and hides the label. It leaves the stored timer
        // check position untouched.
        if (MINUTES[position] == 0) {
            app.cancelCountDownTimer()
            countTV.visibility = View.GONE
            return
        }
        app.stopTime = if (MINUTES[position] > 0) MINUTES[position] * 60 * 1000L else {
            // Fixed choices are converted to milliseconds: 15 gives 15 * 60 * 1000 = 900000. The
            // play-to-end choice uses the time left in the player. It falls back to 0 if the
            // player throws, then is raised to at least 1.
            runCatching { MusicPlayback.mMediaPlayer.duration - MusicPlayback.mMediaPlayer.currentPosition }.getOrDefault(0).toLong().coerceAtLeast(1)
        }
        app.startCountDownTimer(countTV)
        // The position is stored after the countdown starts. initData reads it to decide whether
        // the label is visible.
        app.setTimerCheckPosition(position.toLong())
    }

    fun dismissDialog() {
        dialog?.dismiss()
        dialog = null
    }
}
