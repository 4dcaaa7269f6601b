/*
 * Runs the post-editing screen: the text field, topic, media grid, account chips, team switch and
 * time picker all write into the presenter, which owns the draft and does the sending. Child
 * screens report back in two ways. Account, picture-library, clip and Bilibili results arrive
 * through onActivityResult, while topic, schedule and per-platform details arrive as EventBus
 * events, which is why registration in onCreate and unregistration in onDestroy bracket the
 * screen's life. After every change to accounts or media, the screen redraws the chips with
 * changePlatformMaxLines or the grid with refreshMedia, then recomputes the send button's look.
 * Review marks for pictures live in a list on IndexActivity.pushService that is kept the same
 * length and order as the media list.
 */
package cn.com.peldarel.release

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.peldarel.PeldarelBaseActivity
import cn.com.peldarel.R
import cn.com.peldarel.api.MineListDataEntity
import cn.com.peldarel.api.OauthInfoEntity
import cn.com.peldarel.api.TeamInfoEntity
import cn.com.peldarel.constant.CCTV_CLASSIFY_CODE
import cn.com.peldarel.constant.CHOOSE_PLATFORM_CODE
import cn.com.peldarel.constant.PIC_SQUARE_SELECT
import cn.com.peldarel.constant.workplaceId
import cn.com.peldarel.event.BiLiInfoEventEntity
import cn.com.peldarel.event.CCTVInfoEventEntity
import cn.com.peldarel.event.LinkedInfoEventEntity
import cn.com.peldarel.event.ScheduleEventEntity
import cn.com.peldarel.event.SubjectEventEntity
import cn.com.peldarel.event.TikTokInfoEventEntity
import cn.com.peldarel.event.YoutubeInfoEventEntity
import cn.com.peldarel.index.IndexActivity
import cn.com.peldarel.platform.PlatformActivity
import cn.com.peldarel.release.adapter.PlatformAdapter
import cn.com.peldarel.release.bili.BiLiClassifyActivity
import cn.com.peldarel.release.cctv.CompleteCCTVInfoActivity
import cn.com.peldarel.release.linked.CompleteLinkedInfoActivity
import cn.com.peldarel.release.pic.PictureListActivity
import cn.com.peldarel.release.tiktok.CompleteTikTokInfoActivity
import cn.com.peldarel.release.youtube.CompleteYoutubeInfoActivity
import cn.com.peldarel.release.adapter.ReleaseActivityAdapter
import cn.com.peldarel.release.adapter.TeamOrSingleTypeAdapter
import cn.com.peldarel.release.subject.EditSubjectActivity
import cn.com.peldarel.release.time.ChooseTimeActivity
import cn.com.peldarel.utils.getDeviceTimeZone
import cn.com.peldarel.videocompressor.VideoClipActivity
import cn.com.peldarel.widget.FlowLayout
import cn.tortaren.www.frame.ui.adapter.BaseRecyclerViewAdapter
import cn.tortaren.www.frame.util.chooseImageOrVideoToPhoto
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Retrofit
import java.util.TimeZone

/**
 * 编辑发布：正文、话题、图片或视频、发布账号、团队或个人、发布时间；编辑和重新发布时带入原贴文
 */
class ReleaseActivity : PeldarelBaseActivity<ReleaseContract.ReleasePresenter, ReleaseContract.ReleaseView>(),
    ReleaseContract.ReleaseView {

    override val mActivity: ReleaseActivity get() = this
    /**
     * Read from the field on every access and trimmed, so text made only of spaces counts as empty
     * for the send checks.
     */
    override val mContent: String get() = findViewById<AppCompatEditText>(R.id.contentET).text.toString().trim()
    /**
     * The intent extras are read lazily on first use; isEdit and isRePost both default to false,
     * which means a new post.
     */
    override val isEdit by lazy { intent.getBooleanExtra("isEdit", false) }
    override val isRePost by lazy { intent.getBooleanExtra("isRePost", false) }
    /**
     * Null for a new post; for edit and repost it is the post the presenter copies topic, team,
     * account and media from.
     */
    override val mEditData by lazy { intent.getSerializableExtra("data") as MineListDataEntity? }

    /**
     * Lazy so it is built after the presenter exists; it is given the presenter's media list
     * itself, so adding to mPresenter.mediaList and notifying is how the grid changes.
     */
    private val mediaAdapter by lazy { ReleaseActivityAdapter(mPresenter.mediaList, this) }

    /**
     * 账号标签最多显示的行数，超出时显示"更多"
     */
    private var platformMaxLines = 3

    override fun getPresenterInstance() = ReleaseContract.ReleasePresenter(this)

    override fun getRequestInstance(): Retrofit = getRetrofit()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(getString(R.string.send_post_title))
        // A new post starts in the currently selected workplace, or personal ("false") when none
        // is selected; edits and reposts leave teamId as the presenter takes it from the post.
        if (!isEdit && !isRePost) mPresenter.teamId = workplaceId.ifEmpty { "false" }
        setLayoutId(R.layout.activity_release)
        // Registers for the topic, schedule and platform-detail events handled by the @Subscribe
        // methods below; onDestroy unregisters.
        EventBus.getDefault().register(this)
        findViewById<AppCompatEditText>(R.id.contentET).apply {
            setText(mEditData?.content ?: "")
            // Each edit re-evaluates the send button so its look tracks the text.
            doAfterTextChanged { setSendViewIsEnabled() }
        }
        findViewById<AppCompatTextView>(R.id.subjectView).text = mPresenter.subject
        findViewById<RecyclerView>(R.id.mediaRV).apply {
            layoutManager = GridLayoutManager(this@ReleaseActivity, 3)
            adapter = mediaAdapter
        }
        mediaAdapter.setOnItemClickListener(object : BaseRecyclerViewAdapter.ItemClickListener {
            override fun onClick(holder: BaseRecyclerViewAdapter.BaseViewHolder, position: Int) {
                // Only a click at the position equal to the media count, one past the last item,
                // opens the picker; clicks on existing items are ignored here.
                if (position == mPresenter.mediaList.size) chooseMedia()
            }
        })
        findViewById<AppCompatTextView>(R.id.subjectView).setOnClickListener {
            startActivity(Intent(this, EditSubjectActivity::class.java).putExtra("hint", mPresenter.subject))
        }
        findViewById<AppCompatTextView>(R.id.teamView).setOnClickListener { mPresenter.getTeamList() }
        findViewById<AppCompatTextView>(R.id.timeView).setOnClickListener {
            // From now, in the device's zone written as the zone list writes it, "(+08:00) Asia/Shanghai".
            val zone = getDeviceTimeZone()
            // The device offset, such as "+0800", is split after three characters into "+08" and
            // "00", giving "(+08:00)", followed by the default zone id.
            startActivity(Intent(this, ChooseTimeActivity::class.java).putExtra("time", System.currentTimeMillis())
                .putExtra("timeZone", "(${zone.substring(0, 3)}:${zone.substring(3)}) ${TimeZone.getDefault().id}"))
        }
        findViewById<AppCompatTextView>(R.id.sendView).setOnClickListener { mPresenter.send() }
        // The library screen receives the current selection and returns the whole new selection
        // under PIC_SQUARE_SELECT, handled in onActivityResult.
        findViewById<AppCompatTextView>(R.id.picLibraryView).setOnClickListener {
            startActivityForResult(Intent(this, PictureListActivity::class.java)
                .putExtra("select", ArrayList(mPresenter.mediaList)), PIC_SQUARE_SELECT)
        }
        // Looked up at click time rather than once, so each info screen gets whichever video is in
        // the list now; null when only pictures are chosen.
        val video = { mPresenter.mediaList.firstOrNull { PictureMimeType.isHasVideo(it.mimeType) } }
        findViewById<AppCompatTextView>(R.id.youtubeInfoView).setOnClickListener {
            startActivity(Intent(this, CompleteYoutubeInfoActivity::class.java).putExtra("data", mPresenter.youtubeInfo))
        }
        findViewById<AppCompatTextView>(R.id.tiktokInfoView).setOnClickListener {
            // The video path prefers realPath and falls back to path; with no video the path is
            // null and the duration 0. TikTok gets the duration as an Int, while the CCTV and
            // LinkedIn screens get a Long.
            startActivity(Intent(this, CompleteTikTokInfoActivity::class.java).putExtra("data", mPresenter.tiktokInfo)
                .putExtra("videoPath", video()?.realPath ?: video()?.path).putExtra("saveVideoDuration", video()?.duration?.toInt() ?: 0))
        }
        findViewById<AppCompatTextView>(R.id.biliInfoView).setOnClickListener {
            // This screen answers with a result instead of an event; onActivityResult matches it
            // by CCTV_CLASSIFY_CODE.
            startActivityForResult(Intent(this, BiLiClassifyActivity::class.java).putExtra("data", mPresenter.biliInfo), CCTV_CLASSIFY_CODE)
        }
        findViewById<AppCompatTextView>(R.id.cctvInfoView).setOnClickListener {
            startActivity(Intent(this, CompleteCCTVInfoActivity::class.java).putExtra("data", mPresenter.cctvInfo)
                .putExtra("videoPath", video()?.realPath ?: video()?.path).putExtra("duration", video()?.duration ?: 0L))
        }
        findViewById<AppCompatTextView>(R.id.linkedInfoView).setOnClickListener {
            startActivity(Intent(this, CompleteLinkedInfoActivity::class.java).putExtra("data", mPresenter.linkedInfo)
                .putExtra("videoPath", video()?.realPath ?: video()?.path).putExtra("duration", video()?.duration ?: 0L))
        }
        // Initial draw of the chips, info rows, media grid, review marks and send button.
        changePlatformMaxLines(platformMaxLines)
        refreshMedia()
    }

    override fun onDestroy() {
        // Balances the register call in onCreate.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * 审查结果与所选图片一一对应，新加的图片记为未审查（0）
     */
    private fun refreshMedia() {
        val marks = IndexActivity.pushService.examineErrorImgPositionList
        // Keeps the shared marks index-aligned with mediaList: with three pictures, marks [1]
        // become [1, 0, 0]; with one picture, marks [1, 2] become [1].
        while (marks.size < mPresenter.mediaList.size) marks.add(0)
        while (marks.size > mPresenter.mediaList.size) marks.removeAt(marks.size - 1)
        // Redraws the whole grid and re-evaluates the send button, since the media count affects
        // both.
        mediaAdapter.notifyDataSetChanged()
        setSendViewIsEnabled()
    }

    private fun chooseMedia() {
        // Asks for at most the free slots, 9 minus the current count.
        chooseImageOrVideoToPhoto(
            PictureMimeType.ofAll(), 9 - mPresenter.mediaList.size, 1, isCamera = false
        ) {
            // Trimmed again to the free slots so the list stays at nine or fewer whatever the
            // picker returns.
            val added = it.take(9 - mPresenter.mediaList.size)
            mPresenter.mediaList.addAll(added)
            refreshMedia()
            // Only the first video among the newly added items goes to the clip screen.
            added.firstOrNull { media -> PictureMimeType.isHasVideo(media.mimeType) }?.let { video -> clipVideo(video) }
        }
    }

    /**
     * 选了视频时打开裁剪页；返回的选区和压缩质量随视频发布，未返回时不裁剪
     */
    private fun clipVideo(video: LocalMedia) {
        // Clears the earlier clip range and quality first, so if the clip screen closes without a
        // result the video goes out untrimmed with quality 0.
        mPresenter.videoStartMs = ""
        mPresenter.videoEndMs = ""
        mPresenter.qualityType = 0
        // The answer arrives in onActivityResult with VIDEO_TRIM_REQUEST_CODE as both request and
        // result code.
        startActivityForResult(Intent(this, VideoClipActivity::class.java).putExtra("video_path", video.realPath ?: video.path)
            .putExtra("video_duration", video.duration).putExtra("video_width", video.width).putExtra("video_height", video.height),
            VideoClipActivity.VIDEO_TRIM_REQUEST_CODE)
    }

    private fun choosePlatform() {
        startActivityForResult(Intent(this, PlatformActivity::class.java).apply {
            putExtra("completeCCTVInfo", mPresenter.cctvInfo)
            // The picker takes a CCTV account only with a title (the topic) and a description (the text).
            putExtra("cctvTitle", mPresenter.subject)
            putExtra("cctvDesc", mContent)
            // Tells the picker whether any video is chosen, judged by mime type over the whole
            // media list.
            putExtra("isHaveVideo", mPresenter.mediaList.any { PictureMimeType.isHasVideo(it.mimeType) })
            putExtra("isEdit", isEdit)
            putExtra("teamId", mPresenter.teamId)
            // The current accounts and team go along; the picker's answer replaces both in
            // onActivityResult.
            putExtra("data", mPresenter.platformList)
        }, CHOOSE_PLATFORM_CODE)
    }

    /**
     * 有账号且有正文或图片、视频时发布按钮显示为可用；不可用时点击提示缺少的内容
     */
    fun setSendViewIsEnabled() {
        // Only the alpha changes, and the button stays clickable so send() can toast whatever is
        // missing. For example, one account with empty text and no media gives 0.5.
        findViewById<AppCompatTextView>(R.id.sendView).alpha =
            if (mPresenter.platformList.isNotEmpty() && (mContent.isNotEmpty() || mPresenter.mediaList.isNotEmpty())) 1f else 0.5f
    }

    /**
     * 重建账号标签；超过 [maxLines] 行（每行约两个）时其余折叠为"更多"
     */
    fun changePlatformMaxLines(maxLines: Int) {
        platformMaxLines = maxLines
        // Two chips per line: with the default 3 lines up to 6 accounts show. With 8 accounts, 6
        // are shown and a "more" chip carries the remaining 2.
        val shown = mPresenter.platformList.take(maxLines * 2)
        val chips = ArrayList<OauthInfoEntity>(shown)
        if (mPresenter.platformList.size > shown.size) {
            chips.add(OauthInfoEntity("moreCount", nick = getString(R.string.send_post_more_platform, mPresenter.platformList.size - shown.size)))
        }
        // The add chip always comes last and opens the account picker through onPlatform.
        chips.add(OauthInfoEntity("localAddPlatform"))
        // Each platform that needs more information gets its row while one of its accounts is chosen;
        // CCTV's always, since the account picker takes a CCTV account only with its category filled.
        val types = mPresenter.platformList.map { it.oauthType }.toSet() + "YANGSHIPIN"
        // Each info row is paired with the oauthType string that turns it on; rows whose type is
        // absent are GONE, so they take no space.
        mapOf(R.id.youtubeInfoView to "GOOGLE", R.id.tiktokInfoView to "TIKTOK", R.id.biliInfoView to "BILIBILI",
            R.id.cctvInfoView to "YANGSHIPIN", R.id.linkedInfoView to "LINKEDIN").forEach { (id, type) ->
            findViewById<View>(id).visibility = if (type in types) View.VISIBLE else View.GONE
        }
        // A new adapter is built on each call, so the chips reflect platformList as it is at this
        // moment.
        findViewById<FlowLayout>(R.id.platformFL).adapter = PlatformAdapter(chips, this).apply {
            setOnItemClickListener(object : PlatformAdapter.ItemClickListener {
                override fun onPlatform() = choosePlatform()
                // Expands to every account. Half of Int.MAX_VALUE keeps maxLines * 2 at
                // Int.MAX_VALUE - 1 instead of overflowing to a negative count, and because the
                // value is saved in platformMaxLines, later redraws stay expanded.
                override fun onMore() = changePlatformMaxLines(Int.MAX_VALUE / 2)
            })
        }
    }

    override fun showTeamList(teams: MutableList<TeamInfoEntity>) {
        findViewById<RecyclerView>(R.id.teamRV).apply {
            visibility = View.VISIBLE
            layoutManager = LinearLayoutManager(this@ReleaseActivity)
            // The list is rebuilt on each call with the presenter's teamId so the current team can
            // be marked; choosing a team hides it again.
            adapter = TeamOrSingleTypeAdapter(this@ReleaseActivity, teams, mPresenter.teamId).apply {
                setOnItemClickListener(object : BaseRecyclerViewAdapter.ItemClickListener {
                    override fun onClick(holder: BaseRecyclerViewAdapter.BaseViewHolder, position: Int) {
                        // Teams whose isSelect is false ignore the click.
                        if (!teams[position].isSelect) return
                        // Accounts belong to one team, so a new team starts with none chosen.
                        if (mPresenter.teamId != teams[position].id) mPresenter.platformList.clear()
                        // Choosing the same team again keeps the chosen accounts; either way the
                        // chips and button are redrawn.
                        mPresenter.teamId = teams[position].id
                        this@ReleaseActivity.findViewById<AppCompatTextView>(R.id.teamView).text = teams[position].teamName
                        visibility = View.GONE
                        changePlatformMaxLines(platformMaxLines)
                        setSendViewIsEnabled()
                    }
                })
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Each branch needs the result code to equal its request code and non-null data; any other
        // result changes nothing.
        if (requestCode == CHOOSE_PLATFORM_CODE && resultCode == CHOOSE_PLATFORM_CODE && data != null) {
            mPresenter.platformList.clear()
            mPresenter.platformList.addAll(data.getSerializableExtra("data") as ArrayList<OauthInfoEntity>)
            // Keeps the current team if the picker returns no teamId.
            mPresenter.teamId = data.getStringExtra("teamId") ?: mPresenter.teamId
            changePlatformMaxLines(platformMaxLines)
            setSendViewIsEnabled()
        } else if (requestCode == CCTV_CLASSIFY_CODE && resultCode == CCTV_CLASSIFY_CODE && data != null) {
            // The stored name joins parent and child with a dash, so parentName "Game" and name
            // "Mobile" give "Game-Mobile"; parentPosition is -1 when absent.
            mPresenter.biliInfo = BiLiInfoEventEntity(data.getStringExtra("id") ?: "",
                "${data.getStringExtra("parentName")}-${data.getStringExtra("name")}", data.getIntExtra("parentPosition", -1))
            findViewById<AppCompatTextView>(R.id.biliInfoView).text = mPresenter.biliInfo.classifyName
        } else if (requestCode == PIC_SQUARE_SELECT && resultCode == PIC_SQUARE_SELECT && data != null) {
            // Review marks follow their pictures; pictures new to the list start unreviewed.
            val marks = IndexActivity.pushService.examineErrorImgPositionList
            // Marks are keyed by media path before the list is replaced. Old [a, b] with marks [0,
            // 2] and new [b, c] give [2, 0].
            val oldMarks = mPresenter.mediaList.map { it.path }.zip(marks).toMap()
            mPresenter.mediaList.clear()
            // Capped at nine, like the grid.
            mPresenter.mediaList.addAll((data.getSerializableExtra("select") as ArrayList<LocalMedia>).take(9))
            marks.clear()
            // Rebuilt in the new order so marks stay aligned; refreshMedia then only redraws.
            mPresenter.mediaList.forEach { marks.add(oldMarks[it.path] ?: 0) }
            refreshMedia()
        } else if (requestCode == VideoClipActivity.VIDEO_TRIM_REQUEST_CODE && resultCode == VideoClipActivity.VIDEO_TRIM_REQUEST_CODE && data != null) {
            // Missing extras fall back to the same empty range and quality 0 that clipVideo set.
            mPresenter.videoStartMs = data.getStringExtra("videoStartMs") ?: ""
            mPresenter.videoEndMs = data.getStringExtra("videoEndMs") ?: ""
            mPresenter.qualityType = data.getIntExtra("qualityType", 0)
        }
    }

    /**
     * Posted by the info screens and delivered on the main thread, so views are updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onYoutubeInfo(event: YoutubeInfoEventEntity) {
        mPresenter.youtubeInfo = event
        findViewById<AppCompatTextView>(R.id.youtubeInfoView).text = event.title
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTikTokInfo(event: TikTokInfoEventEntity) {
        // TikTok and LinkedIn details are only stored; their rows keep their label.
        mPresenter.tiktokInfo = event
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCCTVInfo(event: CCTVInfoEventEntity) {
        mPresenter.cctvInfo = event
        findViewById<AppCompatTextView>(R.id.cctvInfoView).text = event.classifyName
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLinkedInfo(event: LinkedInfoEventEntity) {
        mPresenter.linkedInfo = event
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSubject(event: SubjectEventEntity) {
        mPresenter.subject = event.subject
        findViewById<AppCompatTextView>(R.id.subjectView).text = event.subject
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSchedule(event: ScheduleEventEntity) {
        mPresenter.schedule = event
        // Trimmed so a schedule with only a date or only a time shows no stray space.
        findViewById<AppCompatTextView>(R.id.timeView).text = "${event.date} ${event.time}".trim()
    }
}
