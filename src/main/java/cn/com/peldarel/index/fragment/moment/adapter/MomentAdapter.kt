/*
 * Binds each moment into a card: avatar, name, formatted time, body text with clickable web
 * addresses, then either one large image or video cover or a three-column image grid, and like and
 * comment counts. This class performs no likes itself; onPraise receives the item and the row's
 * views. Deleting goes through one lazily created menu shared by all rows. A passed presenter
 * decides how links open, and isDetail hides the like and comment controls.
 */
package cn.com.peldarel.index.fragment.moment.adapter

import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.util.Patterns
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.peldarel.R
import cn.com.peldarel.api.MomentInfo
import cn.com.peldarel.api.UploadMomentMediaObjInfoEntity
import cn.com.peldarel.index.fragment.mine.dialog.SubjectPostListDeleteDialog
import cn.com.peldarel.index.fragment.moment.MomentFragmentContract.MomentFragmentPresenter
import cn.com.peldarel.index.fragment.moment.MomentLinkSpan
import cn.com.peldarel.utils.hmDf
import cn.com.peldarel.utils.sdfX
import cn.tortaren.www.frame.ui.adapter.BaseRecyclerViewAdapter
import cn.tortaren.www.frame.util.formatterNumber
import com.bumptech.glide.Glide

/**
 * 动态卡片：发布人、时间、正文（链接可点）、图片或视频、点赞数和评论数；能删除的动态有"更多"菜单。
 * 列表页传入 presenter，正文里的链接按 MomentLinkSpan 打开；详情页（isDetail）不传
 * @param onDelete 确认删除后回调
 * @param onPraise 点赞回调，带上该行的图标和数量
 */
class MomentAdapter(
    var mData: ArrayList<MomentInfo>,
    val mActivity: AppCompatActivity,
    private val isDetail: Boolean,
    val onDelete: (item: MomentInfo, position: Int) -> Unit,
    private val onPraise: (item: MomentInfo, position: Int, iv: AppCompatImageView, tv: AppCompatTextView) -> Unit,
    private val presenter: MomentFragmentPresenter? = null
) : BaseRecyclerViewAdapter(mData) {

    /**
     * Tracks whether the shared delete menu is open, so a tap on any row's more button closes it.
     * The menu's dismiss callback resets the flag.
     */
    private var isDeleteDialogShowing = false

    /**
     * 所有行共用的"删除动态"菜单；点选后 MomentDeleteListener 再要求确认
     */
    val mSubjectPostListDeleteDialog: SubjectPostListDeleteDialog by lazy {
        SubjectPostListDeleteDialog(mActivity) { isDeleteDialogShowing = false }.apply {
            setOnDeletePushByTopicListener(MomentDeleteListener(this, this@MomentAdapter))
        }
    }

    override fun getLayoutResource(): Int = R.layout.adapter_moment

    override fun doThings(holder: BaseViewHolder, position: Int) {
        val item = mData[position]
        val itemView = holder.itemView
        Glide.with(mActivity).load(item.memberAvatar).circleCrop()
            .error(R.mipmap.icon_default_face).placeholder(R.mipmap.icon_default_face)
            .into(itemView.findViewById<AppCompatImageView>(R.id.faceView))
        itemView.findViewById<AppCompatTextView>(R.id.nickNameView).text = item.memberNickname
        itemView.findViewById<AppCompatTextView>(R.id.timeView).text =
            runCatching { hmDf.format(sdfX.parse(item.createdTime)!!) }.getOrDefault(item.createdTime)
        itemView.findViewById<AppCompatTextView>(R.id.contentView).apply {
            visibility = if (item.content.isEmpty()) View.GONE else View.VISIBLE
            text = linkText(item.content)
            // LinkMovementMethod is what makes the spans set by linkText respond to taps.
            movementMethod = LinkMovementMethod.getInstance()
        }
        showResources(holder, item.resources)

        itemView.findViewById<AppCompatImageView>(R.id.momentPraiseView)
            .setImageResource(if (item.isLike) R.mipmap.icon_moment_praise else R.mipmap.icon_moment_no_praise)
        itemView.findViewById<AppCompatTextView>(R.id.momentPraiseCountView).apply {
            text = item.likeCount.formatterNumber()
            visibility = if (item.likeCount > 0) View.VISIBLE else View.GONE
        }
        // 详情页里点赞和评论在页面底部，卡片上不再显示
        itemView.findViewById<View>(R.id.momentPraiseLayout).apply {
            visibility = if (isDetail) View.GONE else View.VISIBLE
            setOnClickListener {
                // The row's own icon and count views are handed over so the caller can update them
                // without a rebind. position is the one captured at bind time.
                onPraise(item, position, itemView.findViewById(R.id.momentPraiseView), itemView.findViewById(R.id.momentPraiseCountView))
            }
        }
        itemView.findViewById<AppCompatTextView>(R.id.momentCommentCountView).apply {
            text = item.commentCount.formatterNumber()
            visibility = if (item.commentCount > 0) View.VISIBLE else View.GONE
        }
        // 列表里点评论按钮与点卡片一样进入详情
        itemView.findViewById<View>(R.id.momentCommentLayout).apply {
            visibility = if (isDetail) View.GONE else View.VISIBLE
            // performClick on the card fires the item click listener, which in the list opens the
            // detail page.
            setOnClickListener { itemView.performClick() }
        }

        itemView.findViewById<AppCompatImageView>(R.id.moreView).apply {
            visibility = if (item.enableDelete) View.VISIBLE else View.GONE
            setOnClickListener {
                // Toggles the shared menu. It opens anchored to this button with a single delete
                // option plus the item's id and position.
                isDeleteDialogShowing = if (isDeleteDialogShowing) {
                    mSubjectPostListDeleteDialog.dismiss()
                    false
                } else {
                    mSubjectPostListDeleteDialog.show(this, arrayListOf(mActivity.getString(R.string.moment_delete)), item.id, position)
                    true
                }
            }
        }
    }

    /**
     * 正文里的网址：列表页点开提示框（MomentLinkSpan），详情页直接打开
     */
    private fun linkText(content: String): CharSequence {
        // Each match of Patterns.WEB_URL gets its own span over exactly the matched range. With a
        // presenter the span is a MomentLinkSpan carrying an anchor tag built from the URL;
        // otherwise it is a plain URLSpan. Text with no match comes back without spans.
        val text = SpannableString(content)
        val matcher = Patterns.WEB_URL.matcher(content)
        while (matcher.find()) {
            val url = matcher.group()
            val span = if (presenter != null) MomentLinkSpan(presenter, "<a href=\"$url\">$url</a>") else URLSpan(url)
            text.setSpan(span, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return text
    }

    /**
     * 一张图或一个视频显示为大图（视频显示封面和播放图标），多张图为九宫格；
     * 过高的图只显示顶部（MomentSingleImageTarget / MomentImageTarget）
     */
    private fun showResources(holder: BaseViewHolder, resources: List<UploadMomentMediaObjInfoEntity>) {
        // With zero resources, the single view, the play icon and the grid are all hidden.
        val singleView = holder.itemView.findViewById<AppCompatImageView>(R.id.singleImgView)
        val gridView = holder.itemView.findViewById<RecyclerView>(R.id.imgRecyclerView)
        holder.itemView.findViewById<AppCompatImageView>(R.id.playView).visibility =
            if (resources.size == 1 && resources[0].mediaType == "VIDEO") View.VISIBLE else View.GONE
        singleView.visibility = if (resources.size == 1) View.VISIBLE else View.GONE
        gridView.visibility = if (resources.size > 1) View.VISIBLE else View.GONE
        if (resources.size == 1) {
            val resource = resources[0]
            // Missing or non-numeric dimensions become 0, which sends the image down the normal
            // centre-cropped path.
            val width = resource.width.toIntOrNull() ?: 0
            val height = resource.height.toIntOrNull() ?: 0
            when {
                resource.mediaType == "VIDEO" -> Glide.with(mActivity).load(resource.snapshotUrl).centerCrop()
                    .error(R.mipmap.icon_default_img).placeholder(R.mipmap.icon_default_img).into(singleView)
                // Tall-image test: height must be at least width divided by 0.5625. Example: a
                // width of 900 needs a height of 1600 or more to use MomentSingleImageTarget,
                // while 900 by 1200 is centre-cropped.
                width > 0 && height >= width / 0.5625 ->
                    Glide.with(mActivity).asBitmap().load(resource.url).into(MomentSingleImageTarget(singleView))
                else -> Glide.with(mActivity).load(resource.url).centerCrop()
                    .error(R.mipmap.icon_default_img).placeholder(R.mipmap.icon_default_img).into(singleView)
            }
        } else if (resources.size > 1) {
            // A new layout manager and adapter are set on every bind, so a recycled row never
            // keeps the previous item's images. Nested scrolling is off so the outer list does the
            // scrolling.
            gridView.layoutManager = GridLayoutManager(mActivity, 3)
            gridView.isNestedScrollingEnabled = false
            gridView.adapter = object : BaseRecyclerViewAdapter(resources) {
                override fun getLayoutResource(): Int = R.layout.adapter_moment_img

                override fun doThings(holder: BaseViewHolder, position: Int) {
                    val resource = resources[position]
                    val width = resource.width.toIntOrNull() ?: 0
                    val height = resource.height.toIntOrNull() ?: 0
                    // In the grid the threshold is height at least equal to width, so square and
                    // taller images go to MomentImageTarget.
                    if (width > 0 && height >= width) {
                        Glide.with(mActivity).asBitmap().load(resource.url).into(MomentImageTarget(holder))
                    } else {
                        Glide.with(mActivity).load(resource.url).centerCrop()
                            .error(R.mipmap.icon_default_img).placeholder(R.mipmap.icon_default_img)
                            .into(holder.itemView.findViewById<AppCompatImageView>(R.id.imgView))
                    }
                }
            }
        }
    }
}
