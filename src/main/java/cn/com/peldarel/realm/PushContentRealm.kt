package cn.com.peldarel.realm

import cn.com.peldarel.api.OauthInfoEntity
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * 编辑页保存的待发布内容（草稿），发布服务按 id 读出后上传资源并发布到所选账号
 */
open class PushContentRealm(
    /**
     * 草稿 id
     */
    @PrimaryKey
    var id: String = "",
    /**
     * 保存类型：0 草稿，1 待发布（发布成功后删除）
     */
    var postType: Int = 0,
    /**
     * 发布所在团队 id，个人工作台为 "false"
     */
    var teamId: String = "false",
    /**
     * 主题
     */
    var subjectContent: String = "",
    /**
     * 正文
     */
    var text: String = "",
    /**
     * 发布的账号；每个账号的定时发布日期 data（"yyyy/MM/dd" 或 "立即发布"）、时间 time（"HH:mm"）和时区 timeZone（如 "(+08:00) Asia/Shanghai"）
     */
    var platformInfo: RealmList<OauthInfoEntity> = RealmList(),
    /**
     * 定时发布，"开启" 为开启
     */
    var scheduleHint: String = "",
    /**
     * 选择的图片
     */
    var imagePaths: RealmList<ImagePathRealm> = RealmList(),
    /**
     * 选择的视频，时长（毫秒）和宽高
     */
    var videoPath: String = "",
    var videoDuration: Long = 0,
    var videoWidth: Int = 0,
    var videoHeight: Int = 0,
    /**
     * 视频的裁剪选区（毫秒，VideoClipActivity 所选，未裁剪时为空）和压缩质量（1 高，2 中，3 低，4 不压缩，0 未选）
     */
    var videoStartMs: String = "",
    var videoEndMs: String = "",
    var qualityType: Int = 0,
    /**
     * 内容类型，Facebook 短视频为 "reels"
     */
    var contentType: String = "",
    /**
     * 各平台的封面，本地路径或 http 地址
     */
    var cctvCover: String = "",
    var biliCover: String = "",
    var linkedCover: String = "",
    var douyinCover: String = "",
    var tiktokCover: String = "",
    /**
     * 哔哩哔哩：标题、分区、分区名称、投稿权限、标签、类型、来源说明和简介
     */
    var biliTitle: String = "",
    var biliClassify: String = "",
    var biliClassifyName: String = "",
    var biliPermission: String = "",
    var biliTag: String = "",
    var biliType: String = "",
    var biliSource: String = "",
    var biliDesc: String = "",
    /**
     * 央视频：分类、分类名称和标签
     */
    var cctvClassify: String = "",
    var cctvClassifyName: String = "",
    var cctvTag: String = "",
    /**
     * YouTube 标题和描述
     */
    var youtubeTitle: String = "",
    var youtubeDesc: String = "",
    /**
     * 地理位置
     */
    var poiId: String = "",
    var poiName: String = "",
    /**
     * TikTok：不允许合拍、评论、拼接，品牌内容，商业化品牌，谁可以观看，封面帧时间（毫秒）
     */
    var tiktokIsCanCooperate: Boolean = false,
    var tiktokIsCanComment: Boolean = false,
    var tiktokIsCanMontage: Boolean = false,
    var tiktokIsBrandContentCheck: Boolean = false,
    var tiktokIsBrandCheck: Boolean = false,
    var tiktokWhoWatch: String = "",
    var tiktokCoverTimestamp: Int = 3000,
) : RealmObject()
