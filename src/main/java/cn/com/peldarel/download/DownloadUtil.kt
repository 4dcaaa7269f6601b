/*
 * Tracks audio downloads in process-wide collections keyed by audio id. download records the id,
 * the path and the FileDownloader task id. Its listener writes progress to the bound
 * CompletedView, and on completion or error finish clears that state. cancelDownload pauses the
 * task, deletes the partial file and clears the same state. The collections are plain mutable maps
 * and sets with no locking.
 */
package cn.com.peldarel.download

import android.content.Context
import android.view.View
import cn.com.peldarel.api.DownLoadData
import cn.com.peldarel.widget.CompletedView
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadSampleListener
import com.liulishuo.filedownloader.FileDownloader
import java.io.File

/**
 * 正在下载的音频 id；退出登录或注销账号时清空
 */
val downloadingId: MutableSet<String> = mutableSetOf()

/**
 * 正在下载的音频的保存路径，按音频 id
 */
val downloadingPath: MutableMap<String, String> = mutableMapOf()

/**
 * 显示下载进度的控件，按音频 id；列表重新绑定时换成新绑定的控件
 */
@get:JvmName("downViewMap")
val downView: MutableMap<String, CompletedView> = mutableMapOf()

/**
 * 下载任务 id，按音频 id，取消下载时用
 */
private val downloadTaskId: MutableMap<String, Int> = mutableMapOf()

/**
 * Returns the same map object as downView.
 */
fun getDownView(): MutableMap<String, CompletedView> = downView

/**
 * 用 FileDownloader 把音频下载到 [data] 的保存路径；进度写到 [downView] 中该音频的控件上，
 * 完成时以音频 id 回调 [onComplete]，失败时删去未下完的文件并回调 [onError]
 */
fun download(context: Context, data: DownLoadData, onComplete: (String) -> Unit, onError: () -> Unit) {
    // Setup runs on every call and uses the application context.
    FileDownloader.setup(context.applicationContext)
    downloadingId.add(data.id)
    downloadingPath[data.id] = data.path
    downloadTaskId[data.id] = FileDownloader.getImpl().create(data.url).setPath(data.path)
        .setListener(object : FileDownloadSampleListener() {
            override fun progress(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
                // The percentage is computed in Int: 512 of 2048 bytes gives 25. A total of zero
                // or less skips the update, and so does an id with no bound view.
                if (totalBytes > 0) downView[data.id]?.setProgress(soFarBytes * 100 / totalBytes)
            }

            override fun completed(task: BaseDownloadTask) {
                // finish runs before onComplete, so the callback already sees the id gone from
                // downloadingId. downloadingPath still holds the path until the line after the
                // callback.
                finish(data.id)
                onComplete(data.id)
                downloadingPath.remove(data.id)
            }

            override fun error(task: BaseDownloadTask, e: Throwable) {
                finish(data.id)
                downloadingPath.remove(data.id)
                File(data.path).delete()
                onError()
            }
        }).start()
}

/**
 * 取消下载并删去未下完的文件
 */
fun cancelDownload(id: String?) {
    // An unknown or null id finds no task and pauses nothing.
    downloadTaskId[id]?.let { FileDownloader.getImpl().pause(it) }
    // The path is removed from the map and its file is deleted only when an entry existed.
    downloadingPath.remove(id)?.let { File(it).delete() }
    finish(id)
}

/**
 * 下载结束：不再算作正在下载，进度控件归零隐藏；保存路径由调用方在回调后移除
 */
private fun finish(id: String?) {
    downloadingId.remove(id)
    downloadTaskId.remove(id)
    // The view is taken out of the map, so later progress events for this id have no view to
    // update until a new one is bound.
    downView.remove(id)?.let {
        it.setProgress(0)
        it.visibility = View.GONE
    }
}
