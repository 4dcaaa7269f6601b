/*
 * Composes a new moment. This screen reads the text field and runs the media picker.
 * SendMomentActivityPresenter owns mediaList and decides whether the send button is enabled. Every
 * text change and every media change calls setSendViewIsEnabled. Picking media allows up to nine
 * images or a single video.
 */
package cn.com.peldarel.index.fragment.moment.send

import android.os.Bundle
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.peldarel.PeldarelBaseActivity
import cn.com.peldarel.R
import cn.com.peldarel.constant.intoMomentId
import cn.com.peldarel.index.fragment.moment.adapter.SendMomentResourceAdapter
import cn.com.peldarel.index.fragment.moment.send.SendMomentActivityContract.SendMomentActivityPresenter
import cn.com.peldarel.index.fragment.moment.send.SendMomentActivityContract.SendMomentActivityView
import cn.tortaren.www.frame.ui.adapter.BaseRecyclerViewAdapter
import cn.tortaren.www.frame.util.chooseImageOrVideoToPhoto
import cn.tortaren.www.frame.util.showToast
import com.luck.picture.lib.config.PictureMimeType
import retrofit2.Retrofit

/**
 * 发动态：正文，最多九张图片或一个视频；发到 extra "groupId"（缺省为当前群组）
 */
class SendMomentActivity : PeldarelBaseActivity<SendMomentActivityPresenter, SendMomentActivityView>(),
    SendMomentActivityView {

    override val mActivity: SendMomentActivity get() = this
    override val mContent: String get() = findViewById<AppCompatEditText>(R.id.contentET).text.toString().trim()
    /**
     * Read lazily, once. An absent or empty extra falls back to intoMomentId as it stands at first
     * access.
     */
    override val groupId: String by lazy { intent.getStringExtra("groupId")?.takeIf { it.isNotEmpty() } ?: intoMomentId }

    /**
     * 上传失败的图片位置，九宫格里显示失败图标
     */
    val imgExamineErrorPosition = arrayListOf<Int>()

    /**
     * 已选的是视频（只能有一个，不能再加图片）
     */
    private var haveVideo = false

    private val resourceAdapter by lazy { SendMomentResourceAdapter(mPresenter.mediaList, this) }

    override fun getPresenterInstance() = SendMomentActivityPresenter(this)

    override fun getRequestInstance(): Retrofit = getRetrofit()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(getString(R.string.send_moment_title))
        setLayoutId(R.layout.activity_send_moment)
        findViewById<AppCompatEditText>(R.id.contentET).doAfterTextChanged { mPresenter.setSendViewIsEnabled() }
        findViewById<RecyclerView>(R.id.mediaRV).apply {
            layoutManager = GridLayoutManager(this@SendMomentActivity, 3)
            adapter = resourceAdapter
        }
        // Only a tap at index mediaList.size, one past the last chosen item, opens the picker;
        // taps on chosen items do nothing here.
        resourceAdapter.setOnItemClickListener(object : BaseRecyclerViewAdapter.ItemClickListener {
            override fun onClick(holder: BaseRecyclerViewAdapter.BaseViewHolder, position: Int) {
                if (position == mPresenter.mediaList.size) chooseMedia()
            }
        })
    }

    fun setHaveVideo(haveVideo: Boolean) {
        this.haveVideo = haveVideo
    }

    /**
     * 还没选时图片、视频都可选；已有图片时只能再加图片；已有视频时不能再加
     */
    private fun chooseMedia() {
        if (haveVideo) {
            showToast(getString(R.string.send_moment_one_video))
            return
        }
        // With nothing chosen yet, any media type may be picked; after that, only images. The
        // picker's limit is the number of slots left: with 4 images chosen, 5 more are allowed.
        val mimeType = if (mPresenter.mediaList.isEmpty()) PictureMimeType.ofAll() else PictureMimeType.ofImage()
        chooseImageOrVideoToPhoto(mimeType, 9 - mPresenter.mediaList.size, 1, isCamera = false) { chosen ->
            val video = chosen.firstOrNull { PictureMimeType.isHasVideo(it.mimeType) }
            // If the result holds a video, that one video replaces the whole list, and haveVideo
            // blocks further picks. Otherwise the images are appended, capped again at the slots
            // left.
            if (video != null) {
                mPresenter.mediaList.clear()
                mPresenter.mediaList.add(video)
                setHaveVideo(true)
            } else {
                mPresenter.mediaList.addAll(chosen.take(9 - mPresenter.mediaList.size))
            }
            refreshResource()
        }
    }

    /**
     * Called after media changes so the grid redraws and the send button's state is recomputed.
     */
    override fun refreshResource() {
        resourceAdapter.notifyDataSetChanged()
        mPresenter.setSendViewIsEnabled()
    }
}
