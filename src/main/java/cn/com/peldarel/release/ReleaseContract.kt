/*
 * Splits the post editor into a view interface and a presenter. The activity exposes its text,
 * mode flags and edited post through ReleaseView, and the presenter keeps the draft: media,
 * accounts, team, topic, schedule, per-platform details and clip settings. onCreateView seeds that
 * draft from an edited post. getTeamList loads balance and teams together for the team switch.
 * send validates the draft, writes it as one PushContentRealm in a Realm transaction, hands its id
 * to IndexActivity.pushService and closes the screen.
 */
package cn.com.peldarel.release

import android.view.View
import cn.com.peldarel.PeldarelApplication
import cn.com.peldarel.R
import cn.com.peldarel.api.MineListDataEntity
import cn.com.peldarel.api.OauthInfoEntity
import cn.com.peldarel.api.PackageQuota
import cn.com.peldarel.api.PeldarelService
import cn.com.peldarel.api.TeamEntity
import cn.com.peldarel.api.TeamInfoEntity
import cn.com.peldarel.api.UserSummaryBalanceEntry
import cn.com.peldarel.event.BiLiInfoEventEntity
import cn.com.peldarel.event.CCTVInfoEventEntity
import cn.com.peldarel.event.LinkedInfoEventEntity
import cn.com.peldarel.event.ScheduleEventEntity
import cn.com.peldarel.event.TikTokInfoEventEntity
import cn.com.peldarel.event.YoutubeInfoEventEntity
import cn.com.peldarel.index.IndexActivity
import cn.com.peldarel.realm.ImagePathRealm
import cn.com.peldarel.realm.PushContentRealm
import cn.tortaren.www.frame.api.sendRequest
import cn.tortaren.www.frame.ui.contract.BaseContract
import cn.tortaren.www.frame.util.showToast
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import io.realm.Realm
import java.util.UUID

class ReleaseContract {

    interface ReleaseView : BaseContract.BaseView {
        /**
         * What the presenter reads from the screen; the activity itself is exposed for strings,
         * toasts and finish.
         */
        val mActivity: ReleaseActivity
        val mContent: String
        val isEdit: Boolean
        val isRePost: Boolean

        /**
         * 编辑、重新发布时原来的贴文
         */
        val mEditData: MineListDataEntity?

        /**
         * 团队列表取到后显示
         */
        fun showTeamList(teams: MutableList<TeamInfoEntity>)
    }

    /**
     * 编辑页：保存待发布内容并交给发布服务
     */
    class ReleasePresenter(val v: ReleaseView) : BaseContract.BasePresenter<ReleaseView>(v) {

        /**
         * 已选的图片或视频，最多 9 个
         */
        val mediaList = mutableListOf<LocalMedia>()

        /**
         * 已选的发布账号
         */
        val platformList = arrayListOf<OauthInfoEntity>()

        /**
         * 发布所在团队，个人为 "false"
         */
        var teamId = "false"
        var subject = ""
        /**
         * Null until a time is chosen; send() treats a schedule with an empty time as immediate.
         */
        var schedule: ScheduleEventEntity? = null

        /**
         * 各平台的发布信息，由对应的信息页返回
         */
        var youtubeInfo = YoutubeInfoEventEntity()
        var tiktokInfo = TikTokInfoEventEntity()
        var biliInfo = BiLiInfoEventEntity()
        var cctvInfo = CCTVInfoEventEntity()
        var linkedInfo = LinkedInfoEventEntity()

        /**
         * 视频裁剪页返回的选区（毫秒）和压缩质量
         */
        var videoStartMs = ""
        var videoEndMs = ""
        var qualityType = 0

        /**
         * For an edited or reposted post, copies its topic and team and rebuilds one account and
         * the media list from it; for a new post nothing changes.
         */
        override fun onCreateView() {
            v.mEditData?.let { data ->
                subject = data.topicTitle ?: ""
                // An empty or missing team id means personal, "false".
                teamId = data.teamId?.takeIf { it.isNotEmpty() } ?: "false"
                // The post's single account becomes the only chosen account; its type is
                // socialPlatform, else the oauth user's source, else empty.
                platformList.add(OauthInfoEntity(
                    data.socialAccountId ?: "", data.socialPlatform ?: data.oauthUser?.source ?: "",
                    data.oauthUser?.nickname ?: "", data.oauthUser?.username, data.oauthUser?.avatar ?: ""
                ))
                // Each URL becomes a media item with only path and mime type set, and all items
                // share the type given by contentType.
                data.resourcesUrl?.forEach { url ->
                    mediaList.add(LocalMedia().apply {
                        path = url
                        mimeType = if (data.contentType == "video") PictureMimeType.MIME_TYPE_VIDEO else PictureMimeType.MIME_TYPE_IMAGE
                    })
                }
            }
        }

        /**
         * 可切换的团队（含个人），额度来自服务端
         */
        fun getTeamList() {
            val service = v.getRequestInstance().create(PeldarelService::class.java)
            val teams = mutableListOf<TeamInfoEntity>()
            var personal: TeamInfoEntity? = null
            // The balance summary and the team list are both requested; the first handler sorts
            // each response by its type and keeps only successful ones.
            sendRequest(v.mActivity, false, {
                // The personal entry uses id "false", matching teamId's personal value, and takes
                // the quota named "POST", or an empty PackageQuota if none is found.
                when (it) {
                    is UserSummaryBalanceEntry -> if (it.succ) personal = TeamInfoEntity(
                        "false", v.mActivity.getString(R.string.single_workplace), PeldarelApplication.userInfoEntity.id ?: "",
                        false, it.data.firstOrNull { quota -> quota.name == "POST" } ?: PackageQuota(), false, disabled = false
                    )
                    is TeamEntity -> if (it.succ) teams.addAll(it.data)
                }
            }, {}, {
                // Personal comes first, then teams; if the balance response was not successful
                // there is no personal entry.
                v.showTeamList((listOfNotNull(personal) + teams).toMutableList())
            }, service.summaryBalance(), service.getTeamList())
        }

        /**
         * 检查后保存待发布内容，由发布服务上传资源并发布
         */
        fun send() {
            // Checks run in order, content first and then accounts, each stopping with a toast.
            if (v.mContent.isEmpty() && mediaList.isEmpty()) {
                showToast(v.mActivity, v.mActivity.getString(R.string.send_post_content_empty))
                return
            }
            if (platformList.isEmpty()) {
                showToast(v.mActivity, v.mActivity.getString(R.string.send_post_platform_choose_none))
                return
            }
            // An edit keeps the post's id when it has one; every other send, and an edit without
            // an id, gets a new UUID.
            val draftId = if (v.isEdit) v.mEditData?.id ?: UUID.randomUUID().toString() else UUID.randomUUID().toString()
            // A schedule counts only when its time is non-empty; otherwise each account is saved
            // with the "send immediately" label and an empty time and zone.
            val scheduled = !schedule?.time.isNullOrEmpty()
            // Everything is written in one transaction; copyToRealmOrUpdate overwrites a stored
            // record with the same primary key.
            Realm.getDefaultInstance().executeTransaction { realm ->
                realm.copyToRealmOrUpdate(PushContentRealm(draftId, 1, teamId, subject, v.mContent).apply {
                    platformList.forEach {
                        // Each account is copied into a new entity, so the stored list carries the
                        // schedule without changing platformList.
                        platformInfo.add(OauthInfoEntity(it.id, it.oauthType, it.nick, it.username, it.avatar, it.frozen, it.expired, openId = it.openId).apply {
                            data = if (scheduled) schedule!!.date else v.mActivity.getString(R.string.send_post_immediately)
                            time = if (scheduled) schedule!!.time else ""
                            timeZone = if (scheduled) schedule!!.timeZone else ""
                        })
                    }
                    scheduleHint = if (scheduled) "开启" else ""
                    youtubeTitle = youtubeInfo.title
                    youtubeDesc = youtubeInfo.desc
                    tiktokWhoWatch = tiktokInfo.whoWatch
                    tiktokCover = tiktokInfo.cover
                    tiktokCoverTimestamp = tiktokInfo.coverTimestamp
                    tiktokIsBrandCheck = tiktokInfo.isPromotion
                    biliClassify = biliInfo.classifyId
                    biliClassifyName = biliInfo.classifyName
                    cctvClassify = cctvInfo.classifyId
                    cctvClassifyName = cctvInfo.classifyName
                    cctvTag = cctvInfo.tag
                    cctvCover = cctvInfo.cover
                    linkedCover = linkedInfo.cover
                    mediaList.forEach {
                        // The video fields are written for each video, so with more than one video
                        // the last one's values are stored.
                        if (PictureMimeType.isHasVideo(it.mimeType)) {
                            videoPath = it.realPath ?: it.path
                            videoDuration = it.duration
                            videoWidth = it.width
                            videoHeight = it.height
                            videoStartMs = this@ReleasePresenter.videoStartMs
                            videoEndMs = this@ReleasePresenter.videoEndMs
                            qualityType = this@ReleasePresenter.qualityType
                        } else {
                            // An uploaded picture (an edited post's, or one from the library with its id and
                            // tags on the served fields) is an http path, which the service reads from cutPath.
                            val remote = PictureMimeType.isHasHttp(it.path)
                            // A remote picture counts as from the library only with a non-zero id;
                            // only then are its folder name and id stored and the flag set.
                            val fromLibrary = remote && it.id != 0L
                            imagePaths.add(ImagePathRealm(it.path ?: "", if (remote) it.path else it.cutPath ?: "", it.compressPath ?: "",
                                if (fromLibrary) it.parentFolderName ?: "" else "", if (fromLibrary) it.id.toString() else "", fromLibrary))
                        }
                    }
                })
            }
            // These statics are set before getSaveContent, which is handed only the two flags and
            // the draft id.
            IndexActivity.currSelectTeamId = teamId
            if (v.isEdit || v.isRePost) IndexActivity.tempMineListDataEntity = v.mEditData
            IndexActivity.pushService.getSaveContent(v.isRePost, v.isEdit, draftId)
            v.mActivity.finish()
        }

        override fun onClick(view: View?) {
        }
    }
}
