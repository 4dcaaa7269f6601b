// Replacement for the video helpers of the library com.spx.library (no served artifact): only the
// members the app calls, done with Android's MediaMetadataRetriever and Bitmap.
@file:JvmName("VideoKt")

package com.spx.library

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import java.io.File

/** The video's duration in milliseconds, 0 when it cannot be read. */
fun getVideoDuration(context: Context, path: String): Long {
    val retriever = MediaMetadataRetriever()
    return try {
        when {
            path.startsWith("content://") -> retriever.setDataSource(context, Uri.parse(path))
            path.startsWith("http") -> retriever.setDataSource(path, HashMap())
            else -> retriever.setDataSource(path)
        }
        retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L
    } catch (e: RuntimeException) {
        0L
    } finally {
        runCatching { retriever.release() }
    }
}

/** Writes the bitmap to [path] as a JPEG, making the folder when missing. */
fun writeToFile(bitmap: Bitmap, path: String) {
    File(path).parentFile?.mkdirs()
    File(path).outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
}

@JvmName("writeBitmapToFile")
fun Bitmap.writeToFile(path: String) = writeToFile(this, path)
