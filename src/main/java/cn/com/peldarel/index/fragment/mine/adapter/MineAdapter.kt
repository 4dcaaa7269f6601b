/*
 * Binds content cards for posts, choosing the text, image or video layout from contentType and
 * filling the avatar, platform badge, time, status, topic, editor and body. Each bind first resets
 * the platform-specific views to a default state and then lets MineItemTypeAction adjust them for
 * the item's socialPlatform, so recycled rows do not keep another platform's layout. isDetail
 * switches the body between its list form and its detail form, and isHistory is passed on to the
 * detail screen. When the base class has no item click listener, tapping a card opens
 * DetailActivity.
 */
package cn.com.peldarel.index.fragment.mine.adapter

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import cn.com.peldarel.R
import cn.com.peldarel.api.MineListDataEntity
import cn.com.peldarel.detail.DetailActivity
import cn.com.peldarel.utils.setOauthSource
import cn.com.peldarel.widget.MoreHtmlSpannableTextView
import cn.jzvd.JzvdStd
import cn.tortaren.www.frame.ui.adapter.BaseRecyclerViewAdapter
import com.bumptech.glide.Glide

/**
 * 内容卡片：文字、图片、视频各一种卡片，账号头像、平台、状态、话题和正文，各平台的互动栏由 [MineItemTypeAction] 调整。
 * 没有设置点击监听时，点卡片打开内容详情
 */
class MineAdapter(val mData: ArrayList<MineListDataEntity>, val mActivity: AppCompatActivity, val isDetail: Boolean) :
    BaseRecyclerViewAdapter(mData) {

    /**
     * Secondary constructor for list use, with isDetail set to false.
     */
    constructor(mActivity: AppCompatActivity, mData: ArrayList<MineListDataEntity>) : this(mData, mActivity, false)

    /**
     * 打开的详情是否为历史内容
     */
    var isHistory = false

    /**
     * The view type is the layout id itself, so onCreateViewHolder can inflate it directly;
     * "reels" shares the video layout, and unknown types use the text layout.
     */
    override fun getItemViewType(position: Int): Int = when (mData[position].contentType) {
        "video", "reels" -> R.layout.adapter_mine_video
        "image" -> R.layout.adapter_mine_image
        else -> R.layout.adapter_mine_text
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        BaseViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))

    /**
     * onCreateViewHolder is overridden to inflate by view type, so this value is only a fallback.
     */
    override fun getLayoutResource(): Int = R.layout.adapter_mine_text

    override fun doThings(holder: BaseViewHolder, position: Int) {
        val item = mData[position]
        Glide.with(mActivity).load(item.oauthUser?.avatar).circleCrop().error(R.mipmap.icon_default_face)
            .placeholder(R.mipmap.icon_default_face).into(holder.itemView.findViewById(R.id.faceView))
        holder.itemView.findViewById<AppCompatTextView>(R.id.nicknameView).text = item.oauthUser?.nickname.orEmpty()
        setOauthSource(item.socialPlatform.orEmpty(), holder.itemView.findViewById(R.id.platformView), 0) {}
        // Status "2" shows scheduleStr, or createdTime when scheduleStr is null; every other
        // status shows createdTime.
        holder.itemView.findViewById<AppCompatTextView>(R.id.timeView).text =
            if (item.pushStatus == "2") item.scheduleStr ?: item.createdTime else item.createdTime
        // Unknown status codes give an empty status text.
        holder.itemView.findViewById<AppCompatTextView>(R.id.statusView).text = statusName(item.pushStatus)
        holder.itemView.findViewById<AppCompatTextView>(R.id.topicTitleView).text =
            mActivity.getString(R.string.send_post_topic) + "：" + item.topicTitle.orEmpty()
        holder.itemView.findViewById<AppCompatTextView>(R.id.editorView).text =
            mActivity.getString(R.string.draft_edit) + "：" + item.editorNickName.orEmpty()
        when (getItemViewType(position)) {
            // Image cards use the first resource URL, video cards prefer cover over that URL, and
            // text cards load no media.
            R.layout.adapter_mine_image -> Glide.with(mActivity).load(item.resourcesUrl?.firstOrNull())
                .into(holder.itemView.findViewById(R.id.imageView))
            R.layout.adapter_mine_video -> Glide.with(mActivity).load(item.cover ?: item.resourcesUrl?.firstOrNull())
                .into(holder.itemView.findViewById(R.id.coverView))
        }

        // 各平台共用的默认样式，MineItemTypeAction 再按平台改
        holder.itemView.findViewById<MoreHtmlSpannableTextView>(R.id.contentView).visibility = View.VISIBLE
        // The body prefers hyperTextContent over content, and its click callback opens the detail;
        // the limit argument is -1 in detail mode and 3 in lists, and clickBlank is on only in
        // lists.
        holder.itemView.findViewById<MoreHtmlSpannableTextView>(R.id.contentView).limitTextViewString(
            20F, "", item.hyperTextContent ?: item.content.orEmpty(),
            holder.itemView.findViewById(R.id.contentView), { openDetail(position) },
            if (isDetail) -1 else 3, "#7D7AF7", clickBlank = !isDetail
        )
        holder.itemView.findViewById<MoreHtmlSpannableTextView>(R.id.insContentView).visibility = View.GONE
        holder.itemView.findViewById<AppCompatTextView>(R.id.bilibiliTitleTV).visibility = View.GONE
        holder.itemView.findViewById<LinearLayoutCompat>(R.id.douyinLocationLL).visibility = View.GONE
        // The label-and-category row is shown by default only for BILIBILI, YANGSHIPIN and TIKTOK
        // items.
        holder.itemView.findViewById<LinearLayoutCompat>(R.id.bilibiliLabelAndCategoryLL).visibility =
            if (item.socialPlatform in listOf("BILIBILI", "YANGSHIPIN", "TIKTOK")) View.VISIBLE else View.GONE
        holder.itemView.findViewById<LinearLayoutCompat>(R.id.interactLayout).visibility = View.VISIBLE
        holder.itemView.findViewById<LinearLayoutCompat>(R.id.eighthTypeLayout).visibility = View.GONE
        holder.itemView.findViewById<LinearLayoutCompat>(R.id.seventhTypeLayout).visibility = View.VISIBLE
        // Runs after the defaults above, so its platform-specific changes take effect over them.
        MineItemTypeAction(holder, this, position).invoke(item.socialPlatform.orEmpty())

        // When itemClickListener is set, no detail-opening listener is installed here.
        if (itemClickListener == null) {
            holder.itemView.setOnClickListener { openDetail(position) }
        }
    }

    /**
     * 打开第 [position] 条内容的详情
     */
    private fun openDetail(position: Int) {
        // All video players are released before leaving, so a video playing in a card stops.
        JzvdStd.releaseAllVideos()
        mActivity.startActivity(Intent(mActivity, DetailActivity::class.java)
            .putExtra("data", mData[position]).putExtra("isHistory", isHistory))
    }

    /**
     * 发布状态、审核状态的名称
     */
    private fun statusName(status: String): String = when (status) {
        "2" -> mActivity.getString(R.string.live_timing)
        "1" -> mActivity.getString(R.string.success_post)
        "0" -> mActivity.getString(R.string.publishing)
        "-1" -> mActivity.getString(R.string.error_post)
        "102" -> mActivity.getString(R.string.cancel_post)
        "100" -> mActivity.getString(R.string.tab_post_examine)
        "101" -> mActivity.getString(R.string.tab_post_refuse)
        else -> ""
    }
}
