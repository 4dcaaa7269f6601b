package cn.com.peldarel.api

import io.reactivex.rxjava3.core.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PartMap
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * 应用服务端的接口；每个接口的路径与方法同名
 */
interface PeldarelService {

    /** 添加观察账号 */
    @POST("addObserveOauth")
    fun addObserveOauth(@Body parameter: AddObserveOauthParameter): Observable<EmptyEntity>

    /** 当前工作台授权的账号 */
    @POST("authAccountHeader")
    fun authAccountHeader(@Body parameter: AuthAccountHeaderParameter): Observable<AuthAccountHeaderEntity>

    /** 团队（teamId 为 "false" 时为个人）已授权的社交账号 */
    @GET("getAuthAccountList")
    fun getAuthAccountList(@Query("teamId") teamId: String): Observable<AuthAccountListEntity>

    /** 登录已有账号并绑定第三方账号 */
    @POST("bindAccountLogin")
    fun bindAccountLogin(@Body parameter: BindAccountLoginParameter): Observable<LoginEntity>

    /** 绑定领英主页 */
    @POST("bindLinkedInPages/{oauthUserId}")
    fun bindLinkedInPages(@Path("oauthUserId") oauthUserId: String, @Body pages: ArrayList<LinkedInPageInfo>): Observable<EmptyEntity>

    /** 取消收藏 */
    @POST("cancelCollect")
    fun cancelCollect(@Body parameter: CancelCollectParameter): Observable<EmptyEntity>

    /** 发布内容的文字审核 */
    @POST("censorPushContentText")
    fun censorPushContentText(@Body parameter: CensorPushContentTextParameter): Observable<CensorPushContentTextEntity>

    /** 修改头像 */
    @Multipart
    @POST("changePersonAvatar/{userId}")
    fun changePersonAvatar(@Path("userId") userId: String, @PartMap file: MutableMap<String, RequestBody>): Observable<LoginEntity>

    /** 修改昵称或公司 */
    @POST("changePersonInfo")
    fun changePersonInfo(@Body parameter: ChangePersonInfoParameter): Observable<LoginEntity>

    /** 新建日程笔记 */
    @POST("addCalendar")
    fun addCalendar(@Body parameter: CalendarParameter): Observable<EmptyEntity>

    /** 修改日程笔记 */
    @POST("updateCalendar/{id}")
    fun updateCalendar(@Path("id") id: String, @Body parameter: CalendarParameter): Observable<EmptyEntity>

    /** 检查新版本 */
    @GET("check")
    fun check(): Observable<CheckEntity>

    /** 是否可以一键发布 */
    @POST("checkOneClickRelease")
    fun checkOneClickRelease(@Body parameter: CheckOneClickReleaseParameter): Observable<CheckOneClickReleaseEntity>

    /** 注销账号 */
    @POST("deleteAccount")
    fun deleteAccount(@Body parameter: DeleteAccountParameter): Observable<EmptyEntity>

    /** 删除动态 */
    @POST("deleteMoment/{momentId}")
    fun deleteMoment(@Path("momentId") momentId: String): Observable<EmptyEntity>

    /** 删除观察账号 */
    @POST("deleteObserveOauth")
    fun deleteObserveOauth(@Body parameter: DeleteObserveOauthParameter): Observable<EmptyEntity>

    /** 删除我在某话题下的全部内容 */
    @POST("deletePushByTopic")
    fun deletePushByTopic(@Body parameter: DeletePushByTopicParameter): Observable<EmptyEntity>

    /** 修改已发布的内容 */
    @POST("editPushContent")
    fun editPushContent(@Body parameter: NewPushContentInfo, @HeaderMap headers: HashMap<String, String>): Observable<PushPostEntity>

    /** 兑换码兑换套餐 */
    @POST("exchangePackage")
    fun exchangePackage(@Body parameter: ExchangePackageParameter): Observable<ExchangePackageEntity>

    /** 忘记密码 */
    @POST("forget")
    fun forget(@Body parameter: ForgetParameter): Observable<EmptyEntity>

    /** 全部套餐 */
    @GET("getAllPackages")
    fun getAllPackages(): Observable<AllPackagesEntry>

    /** 应用状态 */
    @GET("getAppStatus")
    fun getAppStatus(): Observable<AppStatusEntity>

    /** 哔哩哔哩分区 */
    @GET("getBiliClassify")
    fun getBiliClassify(): Observable<BiliClassifyEntity>

    /** 央视频分类 */
    @GET("getCCTVCategory")
    fun getCCTVCategory(): Observable<CCTVClassifyEntity>

    /** 套餐兑换记录 */
    @GET("getExchangeRecords")
    fun getExchangeRecords(): Observable<UserPackagesEntity>

    /** Facebook 未读评论数 */
    @POST("getFacebookLatestCommentNum")
    fun getFacebookLatestCommentNum(@Body parameter: OauthCountParameter): Observable<FacebookLatestCommentNumEntity>

    /** 语言列表（无需登录） */
    @GET("getLanguageListNoToken")
    fun getLanguageListNoToken(): Observable<LanguageEntry>

    /** 领英未读评论数 */
    @POST("getLinkedInLatestCommentNum")
    fun getLinkedInLatestCommentNum(@Body parameter: OauthCountParameter): Observable<FacebookLatestCommentNumEntity>

    /** 领英主页列表 */
    @GET("getLinkedInPages/{oauthUserId}")
    fun getLinkedInPages(@Path("oauthUserId") oauthUserId: String): Observable<LinkedInPagesEntity>

    /** 开通的模块 */
    @GET("getModuleCompetence")
    fun getModuleCompetence(): Observable<ModuleCompetenceEntry>

    /** 我的收藏 */
    @POST("getMyCollectionList")
    fun getMyCollectionList(@Body parameter: MyAttentionParameter): Observable<CollectionListEntry>

    /** 待我审核的内容 */
    @POST("getReviewList")
    fun getReviewList(@Body parameter: ReviewListParameter): Observable<MineListByTopicEntity>

    /** 一条审核消息所指的内容 */
    @POST("getReviewPostList")
    fun getReviewPostList(@Body parameter: ReviewPostListParameter): Observable<MineListEntity>

    /** 团队及个人的社媒账号 */
    @GET("getTeamAndSingleAccount")
    fun getTeamAndSingleAccount(): Observable<TeamWithSocialAccountEntity>

    /** 我所在的团队及其贴文额度 */
    @GET("getTeamList")
    fun getTeamList(): Observable<TeamEntity>

    /** 团队成员及其平台 */
    @GET("getTeamMemberParamData")
    fun getTeamMemberParamData(): Observable<TeamMemberParamDataEntity>

    /** 用户信息与权限 */
    @GET("getUserCompetence")
    fun getUserCompetence(@Query("mode") mode: String? = null): Observable<UserCompetenceEntry>

    /** 微博未读评论数 */
    @POST("getWeiboLatestCommentNum")
    fun getWeiboLatestCommentNum(@Body parameter: OauthCountParameter): Observable<FacebookLatestCommentNumEntity>

    /** 工作台列表 */
    @GET("getWorkplaceList")
    fun getWorkplaceList(): Observable<WorkplaceListEntity>

    /** WebSocket 令牌 */
    @POST("getWsToken")
    fun getWsToken(@Body parameter: WsTokenParameter): Observable<WsTokenEntity>

    /** YouTube 评论所在的帖子 */
    @POST("getYouTubeCommentPosts")
    fun getYouTubeCommentPosts(@Body parameter: YouTubeCommentPostsParameter): Observable<YouTubeCommentPostsEntry>

    /** 动态的评论 */
    @POST("groupCommentList")
    fun groupCommentList(@Body parameter: GroupCommentListParameter): Observable<GroupCommentEntity>

    /** 删除评论 */
    @POST("groupDeleteComment")
    fun groupDeleteComment(@Body parameter: GroupDeleteCommentParameter): Observable<EmptyEntity>

    /** 取消点赞 */
    @POST("groupDisLike")
    fun groupDisLike(@Body parameter: GroupDoLikeParameter): Observable<EmptyEntity>

    /** 点赞 */
    @POST("groupDoLike")
    fun groupDoLike(@Body parameter: GroupDoLikeParameter): Observable<EmptyEntity>

    /** 群组的文件 */
    @GET("groupFileList/{groupId}")
    fun groupFileList(@Path("groupId") groupId: String): Observable<GroupFileListEntity>

    /** 邀请加入群组的链接（管理员） */
    @POST("inviteGroup/{groupId}")
    fun inviteGroup(@Path("groupId") groupId: String): Observable<GroupInviteEntity>

    /** 群组的动态 */
    @POST("momentList")
    fun momentList(@Body parameter: MomentListParameter): Observable<MomentListEntity>

    /** 在群组里发布动态 */
    @POST("sendMoment/{groupId}")
    fun sendMoment(@Path("groupId") groupId: String, @Body parameter: SendMomentParameter): Observable<EmptyEntity>

    /** 删除贴文 */
    @POST("deletePushContent/{id}")
    fun deletePushContent(@Path("id") id: String): Observable<EmptyEntity>

    /** 取消发布（待审核或定时的贴文） */
    @POST("cancelPushContent/{id}")
    fun cancelPushContent(@Path("id") id: String): Observable<EmptyEntity>

    /** 音频播放记录 */
    @POST("getPlayStateList")
    fun getPlayStateList(): Observable<AudioPlayStateListEntry>

    /** 记录音频播放到的位置 */
    @POST("recordPlayState")
    fun recordPlayState(@Body parameter: RecordPlayStateParameter): Observable<AlbumInfoEntry>

    /** 音频是否仍可播放、下载 */
    @POST("checkChannelItemState")
    fun checkChannelItemState(@Body parameter: ChannelItemStateParameter): Observable<EmptyEntity>

    /** 一条音频的详情，带收藏状态和播放位置 */
    @POST("getChannelItemInfo")
    fun getChannelItemInfo(@Body parameter: ChannelItemStateParameter): Observable<AlbumInfoEntry>

    /** 收藏音频 */
    @POST("collect")
    fun collect(@Body parameter: CollectParameter): Observable<EmptyEntity>

    /** 全部专辑，带关注状态 */
    @POST("getAlbumList")
    fun getAlbumList(): Observable<AlbumListEntry>

    /** 我关注的专辑 */
    @POST("getAttentionAlbumList")
    fun getAttentionAlbumList(@Body parameter: MyAttentionParameter): Observable<AlbumListEntry>

    /** 关注专辑的最新节目 */
    @POST("getAttentionAudioList")
    fun getAttentionAudioList(@Body parameter: MyAttentionParameter): Observable<AudioListEntry>

    /** 专辑详情 */
    @POST("getAlbumInfo")
    fun getAlbumInfo(@Body parameter: AlbumParameter): Observable<AlbumDetailEntry>

    /** 专辑的节目，每页 10 条 */
    @POST("getSingleAlbumAudioList")
    fun getSingleAlbumAudioList(@Body parameter: SingleAlbumAudioParameter): Observable<SingleAlbumAudioEntry>

    /** 关注专辑 */
    @POST("attentionAlbum")
    fun attentionAlbum(@Body parameter: AlbumParameter): Observable<EmptyEntity>

    /** 取消关注专辑 */
    @POST("cancelAttentionAlbum")
    fun cancelAttentionAlbum(@Body parameter: AlbumParameter): Observable<EmptyEntity>

    /** 直播列表（全部或某位主播的） */
    @POST("getLiveList")
    fun getLiveList(@Body parameter: LiveListParameter): Observable<LiveListEntry>

    /** 主播的直播主页 */
    @POST("getLiveHomepage")
    fun getLiveHomepage(@Body parameter: LiveListParameter): Observable<LiveHomepageEntry>

    /** 直播主页的分享链接前缀 */
    @POST("getLiveShareUrl")
    fun getLiveShareUrl(): Observable<ShareUrlEntry>

    /** 账号密码登录 */
    @POST("login")
    fun login(@Body parameter: LoginParameter): Observable<LoginEntity>

    /** 退出登录 */
    @POST("loginOut")
    fun loginOut(@Body parameter: LoginOutParameter): Observable<EmptyEntity>

    /** 我提交审核的内容 */
    @POST("mineExamineList")
    fun mineExamineList(@Body parameter: MineExamineParameter): Observable<MineListEntity>

    /** 我提交审核的内容，按话题 */
    @POST("mineExamineListByTopic")
    fun mineExamineListByTopic(@Body parameter: MineExamineByTopicParameter): Observable<MineListByTopicEntity>

    /** 我发布的内容 */
    @POST("mineSendList")
    fun mineSendList(@Body parameter: MineSendParameter): Observable<MineListEntity>

    /** 我发布的内容，按话题 */
    @POST("mineSendListByTopic")
    fun mineSendListByTopic(@Body parameter: MineSendByTopicParameter): Observable<MineListByTopicEntity>

    /** 以平台账号授权（VK 之外的平台），返回授权的账号 */
    @POST("oauthPlatform")
    fun oauthPlatform(@Body parameter: OauthPlatformParameter): Observable<OauthPlatformEntity>

    /** 授权 VK 账号及社区 */
    @POST("oauthVKApp")
    fun oauthVKApp(@Body parameter: OauthVkAppParameter): Observable<OauthVKAppInfo>

    /** 观察账号列表 */
    @POST("observeOauthList")
    fun observeOauthList(@Body parameter: ObserveOauthListParameter): Observable<OauthUserListEntity>

    /** 审核通过 */
    @POST("passReview")
    fun passReview(@Body parameter: ReviewParameter, @HeaderMap headers: HashMap<String, String> = HashMap()): Observable<EmptyEntity>

    /** 回复评论 */
    @POST("postComment")
    fun postComment(@Body parameter: PostCommentParameter): Observable<EmptyEntity>

    /** 评论列表（Facebook、领英、微博） */
    @POST("getCommentList")
    fun getCommentList(@Body parameter: CommentListParameter): Observable<CommentListEntity>

    /** YouTube 评论列表 */
    @POST("getYouTubeCommentList")
    fun getYouTubeCommentList(@Body parameter: CommentListParameter): Observable<YouTubeCommentListEntity>

    /** 评论及其回复 */
    @POST("getCommentDetail")
    fun getCommentDetail(@Body parameter: CommentIdParameter): Observable<CommentListEntity>

    /** YouTube 评论及其回复 */
    @POST("getYouTubeCommentDetail")
    fun getYouTubeCommentDetail(@Body parameter: CommentIdParameter): Observable<YouTubeCommentListEntity>

    /** 标记评论已处理，可批量 */
    @POST("dealComment")
    fun dealComment(@Body parameter: DealCommentParameter): Observable<EmptyEntity>

    /** 评论点赞 */
    @POST("praiseComment")
    fun praiseComment(@Body parameter: CommentIdParameter): Observable<EmptyEntity>

    /** 取消评论点赞 */
    @POST("cancelPraiseComment")
    fun cancelPraiseComment(@Body parameter: CommentIdParameter): Observable<EmptyEntity>

    /** 隐藏评论 */
    @POST("goneComment")
    fun goneComment(@Body parameter: CommentIdParameter): Observable<EmptyEntity>

    /** 删除评论 */
    @POST("deleteComment")
    fun deleteComment(@Body parameter: CommentIdParameter): Observable<EmptyEntity>

    /** 评论动态或回复动态的评论 */
    @POST("groupComment")
    fun groupComment(@Body parameter: GroupCommentParameter): Observable<GroupCommentInfoEntity>

    /** 定时发布前的准备 */
    @POST("publishPushContentPrepare")
    fun publishPushContentPrepare(@Body parameter: PublishPushContentPrepareParameter): Observable<EmptyEntity>

    /** 发布内容 */
    @POST("pushContent")
    fun pushContent(@Body parameter: NewPushContentParameter): Observable<PushPostEntity>

    /** 创建话题 */
    @POST("pushTopic")
    fun pushTopic(@Query("userKey") userKey: String, @Body parameter: PushTopicParameter): Observable<PushTopicEntity>

    /** 我的群组 */
    @GET("queryMyGroups")
    fun queryMyGroups(): Observable<GroupListEntity>

    /** 审核拒绝 */
    @POST("refuseReview")
    fun refuseReview(@Body parameter: ReviewParameter, @HeaderMap headers: HashMap<String, String> = HashMap()): Observable<EmptyEntity>

    /** 重发注册激活邮件 */
    @POST("sendActivateEmail")
    fun sendActivateEmail(@Body parameter: ForgetParameter): Observable<EmptyEntity>

    /** 注册 */
    @POST("register")
    fun register(@Body parameter: RegisterParameter): Observable<RegisterEntity>

    /** 释放发布额度锁 */
    @POST("releasePushContentQuotaLock")
    fun releasePushContentQuotaLock(@Body parameter: ReleasePushContentQuotaLock): Observable<EmptyEntity>

    /** 发送短信验证码 */
    @POST("sendSmsCode")
    fun sendSmsCode(@Body parameter: SendSmsCodeParameter): Observable<SendSmsCodeEntity>

    /** 设置默认工作台 */
    @POST("setDefaultTeam")
    fun setDefaultTeam(@Body parameter: SetDefaultTeamParameter): Observable<EmptyEntity>

    /** 用短信验证码重置密码 */
    @POST("smsResetPassword")
    fun smsResetPassword(@Body parameter: SmsResetPasswordParameter): Observable<EmptyEntity>

    /** 套餐余量 */
    @GET("summaryBalance")
    fun summaryBalance(): Observable<UserSummaryBalanceEntry>

    /** 解冻账号 */
    @POST("unfreezeAccount/{oauthUserId}")
    fun unfreezeAccount(@Path("oauthUserId") oauthUserId: String): Observable<EmptyEntity>

    /** 上传图片或视频 */
    @Multipart
    @POST("uploadMedia")
    fun uploadMedia(@Query("userId") userId: String?, @PartMap file: Map<String, @JvmSuppressWildcards RequestBody>): Observable<UploadEntity>

    /** 图片广场：按页列出，可按标签搜索 */
    @POST("getPicSquareList")
    fun getPicSquareList(@Body parameter: PicSquareListParameter): Observable<PicSquareListEntity>

    /** 上传图片广场的资源 */
    @POST("uploadPicSquareResource")
    fun uploadPicSquareResource(@Body parameter: UploadPicSquareResourceParameter): Observable<UploadPicSquareResourceEntity>

    /** 校验短信验证码 */
    @POST("verifyCode")
    fun verifyCode(@Body parameter: VerifyCodeParameter): Observable<SendSmsCodeEntity>

    /** 回报 VK 发布结果 */
    @POST("vkPostStatus")
    fun vkPostStatus(@Body parameter: VKPostStatusParameter, @Query("errorCode") errorCode: Int): Observable<EmptyEntity>

    // --- 数据分析（一个账号、一个时间段；观测账号 isObserve 为 true） ---

    /** 数据分析页的账号 */
    @POST("getOauthChartInfo")
    fun getOauthChartInfo(@Body parameter: OauthChartParameter): Observable<OauthChartInfoEntity>

    /** 概览：各指标在时间段内的值与环比 */
    @POST("getChartAggregation")
    fun getChartAggregation(@Body parameter: OauthChartParameter): Observable<ChartEntity>

    /** 折线图：各指标逐日的值 */
    @POST("getChartLine")
    fun getChartLine(@Body parameter: OauthChartParameter): Observable<ChartEntity>

    /** 柱状图、饼图和排行：各分类的值与占比 */
    @POST("getChartBar")
    fun getChartBar(@Body parameter: OauthChartParameter): Observable<ChartEntity>

    /** 分组柱状图：各组内各分类的值与占比 */
    @POST("getChartGroupBar")
    fun getChartGroupBar(@Body parameter: OauthChartParameter): Observable<ChartEntity>

    /** 各指标最高的帖子 */
    @POST("getChartHotPost")
    fun getChartHotPost(@Body parameter: OauthChartParameter): Observable<HotPostEntity>

    /** 热门帖子：互动量最高的几条 */
    @POST("getChartHotPostList")
    fun getChartHotPostList(@Body parameter: OauthChartParameter): Observable<ChartPostListEntity>

    /** 时间段内的帖子，新的在前 */
    @POST("getChartPostList")
    fun getChartPostList(@Body parameter: OauthChartParameter): Observable<ChartPostListEntity>
}
