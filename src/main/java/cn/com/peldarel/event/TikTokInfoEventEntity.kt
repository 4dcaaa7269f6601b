package cn.com.peldarel.event

import java.io.Serializable

/**
 * TikTok 作品信息：谁可以观看、封面与封面所在时间、是否推广
 */
data class TikTokInfoEventEntity(
    /**
     *PUBLIC_TO_EVERYONE、MUTUAL_FOLLOW_FRIENDS 或 SELF_ONLY
     */
    var whoWatch: String = "",
    /**
     *封面图片路径
     */
    var cover: String = "",
    /**
     *封面在视频中的时间，毫秒
     */
    var coverTimestamp: Int = 3000,
    /**
     *推广内容
     */
    var isPromotion: Boolean = false,
) : Serializable
