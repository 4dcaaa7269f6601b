/*
 * Compresses a bitmap to JPEG at quality 80. Recycling comes only after compression, because
 * compress still reads the pixels.
 */
package cn.com.peldarel.utils

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream

/**
 * 分享的缩略图：位图压成 JPEG 字节，[needRecycle] 时随后回收位图
 */
fun bmpToByteArray(bmp: Bitmap, needRecycle: Boolean): ByteArray {
    val output = ByteArrayOutputStream()
    bmp.compress(Bitmap.CompressFormat.JPEG, 80, output)
    if (needRecycle) bmp.recycle()
    return output.toByteArray()
}
