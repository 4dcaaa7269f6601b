/*
 * Shared audio actions for the player screens. playAudio switches the current track through
 * IndexActivity and PeldarelApplication state. addToWaitingList appends to the waiting queue
 * unless the entry is already saved. downloadAudio works as a start or cancel toggle on the
 * download icon.
 */
package cn.com.peldarel.utils

import android.app.Activity
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import cn.com.peldarel.PeldarelApplication
import cn.com.peldarel.R
import cn.com.peldarel.api.AudioInfoEntry
import cn.com.peldarel.api.DownLoadData
import cn.com.peldarel.download.cancelDownload
import cn.com.peldarel.download.download
import cn.com.peldarel.download.downView
import cn.com.peldarel.index.IndexActivity
import cn.com.peldarel.widget.CompletedView
import org.greenrobot.eventbus.EventBus

/**
 * 播放一条音频：暂停并记下切换前的音频，从该音频上次听到的位置播放，并记入收听记录
 */
fun playAudio(entry: AudioInfoEntry) {
    // The previous entry is saved before pausing, so IndexActivity still has the audio that was
    // playing before the switch.
    IndexActivity.mInstance.setOldAudioInfoEntry(PeldarelApplication.currAudioInfoEntry)
    IndexActivity.mInstance.pauseMedia()
    PeldarelApplication.isWaitingForPlayList = false
    PeldarelApplication.currAudioInfoEntry = setCurrAudioInfo(entry).apply {
        // If a play record exists for this id, recordTime is set from it, so playback resumes
        // where it stopped last time.
        PeldarelApplication.mRecordPlayedList?.get(id)?.let { recordTime = it.recordTime }
    }
    IndexActivity.mInstance.playMedia()
    saveAudioHistoryInfo()
    // Runs after playMedia and after the history entry is saved.
    PeldarelApplication.mInstance.startTimer()
}

/**
 * 加入待播放列表（已在列表中的不再加入），并通知待播放页刷新
 */
fun addToWaitingList(entry: AudioInfoEntry, addIV: AppCompatImageView? = null) {
    // Already saved: nothing changes, and no update event is posted.
    if (selectAudioDataIsExist(entry.id)) return
    addIV?.setImageResource(R.mipmap.icon_player_added)
    saveAudioInfo(entry)
    IndexActivity.mAudioList[entry.id] = setCurrAudioInfo(entry)
    IndexActivity.mWaitingForPlayId.add(entry.id)
    // The string tells the waiting-list page to refresh.
    EventBus.getDefault().post("updateWaitingData")
}

/**
 * 下载音频到应用文件目录，正在下载时则取消；下载结束（完成或失败）后执行 [onDone]
 */
fun downloadAudio(
    activity: Activity, entry: AudioInfoEntry, downloadIV: AppCompatImageView,
    completedView: CompletedView, isDownloading: Boolean, onDone: () -> Unit
) {
    // If the entry is already downloading, the tap cancels the download and restores the icon.
    // onDone is not called on this path.
    if (isDownloading) {
        cancelDownload(entry.id)
        downloadIV.setImageResource(R.mipmap.icon_player_download)
        return
    }
    // The download starts only inside this callback, so nothing happens unless
    // checkChannelItemState calls it.
    IndexActivity.mInstance.checkChannelItemState(entry.id) {
        downloadIV.setImageResource(R.mipmap.icon_player_downloading)
        // The progress view is registered under the entry's id, so the download code can update
        // that view.
        downView[entry.id] = completedView
        completedView.visibility = View.VISIBLE
        val path = getDownloadPath(entry, activity)
        // A null resourceUrl is passed as an empty string.
        download(activity, DownLoadData(entry.resourceUrl.orEmpty(), path, entry.id), {
            // On success the saved record is a copy of the entry that includes the local path.
            saveAudioDownLoadInfo(entry.copy(downloadPath = path))
            downloadIV.setImageResource(R.mipmap.icon_player_download_complete)
            onDone()
        }, {
            downloadIV.setImageResource(R.mipmap.icon_player_download)
            onDone()
        })
    }
}
