/*
 * Gives PictureSelector's LocalMedia picture-square fields it lacks. A PicSquareInfo is kept per
 * object in a side map, and every extension property reads and writes through picSquareInfo, which
 * creates the holder with default values on first access.
 */
package cn.com.peldarel.utils

import com.luck.picture.lib.entity.LocalMedia
import java.util.Collections
import java.util.WeakHashMap

/**
 * 图片广场资源的附加信息和审核结果：PictureSelector 的 LocalMedia 没有这些字段，按对象另行保存
 */
private class PicSquareInfo(
    var picSquareTags: String = "", var picId: String = "", var isPicSquare: Boolean = false, var isFailed: Boolean = false
)

/**
 * Weak keys let an entry drop once its LocalMedia is no longer referenced elsewhere. WeakHashMap
 * matches keys by equals and hashCode, so LocalMedia objects that compare equal share one record.
 */
private val picSquareInfos: MutableMap<LocalMedia, PicSquareInfo> = Collections.synchronizedMap(WeakHashMap())

private val LocalMedia.picSquareInfo: PicSquareInfo
    get() = picSquareInfos.getOrPut(this) { PicSquareInfo() }

/**
 * 图片广场资源的标签
 */
var LocalMedia.picSquareTags: String
    get() = picSquareInfo.picSquareTags
    set(value) {
        picSquareInfo.picSquareTags = value
    }

/**
 * 图片广场资源的 id
 */
var LocalMedia.picId: String
    get() = picSquareInfo.picId
    set(value) {
        picSquareInfo.picId = value
    }

/**
 * 是否为从图片广场选择的图片
 */
var LocalMedia.isPicSquare: Boolean
    get() = picSquareInfo.isPicSquare
    set(value) {
        picSquareInfo.isPicSquare = value
    }

/**
 * 图片是否未通过审核（损坏或违规）
 */
var LocalMedia.isFailed: Boolean
    get() = picSquareInfo.isFailed
    set(value) {
        picSquareInfo.isFailed = value
    }
