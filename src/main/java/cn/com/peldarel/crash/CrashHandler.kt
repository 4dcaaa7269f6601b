/*
 * Installs a process-wide handler for uncaught exceptions. It logs the stack trace, saves it to a
 * timestamped file in the app's files directory, and then passes the exception on to the handler
 * that was installed before. getInstance returns one lazily created instance. init must run before
 * a crash for the file to be written; without a context, only the log entry is made.
 */
package cn.com.peldarel.crash

import android.content.Context
import android.util.Log
import java.io.File
import java.io.PrintWriter
import java.io.StringWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 捕获未处理的异常：写入应用私有目录下的 crash 日志，再交给系统默认的处理器
 */
class CrashHandler private constructor() : Thread.UncaughtExceptionHandler {

    private var mContext: Context? = null
    /**
     * The handler that was in place before init. When it is null, the crash stops here after being
     * logged and saved.
     */
    private var mDefaultHandler: Thread.UncaughtExceptionHandler? = null

    companion object {
        /**
         * The lazy delegate creates the instance on the first getInstance call, synchronized by
         * default.
         */
        private val crashHandler by lazy { CrashHandler() }

        fun getInstance(): CrashHandler = crashHandler
    }

    fun init(context: Context) {
        // Only the application context is kept, so the long-lived singleton never holds an
        // activity.
        mContext = context.applicationContext
        // A second init (a new application in the same process) must not chain to itself.
        Thread.getDefaultUncaughtExceptionHandler().takeIf { it !== this }?.let { mDefaultHandler = it }
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    /**
     * Runs on whichever thread threw the exception.
     */
    override fun uncaughtException(t: Thread, e: Throwable) {
        val writer = StringWriter()
        e.printStackTrace(PrintWriter(writer))
        Log.e("CrashHandler", writer.toString())
        mContext?.let {
            // runCatching keeps a failed directory or file write from skipping the hand-off to the
            // previous handler below.
            runCatching {
                val dir = File(it.filesDir, "crash").apply { mkdirs() }
                // File names have second precision, so two crashes in the same second produce the
                // same name and the later one overwrites the file.
                val time = SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault()).format(Date())
                File(dir, "crash-$time.log").writeText(writer.toString())
            }
        }
        mDefaultHandler?.uncaughtException(t, e)
    }
}
