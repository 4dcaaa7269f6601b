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
import cn.com.peldarel.constant.CHOOSE_PLATFORM_CODE
import cn.com.peldarel.constant.workplaceId
import cn.com.peldarel.event.CCTVInfoEventEntity
import cn.com.peldarel.event.ScheduleEventEntity
import cn.com.peldarel.event.SubjectEventEntity
import cn.com.peldarel.platform.PlatformActivity
import cn.com.peldarel.release.adapter.PlatformAdapter
import cn.com.peldarel.release.adapter.ReleaseActivityAdapter
import cn.com.peldarel.release.adapter.TeamOrSingleTypeAdapter
import cn.com.peldarel.release.subject.EditSubjectActivity
import cn.com.peldarel.release.time.ChooseTimeActivity
import cn.com.peldarel.widget.FlowLayout
import cn.tortaren.www.frame.ui.adapter.BaseRecyclerViewAdapter
import cn.tortaren.www.frame.util.chooseImageOrVideoToPhoto
import com.luck.picture.lib.config.PictureMimeType
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Retrofit

/**
 * 编辑发布：正文、话题、图片或视频、发布账号、团队或个人、发布时间；编辑和重新发布时带入原贴文
 */
class ReleaseActivity : PeldarelBaseActivity<ReleaseContract.ReleasePresenter, ReleaseContract.ReleaseView>(),
    ReleaseContract.ReleaseView {

    override val mActivity: ReleaseActivity get() = this
    override val mContent: String get() = findViewById<AppCompatEditText>(R.id.contentET).text.toString().trim()
    override val isEdit by lazy { intent.getBooleanExtra("isEdit", false) }
    override val isRePost by lazy { intent.getBooleanExtra("isRePost", false) }
    override val mEditData by lazy { intent.getSerializableExtra("data") as MineListDataEntity? }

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
        if (!isEdit && !isRePost) mPresenter.teamId = workplaceId.ifEmpty { "false" }
        setLayoutId(R.layout.activity_release)
        EventBus.getDefault().register(this)
        findViewById<AppCompatEditText>(R.id.contentET).apply {
            setText(mEditData?.content ?: "")
            doAfterTextChanged { setSendViewIsEnabled() }
        }
        findViewById<AppCompatTextView>(R.id.subjectView).text = mPresenter.subject
        findViewById<RecyclerView>(R.id.mediaRV).apply {
            layoutManager = GridLayoutManager(this@ReleaseActivity, 3)
            adapter = mediaAdapter
        }
        mediaAdapter.setOnItemClickListener(object : BaseRecyclerViewAdapter.ItemClickListener {
            override fun onClick(holder: BaseRecyclerViewAdapter.BaseViewHolder, position: Int) {
                if (position == mPresenter.mediaList.size) chooseMedia()
            }
        })
        findViewById<AppCompatTextView>(R.id.subjectView).setOnClickListener {
            startActivity(Intent(this, EditSubjectActivity::class.java).putExtra("hint", mPresenter.subject))
        }
        findViewById<AppCompatTextView>(R.id.teamView).setOnClickListener { mPresenter.getTeamList() }
        findViewById<AppCompatTextView>(R.id.timeView).setOnClickListener {
            startActivity(Intent(this, ChooseTimeActivity::class.java))
        }
        findViewById<AppCompatTextView>(R.id.sendView).setOnClickListener { mPresenter.send() }
        changePlatformMaxLines(platformMaxLines)
        setSendViewIsEnabled()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    private fun chooseMedia() {
        chooseImageOrVideoToPhoto(
            PictureMimeType.ofAll(), 9 - mPresenter.mediaList.size, 1, isCamera = false
        ) {
            mPresenter.mediaList.addAll(it.take(9 - mPresenter.mediaList.size))
            mediaAdapter.notifyDataSetChanged()
            setSendViewIsEnabled()
        }
    }

    private fun choosePlatform() {
        startActivityForResult(Intent(this, PlatformActivity::class.java).apply {
            putExtra("completeCCTVInfo", CCTVInfoEventEntity())
            putExtra("isHaveVideo", mPresenter.mediaList.any { PictureMimeType.isHasVideo(it.mimeType) })
            putExtra("isEdit", isEdit)
            putExtra("teamId", mPresenter.teamId)
            putExtra("data", mPresenter.platformList)
        }, CHOOSE_PLATFORM_CODE)
    }

    /**
     * 有账号且有正文或图片、视频时发布按钮显示为可用；不可用时点击提示缺少的内容
     */
    fun setSendViewIsEnabled() {
        findViewById<AppCompatTextView>(R.id.sendView).alpha =
            if (mPresenter.platformList.isNotEmpty() && (mContent.isNotEmpty() || mPresenter.mediaList.isNotEmpty())) 1f else 0.5f
    }

    /**
     * 重建账号标签；超过 [maxLines] 行（每行约两个）时其余折叠为"更多"
     */
    fun changePlatformMaxLines(maxLines: Int) {
        platformMaxLines = maxLines
        val shown = mPresenter.platformList.take(maxLines * 2)
        val chips = ArrayList<OauthInfoEntity>(shown)
        if (mPresenter.platformList.size > shown.size) {
            chips.add(OauthInfoEntity("moreCount", nick = getString(R.string.send_post_more_platform, mPresenter.platformList.size - shown.size)))
        }
        chips.add(OauthInfoEntity("localAddPlatform"))
        findViewById<FlowLayout>(R.id.platformFL).adapter = PlatformAdapter(chips, this).apply {
            setOnItemClickListener(object : PlatformAdapter.ItemClickListener {
                override fun onPlatform() = choosePlatform()
                override fun onMore() = changePlatformMaxLines(Int.MAX_VALUE / 2)
            })
        }
    }

    override fun showTeamList(teams: MutableList<TeamInfoEntity>) {
        findViewById<RecyclerView>(R.id.teamRV).apply {
            visibility = View.VISIBLE
            layoutManager = LinearLayoutManager(this@ReleaseActivity)
            adapter = TeamOrSingleTypeAdapter(this@ReleaseActivity, teams, mPresenter.teamId).apply {
                setOnItemClickListener(object : BaseRecyclerViewAdapter.ItemClickListener {
                    override fun onClick(holder: BaseRecyclerViewAdapter.BaseViewHolder, position: Int) {
                        if (!teams[position].isSelect) return
                        // Accounts belong to one team, so a new team starts with none chosen.
                        if (mPresenter.teamId != teams[position].id) mPresenter.platformList.clear()
                        mPresenter.teamId = teams[position].id
                        findViewById<AppCompatTextView>(R.id.teamView).text = teams[position].teamName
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
        if (requestCode == CHOOSE_PLATFORM_CODE && resultCode == CHOOSE_PLATFORM_CODE && data != null) {
            mPresenter.platformList.clear()
            mPresenter.platformList.addAll(data.getSerializableExtra("data") as ArrayList<OauthInfoEntity>)
            mPresenter.teamId = data.getStringExtra("teamId") ?: mPresenter.teamId
            changePlatformMaxLines(platformMaxLines)
            setSendViewIsEnabled()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSubject(event: SubjectEventEntity) {
        mPresenter.subject = event.subject
        findViewById<AppCompatTextView>(R.id.subjectView).text = event.subject
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSchedule(event: ScheduleEventEntity) {
        mPresenter.schedule = event
        findViewById<AppCompatTextView>(R.id.timeView).text = "${event.date} ${event.time}".trim()
    }
}
