package cn.com.peldarel.api

import java.io.Serializable

/**
 *新版本信息
 */
data class CheckInfo(
    /**
     *提示方式：SILENT 不提示、FORCE 强制更新，其他为普通提示
     */
    var noticeType: String = "",
    /**
     *更新说明
     */
    var message: String? = null,
    /**
     *下载地址
     */
    var downloadUrl: String? = null,
) : Serializable
