/*
 * Holds one post for one social account, used as the edit request body and as a list item in the
 * publish request. The primary constructor holds every field. The secondary constructor takes the
 * publish-side names in order and forwards each to its primary field: pushType to publishType,
 * scheduleTimeStr to originTiming, and the seven TikTok arguments to the tiktok fields and
 * douyinCoverSecond. It drops reserved. Trim and quality values live in the class body and are
 * assigned after construction. The pushType and scheduleTimeStr accessors read or write the
 * primary fields, so code using either naming scheme sees the same values.
 */
package cn.com.peldarel.api

/**
 * 发布（或修改）到一个社交账号的内容。修改时直接作为请求体，发布时放在 NewPushContentParameter 的列表里。
 *
 * 两处调用用了两套参数名：修改（PushService.8）按名传下面主构造器的 36 个参数；发布（PushService.4）
 * 按位置传 30 个值，再按名传 tiktokCanCooperate 等 7 个 TikTok 参数，走下面的次构造器。
 * 次构造器的名字与主构造器的字段一一对应，pushType、scheduleTimeStr 是 publishType、originTiming 的别名。
 */
data class NewPushContentInfo(
    /**
     *文字审核通过的令牌
     */
    var contentCensorValidToken: String,
    var smoothCheckToken: String,
    /**
     *发布额度锁id
     */
    var pushContentLockId: String,
    var pushContentPreparedId: String,
    /**
     *发布到的账号（一条一个）
     */
    var authAccountInfoList: MutableList<AuthAccountInfoParameter>,
    /**
     *资源
     */
    var resources: ArrayList<String>,
    /**
     *资源相关的obj信息
     */
    var resourceInfos: ArrayList<UploadMediaObjInfoEntity>,
    /**
     *动态正文
     */
    var bodyText: String,
    /**
     *动态类型：image、video、reels 或空
     */
    var mediaType: String,
    /**
     *发布方式：now 即时、schedule 定时
     */
    var publishType: String,
    /**
     *定时发布时间戳
     */
    var appointedTimestamp: String,
    /**
     *youtube标题字符串
     */
    var youtubeTitle: String,
    /**
     *话题编号
     */
    var topicId: String,
    /**
     *话题名称
     */
    var topicTitle: String,
    /**
     *原始定时发布时间
     */
    var originTiming: String,
    /**
     *bili分区（央视频为分类）
     */
    var biliClassify: String,
    /**
     *Bilibili投稿操作权限
     */
    var videoPermissions: String,
    /**
     *bili标签（央视频为标签）
     */
    var biliTag: String,
    /**
     *Bilibili投稿视频类型
     */
    var biliType: String,
    /**
     *bili分区名称（央视频为分类名称）
     */
    var biliClassifyName: String,
    /**
     *来源说明
     */
    var biliSource: String,
    /**
     *视频描述或简介
     */
    var innerText: String,
    /**
     *本地封面选取数据
     */
    var localCover: String,
    /**
     *动态id，修改时才有
     */
    var postId: String?,
    /**
     *央视频视频ID
     */
    var cctvVideoId: String,
    /**
     *央视频分类ID
     */
    var cctvMetaInfoCateNo: String,
    /**
     *央视频分类名称
     */
    var cctvMetaInfoCateName: String,
    /**
     *地理位置poi_id
     */
    var poiId: String,
    /**
     *地理位置名称
     */
    var poiLocation: String,
    /**
     *TikTok 是否允许合拍
     */
    var tiktokAllowDuet: Boolean,
    /**
     *TikTok 是否允许评论
     */
    var tiktokAllowStitch: Boolean,
    /**
     *TikTok 是否允许该视频被使用至拼接视频
     */
    var tiktokAllowVideoEdit: Boolean,
    /**
     *TikTok：serve_brand_content_toggle_on
     */
    var tiktokSelfBrand: Boolean,
    /**
     *TikTok 是否为商业化品牌
     */
    var tiktokBranded: Boolean,
    /**
     *TikTok 谁可观看
     */
    var tiktokWhoWatch: String,
    /**
     *抖音选择封面-截取帧时间（毫秒）
     */
    var douyinCoverSecond: Int,
) : BaseParameter() {

    /**
     * 发布时的参数名。第 28 个值 reserved 在唯一的调用处总是 null，不发送。
     */
    constructor(
        contentCensorValidToken: String,
        smoothCheckToken: String,
        pushContentLockId: String,
        pushContentPreparedId: String,
        authAccountInfoList: MutableList<AuthAccountInfoParameter>,
        resources: ArrayList<String>,
        resourceInfos: ArrayList<UploadMediaObjInfoEntity>,
        bodyText: String,
        mediaType: String,
        pushType: String,
        appointedTimestamp: String,
        youtubeTitle: String,
        topicId: String,
        topicTitle: String,
        scheduleTimeStr: String,
        biliClassify: String,
        videoPermissions: String,
        biliTag: String,
        biliType: String,
        biliClassifyName: String,
        biliSource: String,
        innerText: String,
        localCover: String,
        postId: String?,
        cctvVideoId: String,
        cctvMetaInfoCateNo: String,
        cctvMetaInfoCateName: String,
        @Suppress("UNUSED_PARAMETER") reserved: String?,
        poiId: String,
        poiLocation: String,
        tiktokCanCooperate: Boolean,
        tiktokCanComment: Boolean,
        tiktokCanMontage: Boolean,
        tiktokBrandContentCheck: Boolean,
        tiktokBrandCheck: Boolean,
        tiktokWhoWatch: String,
        tiktokCoverTimestamp: Int,
    ) : this(
        contentCensorValidToken = contentCensorValidToken,
        smoothCheckToken = smoothCheckToken,
        pushContentLockId = pushContentLockId,
        pushContentPreparedId = pushContentPreparedId,
        authAccountInfoList = authAccountInfoList,
        resources = resources,
        resourceInfos = resourceInfos,
        bodyText = bodyText,
        mediaType = mediaType,
        publishType = pushType,
        appointedTimestamp = appointedTimestamp,
        youtubeTitle = youtubeTitle,
        topicId = topicId,
        topicTitle = topicTitle,
        originTiming = scheduleTimeStr,
        biliClassify = biliClassify,
        videoPermissions = videoPermissions,
        biliTag = biliTag,
        biliType = biliType,
        biliClassifyName = biliClassifyName,
        biliSource = biliSource,
        innerText = innerText,
        localCover = localCover,
        postId = postId,
        cctvVideoId = cctvVideoId,
        cctvMetaInfoCateNo = cctvMetaInfoCateNo,
        cctvMetaInfoCateName = cctvMetaInfoCateName,
        poiId = poiId,
        poiLocation = poiLocation,
        tiktokAllowDuet = tiktokCanCooperate,
        tiktokAllowStitch = tiktokCanComment,
        tiktokAllowVideoEdit = tiktokCanMontage,
        tiktokSelfBrand = tiktokBrandContentCheck,
        tiktokBranded = tiktokBrandCheck,
        tiktokWhoWatch = tiktokWhoWatch,
        douyinCoverSecond = tiktokCoverTimestamp,
    )

    /**
     * 视频的裁剪选区（毫秒，未裁剪时为空）和压缩质量（1 高，2 中，3 低，4 不压缩，0 未选）
     */
    var videoStartMs: String = ""
    /**
     * These three properties sit in the class body, not in the primary constructor, so neither
     * constructor sets them. Kotlin's generated equals, hashCode and toString for this data class
     * ignore them, so two instances that differ only in trim range or quality compare equal.
     */
    var videoEndMs: String = ""
    /**
     * The generated copy() calls the primary constructor, so a copied instance starts again with
     * empty videoStartMs and videoEndMs and qualityType 0. These values must be assigned again on
     * the copy if it is to be sent.
     */
    var qualityType: Int = 0

    /**
     * publishType 的别名；不是单独的字段
     */
    var pushType: String
        get() = publishType
        set(value) {
            // Writes straight through to publishType, because the alias has no backing field. For
            // example, after setting pushType to "schedule", publishType also reads "schedule",
            // and a later change to publishType shows through pushType.
            publishType = value
        }

    /**
     * originTiming 的别名；不是单独的字段
     */
    val scheduleTimeStr: String
        get() = originTiming
}
