package cn.com.peldarel.api

import java.io.Serializable

/**
 * 一条发布到某个社交账号的内容
 */
data class MineListDataEntity(
    /**
     *内容id
     */
    var id: String? = null,
    /**
     *话题id
     */
    var topicId: String? = null,
    /**
     *话题标题
     */
    var topicTitle: String? = null,
    /**
     *话题标题（html）
     */
    var hyperTopicTitle: String? = null,
    /**
     *团队（工作台）id
     */
    var teamId: String? = null,
    var teamName: String = "",
    /**
     *编辑人id
     */
    var editorId: String? = null,
    /**
     *编辑人昵称
     */
    var editorNickName: String? = null,
    /**
     *平台：FACEBOOK、GOOGLE、BILIBILI、DOUYIN、TIKTOK、YANGSHIPIN、WEIBO、VK 等
     */
    var socialPlatform: String? = null,
    /**
     *社交账号id
     */
    var socialAccountId: String? = null,
    /**
     *社交账号信息
     */
    var oauthUser: OauthUserInfo? = null,
    /**
     *正文
     */
    var content: String? = null,
    /**
     *正文（html）
     */
    var hyperTextContent: String? = null,
    /**
     *简介 / 描述（哔哩哔哩、YouTube）
     */
    var desc: String? = null,
    /**
     *视频标题（YouTube）
     */
    var videoTitle: String = "",
    /**
     *内容类型：image、video、reels
     */
    var contentType: String? = null,
    /**
     *资源地址
     */
    var resourcesUrl: ArrayList<String>? = null,
    /**
     *资源信息（宽高、封面等），与 resourcesUrl 一一对应
     */
    var resourceInfos: ArrayList<UploadMediaObjInfoEntity>? = null,
    /**
     *视频封面
     */
    var cover: String? = null,
    /**
     *标签，逗号分隔
     */
    var tags: String? = null,
    /**
     *哔哩哔哩：1 自制、2 转载
     */
    var copyright: String = "",
    /**
     *哔哩哔哩转载来源
     */
    var copySource: String = "",
    /**
     *哔哩哔哩分区名称
     */
    var typeName: String = "",
    /**
     *央视频分类名称
     */
    var categoryName: String = "",
    /**
     *抖音位置名称
     */
    var poiName: String? = null,
    /**
     *TikTok 谁可观看：PUBLIC_TO_EVERYONE、MUTUAL_FOLLOW_FRIENDS、SELF_ONLY
     */
    var privacy_level: String = "",
    /**
     *TikTok 披露：品牌内容
     */
    var brand_content_toggle: Boolean = false,
    /**
     *TikTok 披露：你的品牌
     */
    var brand_organic_toggle: Boolean = false,
    /**
     *TikTok 禁止评论
     */
    var disable_comment: Boolean = false,
    /**
     *TikTok 禁止合拍
     */
    var disable_duet: Boolean = false,
    /**
     *TikTok 禁止拼接
     */
    var disable_stitch: Boolean = false,
    /**
     *发布类型：now 即时、schedule 定时
     */
    var pushType: String = "",
    /**
     *定时发布时间
     */
    var scheduleStr: String? = null,
    /**
     *发布状态，如 "1"、"2"、"100"、"101"
     */
    var pushStatus: String = "",
    /**
     *内容在平台上的链接
     */
    var permalink: String? = null,
    /**
     *哔哩哔哩审核状态，"0" 为审核中
     */
    var bilibiliAuditStatus: String = "",
    /**
     *是否可以编辑
     */
    var enableEdite: Boolean = false,
    var createdTime: String = "",
    /**
     *审核记录
     */
    var auditLogs: ArrayList<PostAuditLogsEntity>? = null,
) : Serializable
