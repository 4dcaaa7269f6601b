package cn.com.peldarel.realm

import io.realm.RealmObject

/**
 * 待发布内容中选择的一张图片：原图、裁剪后和压缩后的路径（已上传的图片为 http 地址），以及图片广场的信息
 */
open class ImagePathRealm(
    var path: String = "",
    var cutPath: String = "",
    var compressPath: String = "",
    /**
     * 图片广场资源的标签
     */
    var picSquareTags: String = "",
    /**
     * 图片广场资源的 id
     */
    var picId: String = "",
    /**
     * 是否为从图片广场选择的图片
     */
    var isPicSquare: Boolean = false,
) : RealmObject()
