package cn.com.peldarel.api

import java.io.Serializable

/**
 *直播主页
 */
data class LiveHomepageEntry(
    var data: LiveHomepageData = LiveHomepageData(),
) : BaseEntity(), Serializable
