package cn.com.peldarel.api

import java.io.Serializable

/**
 *音频下载任务
 */
data class DownLoadData(
    /**
     *下载地址
     */
    var url: String,
    /**
     *保存路径
     */
    var path: String,
    /**
     *音频id，下载完成时回传
     */
    var id: String,
) : Serializable
