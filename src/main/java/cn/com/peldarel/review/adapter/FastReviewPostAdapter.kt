/*
 * Binds a list of posts awaiting review into one row layout per post, for a screen where each post
 * can be passed or refused. doThings first resets the views that several platforms share, fills
 * author, topic, text and audit header, and then sets the platform-specific rows from inside the
 * callback handed to setOauthSource. After that it lays out the media, either a video sized from
 * resource metadata and later from the decoded video, or an image grid. Each row hosts a nested
 * ExamineInfoAdapter for its audit history, capped at five entries until expanded. Pass, refuse
 * and rejection-reason taps are forwarded through listener interfaces the screen registers.
 */
package cn.com.peldarel.review.adapter

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.StaticLayout
import android.text.TextPaint
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.peldarel.R
import cn.com.peldarel.api.MineListDataEntity
import cn.com.peldarel.api.PostAuditLogsEntity
import cn.com.peldarel.detail.TextDetailDialog
import cn.com.peldarel.platform.dialog.PlatformQuotaTipDialog
import cn.com.peldarel.review.fast.FastReviewPostActivity
import cn.com.peldarel.utils.hmDf
import cn.com.peldarel.utils.sdfX
import cn.com.peldarel.utils.setOauthSource
import cn.com.peldarel.widget.LineBreakLayout
import cn.com.peldarel.widget.MoreHtmlSpannableCustomLinkMovementMethod
import cn.com.peldarel.widget.MoreHtmlSpannableTextView
import cn.com.peldarel.widget.MyVideoPlayerView
import cn.com.peldarel.widget.PostImageLayout
import cn.tortaren.www.frame.ui.adapter.BaseRecyclerViewAdapter
import cn.tortaren.www.frame.util.dp2px
import cn.tortaren.www.frame.util.showToast
import com.bumptech.glide.Glide
import com.luck.picture.lib.tools.ScreenUtils

//帖子适配器
class FastReviewPostAdapter(
    var mData: List<MineListDataEntity>,
    val mActivity: FastReviewPostActivity
) :
    BaseRecyclerViewAdapter(mData) {

    /**
     * Read by the inner ExamineInfoAdapter when a rejection reason is tapped; while it is null
     * those taps do nothing.
     */
    private var mClickReasonDecViewListener: ClickReasonDecViewListener? = null
    /**
     * Receives the bind-time position of a row whose pass button was tapped; while null, the tap
     * is ignored.
     */
    private var mPassClickListener: PassClickListener? = null
    /**
     * Same contract as mPassClickListener, for the refuse button.
     */
    private var mRefuseClickListener: RefuseClickListener? = null

    /**
     * The single row layout used for every post; doThings toggles its sections per platform
     * instead of switching view types.
     */
    override fun getLayoutResource(): Int {
        return R.layout.adapter_fast_review_post
    }

    /**
     * Runs once per bind on a possibly recycled row, so each section sets visibility explicitly
     * rather than relying on the layout defaults. The step order matters: generic defaults come
     * first, the setOauthSource callback then overrides them per platform, and the media and audit
     * sections follow.
     */
    override fun doThings(holder: BaseViewHolder, position: Int) {
        /**
         * 创建人昵称用户名
         */
        holder.itemView.findViewById<MoreHtmlSpannableTextView>(R.id.contentView).isVisible = true
        //如果用户名为空则不显示@用户名
        if (mData[position].oauthUser?.username.isNullOrEmpty()) {
            // The username and nickname click handlers below are attached only when a username
            // exists.
            holder.itemView.findViewById<AppCompatTextView>(R.id.usernameView).isVisible = false
        } else {
            holder.itemView.findViewById<AppCompatTextView>(R.id.usernameView).isVisible = true
            // The toast joins the nickname and the username, with an @ before the username.
            holder.itemView.findViewById<AppCompatTextView>(R.id.usernameView).setOnClickListener {
                showToast(
                    mActivity,
                    "${mData[position].oauthUser?.nickname} @${mData[position].oauthUser?.username}"
                )
            }
            holder.itemView.findViewById<AppCompatTextView>(R.id.nicknameView).setOnClickListener {
                // Taps on the nickname are routed through callOnClick on usernameView, so both
                // views show the same toast.
                holder.itemView.findViewById<AppCompatTextView>(R.id.usernameView).callOnClick()
            }
        }

        /**
         * 正文显示，央视频则控制话题栏
         */
        if (mData[position].socialPlatform != "YANGSHIPIN") {
            // For every platform except YANGSHIPIN, an empty content hides the content view.
            // YANGSHIPIN instead uses content to decide whether the topic row shows.
            if (mData[position].content.isNullOrEmpty()) {
                holder.itemView.findViewById<MoreHtmlSpannableTextView>(R.id.contentView)
                    .isVisible = false
            } else {
                holder.itemView.findViewById<MoreHtmlSpannableTextView>(R.id.contentView).isVisible =
                    true
                // Only DOUYIN gets its own "more" label on the content view, which pairs with the
                // line limit of 3 it passes to limitTextViewString further down.
                if (mData[position].socialPlatform == "DOUYIN") {
                    holder.itemView.findViewById<MoreHtmlSpannableTextView>(R.id.contentView)
                        .setMMoreViewText("... 更多 >")
                }
            }
        } else {
            if (!mData[position].content.isNullOrEmpty()) {
                holder.itemView.findViewById<TextView>(R.id.topicTitleView).isVisible = true
            } else {
                holder.itemView.findViewById<TextView>(R.id.topicTitleView).isVisible = false
            }
        }
        if (mData[position].copyright == "2") {
            holder.itemView.findViewById<TextView>(R.id.bilibiliReprintAddressTV).isVisible = true
            holder.itemView.findViewById<TextView>(R.id.bilibiliReprintAddressTV).text =
                SpannableString(mActivity.getString(R.string.post_reprint) + "：" + mData[position].copySource)
                    .apply {
                        // The span covers characters 0 to 3, so the text after the label keeps the
                        // view's own colour.
                        setSpan(
                            ForegroundColorSpan(Color.parseColor("#333333")),
                            0,
                            3,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
        } else {
            // For TIKTOK posts that are not reprints, the reprint row is reused to show who may
            // watch. privacy_level maps to a short label, and an unknown value leaves only the
            // prefix.
            if (mData[position].socialPlatform == "TIKTOK") {
                holder.itemView.findViewById<TextView>(R.id.bilibiliReprintAddressTV).isVisible =
                    true
                // The detail link is hidden here; it only comes back through the synopsis
                // measuring done later for other platforms.
                holder.itemView.findViewById<TextView>(R.id.bilibiliSynopsisDetailTV).isVisible =
                    false
                holder.itemView.findViewById<TextView>(R.id.bilibiliReprintAddressTV).text =
                    SpannableString(
                        "谁可观看：" + when (mData[position].privacy_level) {
                            "PUBLIC_TO_EVERYONE" -> {
                                "公开/粉丝"
                            }

                            "MUTUAL_FOLLOW_FRIENDS" -> {
                                "好友"
                            }

                            "SELF_ONLY" -> {
                                "仅自己"
                            }

                            else -> {
                                ""
                            }
                        }
                    )
                        .apply {
                            // The span covers 5 characters, which is the length of the
                            // four-character audience prefix plus its colon.
                            setSpan(
                                ForegroundColorSpan(Color.parseColor("#333333")),
                                0,
                                5,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }
            } else {
                // Non-reprint posts from other platforms hide the row. YANGSHIPIN hides it again
                // inside its own branch later.
                holder.itemView.findViewById<TextView>(R.id.bilibiliReprintAddressTV).isVisible =
                    false
            }
        }
        //查看更多文字直播简介
        holder.itemView.findViewById<AppCompatTextView>(R.id.bilibiliSynopsisDetailTV).setOnClickListener {
            // The dialog shows the full text that the synopsis row may have cut. DOUYIN, TIKTOK
            // and YANGSHIPIN read content, BILIBILI and GOOGLE read desc, any other platform gets
            // an empty string, and a null field becomes empty.
            val dialog = TextDetailDialog(mActivity)
            dialog.setContentText(
                when (mData[position].socialPlatform) {
                    "DOUYIN",
                    "TIKTOK" -> {
                        mData[position].content ?: ""
                    }

                    "BILIBILI",
                    "GOOGLE" -> {
                        mData[position].desc ?: ""
                    }

                    "YANGSHIPIN" -> {
                        mData[position].content ?: ""
                    }

                    else -> {
                        ""
                    }
                }
            )
            // The title uses the describe string only for DOUYIN and TIKTOK; every other platform
            // falls to live_introduction.
            dialog.setTitleText(
                when (mData[position].socialPlatform) {
                    "DOUYIN",
                    "TIKTOK" -> {
                        mActivity.getString(R.string.describe)
                    }

                    else -> {
                        mActivity.getString(R.string.live_introduction)
                    }
                }
            )
            dialog.show()
        }
        //直播简介
        holder.itemView.findViewById<AppCompatTextView>(R.id.bilibiliSynopsisTV).setOnClickListener {
            // A tap on the cut synopsis is forwarded to the detail link, so both open the same
            // dialog.
            holder.itemView.findViewById<AppCompatTextView>(R.id.bilibiliSynopsisDetailTV)
                .performClick()
        }
        //直播简介  添加复制内容
        holder.itemView.findViewById<AppCompatTextView>(R.id.bilibiliSynopsisTV)
            .setOnLongClickListener {
                // Copies the synopsis as currently shown, including its label prefix and any "
                // ..." added by the five-line cut.
                val copyText = holder.itemView.findViewById<TextView>(R.id.bilibiliSynopsisTV).text
                val cm = mActivity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // The clip label is null; only the text is placed on the clipboard.
                val clipData = ClipData.newPlainText(null, copyText)
                cm.setPrimaryClip(clipData)
                // Returning false leaves the long press unconsumed, so Android can still deliver
                // the tap when the finger lifts, which opens the detail dialog.
                false
            }
        /**
         * 发布类型 pushType 即时now or 定时schedule
         */
        when (mData[position].pushType) {
            "now" -> {
                // Posts sent immediately show neither the send-status icon nor a time. Any
                // pushType other than "now" or "schedule" changes neither view.
                holder.itemView.findViewById<ImageView>(R.id.sendStatusView).isVisible = false
                holder.itemView.findViewById<AppCompatTextView>(R.id.timeView).isVisible =
                    false
            }

            "schedule" -> {
                // Scheduled posts always show the timer icon; the time text appears only when
                // scheduleStr has content.
                holder.itemView.findViewById<ImageView>(R.id.sendStatusView).isVisible = true
                holder.itemView.findViewById<ImageView>(R.id.sendStatusView)
                    .setImageResource(R.mipmap.icon_send_timing)
                if (mData[position].scheduleStr.isNullOrEmpty()) {
                    holder.itemView.findViewById<AppCompatTextView>(R.id.timeView).isVisible =
                        false
                } else {
                    holder.itemView.findViewById<AppCompatTextView>(R.id.timeView).isVisible =
                        true
                    holder.itemView.findViewById<AppCompatTextView>(R.id.timeView).text =
                        mData[position].scheduleStr
                }
            }
        }

        /** 创建时间 */
        holder.itemView.findViewById<AppCompatTextView>(R.id.createTimeView).text =
            hmDf.format(sdfX.parse(mData[position].createdTime)) + "创建"
        // Fixed for this review list: the send-info block is hidden, and the info block and audit
        // list are shown on every bind.
        holder.itemView.findViewById<LinearLayoutCompat>(R.id.sendInfoLayout).isVisible =
            false
        holder.itemView.findViewById<LinearLayoutCompat>(R.id.infoLayout).isVisible = true
        holder.itemView.findViewById<RecyclerView>(R.id.examineInfoLayout).isVisible = true
        // The divider is visible only when auditLogs has entries. The same branch shows the expand
        // button only above 5 entries, which is the cap ExamineInfoAdapter.getItemCount applies.
        // With 3 logs the divider shows and the button does not; with 7 logs both show.
        holder.itemView.findViewById<View>(R.id.lineView2).isVisible =
            if (mData[position].auditLogs.isNullOrEmpty()) {
                holder.itemView.findViewById<AppCompatTextView>(R.id.openMoreExamineView).isVisible =
                    false
                false
            } else {
                if ((mData[position].auditLogs?.size ?: 0) > 5) {
                    holder.itemView.findViewById<AppCompatTextView>(R.id.openMoreExamineView).isVisible =
                        true
                    // The text resets to the open label because each bind installs a fresh
                    // ExamineInfoAdapter whose isOpenMore starts false.
                    holder.itemView.findViewById<AppCompatTextView>(R.id.openMoreExamineView).text =
                        mActivity.getString(R.string.post_arrow_open)
                } else {
                    holder.itemView.findViewById<AppCompatTextView>(R.id.openMoreExamineView).isVisible =
                        false
                }
                true
            }
        // Both views are hidden on every bind here. The editor text set further down is still
        // written, but while this line runs it stays invisible.
        holder.itemView.findViewById<AppCompatImageView>(R.id.moreSelectIV).isVisible = false
        holder.itemView.findViewById<AppCompatTextView>(R.id.editorView).isVisible = false
        //话题与正文
        if (mData[position].socialPlatform == "YANGSHIPIN") {
            // YANGSHIPIN hides the topic row and shows hyperTopicTitle in the content view instead
            // of hyperTextContent.
            holder.itemView.findViewById<TextView>(R.id.topicTitleView).isVisible = false
            // The sixth argument is always -1 here; only the DOUYIN path passes a different value.
            holder.itemView.findViewById<MoreHtmlSpannableTextView>(R.id.contentView)
                .limitTextViewString(
                    20f,
                    "",
                    mData[position].hyperTopicTitle ?: "",
                    holder.itemView.findViewById<MoreHtmlSpannableTextView>(R.id.contentView),
                    {},
                    -1,
                    "#000000",
                    diyUseBackground = false,
                    click = false
                )
        } else {
            // Other platforms show a one-line topic row as the string resource, a full-width colon
            // and topicTitle, with the first three characters in bold.
            holder.itemView.findViewById<TextView>(R.id.topicTitleView).isVisible = true
            holder.itemView.findViewById<TextView>(R.id.topicTitleView).maxLines = 1
            holder.itemView.findViewById<TextView>(R.id.topicTitleView).text =
                SpannableString(
                    mActivity.getString(R.string.send_post_topic) + "：" + mData[position].topicTitle
                ).apply {
                    setSpan(StyleSpan(Typeface.BOLD), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            // The call differs from the YANGSHIPIN one in its text, hyperTextContent, and in the
            // sixth argument: 3 for DOUYIN and -1 for everything else.
            holder.itemView.findViewById<MoreHtmlSpannableTextView>(R.id.contentView)
                .limitTextViewString(
                    20f,
                    "",
                    mData[position].hyperTextContent ?: "",
                    holder.itemView.findViewById<MoreHtmlSpannableTextView>(R.id.contentView),
                    {},
                    if (mData[position].socialPlatform == "DOUYIN") 3 else -1,
                    "#000000",
                    diyUseBackground = false,
                    click = false
                )
        }

        holder.itemView.findViewById<MoreHtmlSpannableTextView>(R.id.contentView).movementMethod =
            MoreHtmlSpannableCustomLinkMovementMethod().getInstance()
        holder.itemView.findViewById<TextView>(R.id.editorView).text =
            mActivity.getString(R.string.draft_edit) + "：" + mData[position].editorNickName


        //头像昵称
        if (mData[position].oauthUser != null) {
            // With an author, the nickname is shown, the avatar is loaded circle-cropped with the
            // default face as placeholder and error image, and the platform icon is shown.
            holder.itemView.findViewById<TextView>(R.id.nicknameView).text =
                mData[position].oauthUser?.nickname ?: ""
            Glide.with(this.mActivity).load(mData[position].oauthUser?.avatar ?: "")
                .circleCrop()
                .error(R.mipmap.icon_default_face)
                .placeholder(R.mipmap.icon_default_face)
                .into(holder.itemView.findViewById<AppCompatImageView>(R.id.faceView))
            holder.itemView.findViewById<ImageView>(R.id.typeView).isVisible = true
        } else {
            holder.itemView.findViewById<TextView>(R.id.nicknameView).text = ""
            // A new Glide request on faceView replaces any request left from an earlier bind of
            // this recycled row, so a previous author's avatar does not stay.
            Glide.with(this.mActivity).load("")
                .circleCrop()
                .error(R.mipmap.icon_default_face)
                .placeholder(R.mipmap.icon_default_face)
                .into(holder.itemView.findViewById<AppCompatImageView>(R.id.faceView))
            // Without an author the platform icon is hidden, even though setOauthSource is still
            // called with that view below.
            holder.itemView.findViewById<ImageView>(R.id.typeView).isVisible = false
        }
        //团队
        holder.itemView.findViewById<AppCompatTextView>(R.id.sendTeamName).text =
            SpannableString("团队：" + mData[position].teamName).apply {
                // "团队：" is three characters, so only the label and its colon are bold.
                setSpan(StyleSpan(Typeface.BOLD), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        // These platform-only sections start hidden on every bind. The branches inside the
        // setOauthSource callback turn back on what each platform needs.
        holder.itemView.findViewById<ImageView>(R.id.attentionView).isVisible = false
        holder.itemView.findViewById<MoreHtmlSpannableTextView>(R.id.insContentView).isVisible =
            false
        holder.itemView.findViewById<LinearLayoutCompat>(R.id.bilibiliContentLL).isVisible = false
        holder.itemView.findViewById<LinearLayoutCompat>(R.id.bilibiliLabelAndCategoryLL).isVisible =
            false

        //抖音相关
        holder.itemView.findViewById<LinearLayoutCompat>(R.id.douyinLocationLL).isVisible = false

        // A null platform becomes an empty string for setOauthSource. The callback, however,
        // switches on the raw socialPlatform, and platforms with no branch keep the defaults set
        // above.
        val socialPlatform = mData[position].socialPlatform ?: ""
        setOauthSource(
            socialPlatform,
            holder.itemView.findViewById<AppCompatImageView>(R.id.typeView),
            0
        ) {
                when (mData[position].socialPlatform) {
                    "BILIBILI" -> {
                        // BILIBILI fills the category row with the subregion label and typeName,
                        // colouring the first three characters.
                        holder.itemView.findViewById<TextView>(R.id.bilibiliCategoryTV).text =
                            SpannableString(mActivity.getString(R.string.post_subregion) + "：" + mData[position].typeName).apply {
                                setSpan(
                                    ForegroundColorSpan(Color.parseColor("#333333")),
                                    0,
                                    3,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                            }
                        // Only an exactly empty desc hides the synopsis rows; any other value,
                        // null included, takes the display branch.
                        if (mData[position].desc == "") {
                            holder.itemView.findViewById<TextView>(R.id.bilibiliSynopsisTV).isVisible =
                                false
                            holder.itemView.findViewById<TextView>(R.id.bilibiliSynopsisDetailTV).isVisible =
                                false
                        } else {
                            holder.itemView.findViewById<TextView>(R.id.bilibiliSynopsisTV).isVisible =
                                true
                            holder.itemView.findViewById<TextView>(R.id.bilibiliSynopsisTV).text =
                                SpannableString(mActivity.getString(R.string.live_introduction) + "：" + mData[position].desc).apply {
                                    setSpan(
                                        ForegroundColorSpan(Color.parseColor("#333333")),
                                        0,
                                        3,
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                    )
                                }
                            // Measuring is deferred with post because getTextEllipsisPosition
                            // builds its layout from the view's width, which is only known after
                            // layout. A positive index means more than five lines, so the text is
                            // cut at that index, " ..." is appended and the detail link appears.
                            holder.itemView.findViewById<TextView>(R.id.bilibiliSynopsisTV)
                                .post {
                                    //> 5行展示查阅详情
                                    val index = getTextEllipsisPosition(holder, 5)
                                    //判断是否在5行内文本显示完全
                                    if (index > 0) {
                                        //在5行内显示不完全，显示查阅详情，
                                        holder.itemView.findViewById<TextView>(R.id.bilibiliSynopsisDetailTV).isVisible =
                                            true
                                        //显示内容到第5行
                                        holder.itemView.findViewById<TextView>(R.id.bilibiliSynopsisTV).text =
                                            holder.itemView.findViewById<TextView>(R.id.bilibiliSynopsisTV).text.toString()
                                                .subSequence(0, index)
                                                .toString() + " ..."
                                    } else {
                                        holder.itemView.findViewById<TextView>(R.id.bilibiliSynopsisDetailTV).isVisible =
                                            false
                                    }
                                }
                        }
                        // BILIBILI hides the generic content view and shows content as a title
                        // inside its own block.
                        holder.itemView.findViewById<MoreHtmlSpannableTextView>(R.id.contentView).isVisible =
                            false
                        holder.itemView.findViewById<LinearLayoutCompat>(R.id.bilibiliContentLL).isVisible =
                            true
                        holder.itemView.findViewById<LinearLayoutCompat>(R.id.bilibiliLabelAndCategoryLL).isVisible =
                            true
                        holder.itemView.findViewById<TextView>(R.id.bilibiliTitleTV).isVisible = true
                        holder.itemView.findViewById<TextView>(R.id.bilibiliTitleTV).text =
                            mData[position].content
                    }

                    "YANGSHIPIN" -> {
                        // YANGSHIPIN shows categoryName in the category row, and its synopsis text
                        // comes from content rather than desc.
                        holder.itemView.findViewById<TextView>(R.id.bilibiliCategoryTV).text =
                            SpannableString(mActivity.getString(R.string.classify) + "：" + mData[position].categoryName).apply {
                                setSpan(
                                    ForegroundColorSpan(Color.parseColor("#333333")),
                                    0,
                                    3,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                            }
                        if (mData[position].content == "") {
                            holder.itemView.findViewById<TextView>(R.id.bilibiliSynopsisTV).isVisible =
                                false
                            holder.itemView.findViewById<TextView>(R.id.bilibiliSynopsisDetailTV).isVisible =
                                false
                        } else {
                            holder.itemView.findViewById<TextView>(R.id.bilibiliSynopsisTV).isVisible =
                                true
                            holder.itemView.findViewById<TextView>(R.id.bilibiliSynopsisTV).text =
                                SpannableString(mActivity.getString(R.string.live_introduction) + "：" + mData[position].content).apply {
                                    setSpan(
                                        ForegroundColorSpan(Color.parseColor("#333333")),
                                        0,
                                        3,
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                    )
                                }
                            // Unlike BILIBILI and GOOGLE, the text here is not cut by hand. The
                            // check asks the view's own layout whether its last line was
                            // ellipsized, and shows the detail link only then.
                            holder.itemView.findViewById<TextView>(R.id.bilibiliSynopsisTV).post {
                                if (isShowBilibiliSynopsisEllipsis(holder)) {
                                    holder.itemView.findViewById<TextView>(R.id.bilibiliSynopsisDetailTV).isVisible =
                                        true
                                } else {
                                    holder.itemView.findViewById<TextView>(R.id.bilibiliSynopsisDetailTV).isVisible =
                                        false
                                }
                            }
                        }
                        // These settings override the earlier reprint and title logic for
                        // YANGSHIPIN: its block is shown without a title or reprint row.
                        holder.itemView.findViewById<LinearLayoutCompat>(R.id.bilibiliLabelAndCategoryLL).isVisible =
                            true
                        holder.itemView.findViewById<LinearLayoutCompat>(R.id.bilibiliContentLL).isVisible =
                            true
                        holder.itemView.findViewById<TextView>(R.id.bilibiliTitleTV).isVisible =
                            false
                        holder.itemView.findViewById<TextView>(R.id.bilibiliReprintAddressTV).isVisible =
                            false
                    }

                    "DOUYIN" -> {
                        //如果抖音发布信息的位置名称不空则显示位置栏
                        if (!mData[position].poiName.isNullOrEmpty()) {
                            // The location row appears only when poiName has text; otherwise it
                            // keeps the hidden default set before setOauthSource.
                            holder.itemView.findViewById<LinearLayoutCompat>(R.id.douyinLocationLL).isVisible =
                                true
                            holder.itemView.findViewById<TextView>(R.id.locationNameTV).text =
                                mData[position].poiName
                        }
                    }

                    "TIKTOK" -> {
                        // TIKTOK reuses the category row for the brand disclosure and the synopsis
                        // row for interaction settings, with no title.
                        holder.itemView.findViewById<TextView>(R.id.bilibiliTitleTV).isVisible =
                            false
                        var title = ""
                        // The combined case has to be tested first, since both single-toggle
                        // branches would also match. With brand_content_toggle true and
                        // brand_organic_toggle false, the result is the content-only label; with
                        // both false it is the "none" label.
                        val mor =
                            mData[position].brand_content_toggle && mData[position].brand_organic_toggle
                        title = when {
                            mor -> {
                                "你的品牌、品牌内容"
                            }

                            mData[position].brand_content_toggle -> {
                                "品牌内容"
                            }

                            mData[position].brand_organic_toggle -> {
                                "你的品牌"
                            }

                            else -> {
                                "无"
                            }
                        }
                        // "披露作品内容：" is seven characters including the colon, hence the span end of
                        // 7.
                        holder.itemView.findViewById<TextView>(R.id.bilibiliCategoryTV).text =
                            SpannableString(
                                "披露作品内容：$title"
                            ).apply {
                                setSpan(
                                    ForegroundColorSpan(Color.parseColor("#333333")),
                                    0,
                                    7,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                            }
                        if (title.isEmpty()) {
                            holder.itemView.findViewById<LinearLayoutCompat>(R.id.bilibiliLabelAndCategoryLL).isVisible =
                                false
                        } else {
                            holder.itemView.findViewById<LinearLayoutCompat>(R.id.bilibiliLabelAndCategoryLL).isVisible =
                                true
                        }

                        //视频隐私
                        var title1 = ""
                        // r1 to r7 go from all three interactions allowed down to a single one,
                        // and the when below takes the first true case. With comments and stitch
                        // allowed but duet disabled, r1 and r2 are false and r3 picks the
                        // comments-and-stitch label; with all three disabled, the else label is
                        // used.
                        val r1 =
                            !mData[position].disable_comment && !mData[position].disable_duet && !mData[position].disable_stitch
                        val r2 =
                            !mData[position].disable_comment && !mData[position].disable_duet
                        val r3 =
                            !mData[position].disable_comment && !mData[position].disable_stitch
                        val r4 =
                            !mData[position].disable_duet && !mData[position].disable_stitch
                        val r5 = !mData[position].disable_comment
                        val r6 = !mData[position].disable_duet
                        val r7 = !mData[position].disable_stitch
                        title1 = when {
                            r1 -> {
                                "允许评论、合拍、拼接"
                            }

                            r2 -> {
                                "允许评论、合拍"
                            }

                            r3 -> {
                                "允许评论、拼接"
                            }

                            r4 -> {
                                "允许合拍、拼接"
                            }

                            r5 -> {
                                "允许评论"
                            }

                            r6 -> {
                                "允许合拍"
                            }

                            r7 -> {
                                "允许拼接"
                            }

                            else -> {
                                "不允许评论、合拍、拼接"
                            }
                        }
                        // The span covers the five-character prefix "视频隐私：".
                        holder.itemView.findViewById<TextView>(R.id.bilibiliSynopsisTV).text =
                            SpannableString(
                                "视频隐私：$title1"
                            ).apply {
                                setSpan(
                                    ForegroundColorSpan(Color.parseColor("#333333")),
                                    0,
                                    5,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                            }
                        // Every TIKTOK row opens the same lazily built hintDialog, which explains
                        // why comments, duet or stitch may be unavailable.
                        holder.itemView.findViewById<ImageView>(R.id.attentionView).setOnClickListener {
                            hintDialog.show()
                        }
                        if (title1.isEmpty()) {
                            holder.itemView.findViewById<ImageView>(R.id.attentionView).isVisible =
                                false
                            holder.itemView.findViewById<TextView>(R.id.bilibiliSynopsisTV).isVisible =
                                false
                        } else {
                            holder.itemView.findViewById<ImageView>(R.id.attentionView).isVisible =
                                true
                            holder.itemView.findViewById<TextView>(R.id.bilibiliSynopsisTV).isVisible =
                                true
                        }
                        // The block is hidden only when both the audience row set earlier and the
                        // interaction row are GONE. isVisible = false sets GONE, so this
                        // comparison matches views hidden by this method.
                        if (holder.itemView.findViewById<TextView>(R.id.bilibiliReprintAddressTV).visibility == View.GONE
                            && holder.itemView.findViewById<TextView>(R.id.bilibiliSynopsisTV).visibility == View.GONE
                        ) {
                            holder.itemView.findViewById<LinearLayoutCompat>(R.id.bilibiliContentLL).isVisible =
                                false
                        } else {
                            holder.itemView.findViewById<LinearLayoutCompat>(R.id.bilibiliContentLL).isVisible =
                                true
                        }
                    }

                    "INSTAGRAM" -> {
                        // INSTAGRAM swaps the generic content view for insContentView, passing the
                        // author's nickname as the second argument and hyperTextContent as the
                        // text.
                        holder.itemView.findViewById<MoreHtmlSpannableTextView>(R.id.contentView).isVisible =
                            false
                        holder.itemView.findViewById<MoreHtmlSpannableTextView>(R.id.insContentView).isVisible =
                            true
                        holder.itemView.findViewById<MoreHtmlSpannableTextView>(R.id.insContentView)
                            .limitTextViewString(
                                20f,
                                "${mData[position].oauthUser?.nickname ?: ""}",
                                "${mData[position].hyperTextContent ?: ""}",
                                holder.itemView.findViewById<MoreHtmlSpannableTextView>(R.id.insContentView),
                                {},
                                -1,
                                "#000000",
                                diyUseBackground = false,
                                click = false
                            )
                        holder.itemView.findViewById<MoreHtmlSpannableTextView>(R.id.insContentView).movementMethod =
                            MoreHtmlSpannableCustomLinkMovementMethod().getInstance()
                        // Visibility is decided by content, while the text shown comes from
                        // hyperTextContent.
                        if (mData[position].content.isNullOrEmpty()) {
                            holder.itemView.findViewById<MoreHtmlSpannableTextView>(R.id.insContentView).isVisible =
                                false
                        }
                        // Inside the callback, typeView is set to the Instagram icon, whatever
                        // icon setOauthSource chose for it.
                        holder.itemView.findViewById<AppCompatImageView>(R.id.typeView)
                            .setImageResource(R.mipmap.icon_ins)
                    }
                    "GOOGLE" -> {
                        //google desc
                        holder.itemView.findViewById<MoreHtmlSpannableTextView>(R.id.contentView).isVisible =
                            false
                        // GOOGLE follows the BILIBILI pattern with the describe label: only an
                        // exactly empty desc hides the synopsis rows, and longer text is cut to
                        // five lines with a detail link.
                        if (mData[position].desc == "") {
                            holder.itemView.findViewById<TextView>(R.id.bilibiliSynopsisTV).isVisible =
                                false
                            holder.itemView.findViewById<TextView>(R.id.bilibiliSynopsisDetailTV).isVisible =
                                false
                        } else {
                            holder.itemView.findViewById<TextView>(R.id.bilibiliSynopsisTV).isVisible =
                                true
                            holder.itemView.findViewById<TextView>(R.id.bilibiliSynopsisTV).text =
                                SpannableString(mActivity.getString(R.string.describe) + "：" + mData[position].desc).apply {
                                    setSpan(
                                        ForegroundColorSpan(Color.parseColor("#333333")),
                                        0,
                                        3,
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                    )
                                }
                            holder.itemView.findViewById<TextView>(R.id.bilibiliSynopsisTV)
                                .post {
                                    //> 5行展示查阅详情
                                    val index = getTextEllipsisPosition(holder, 5)
                                    //判断是否在5行内文本显示完全
                                    if (index > 0) {
                                        //在5行内显示不完全，显示查阅详情，
                                        holder.itemView.findViewById<TextView>(R.id.bilibiliSynopsisDetailTV).isVisible =
                                            true
                                        //显示内容到第5行
                                        holder.itemView.findViewById<TextView>(R.id.bilibiliSynopsisTV).text =
                                            holder.itemView.findViewById<TextView>(R.id.bilibiliSynopsisTV).text.toString()
                                                .subSequence(0, index)
                                                .toString() + " ..."
                                    } else {
                                        holder.itemView.findViewById<TextView>(R.id.bilibiliSynopsisDetailTV).isVisible =
                                            false
                                    }
                                }
                        }
                        // GOOGLE shows its block with videoTitle as the title but hides the
                        // category and label row.
                        holder.itemView.findViewById<LinearLayoutCompat>(R.id.bilibiliContentLL).isVisible =
                            true
                        holder.itemView.findViewById<LinearLayoutCompat>(R.id.bilibiliLabelAndCategoryLL).isVisible =
                            false
                        holder.itemView.findViewById<TextView>(R.id.bilibiliTitleTV).isVisible = true
                        holder.itemView.findViewById<TextView>(R.id.bilibiliTitleTV).text =
                            mData[position].videoTitle
                    }
                }
            }
        //标签
        val list = mData[position].tags?.split(",")
        // split on a non-null string always yields at least one piece, and empty tags are excluded
        // by the isNullOrEmpty test. "a,b" gives two labels, and "a,,b" gives three, the middle
        // one empty. Labels are set as not clickable.
        if (!mData[position].tags.isNullOrEmpty() && (list?.size ?: 0) > 0) {
            holder.itemView.findViewById<LineBreakLayout>(R.id.bilibiliLableLBL).isVisible = true
            holder.itemView.findViewById<LineBreakLayout>(R.id.bilibiliLableLBL)
                .setLables(list!!.toList(), true)
            holder.itemView.findViewById<LineBreakLayout>(R.id.bilibiliLableLBL).setClickLable(false)
        } else {
            holder.itemView.findViewById<LineBreakLayout>(R.id.bilibiliLableLBL).isVisible = false
        }
        //如果媒体资源类型不为空
        if (!mData[position].contentType.isNullOrEmpty()) {
            // Only "reels", "video" and "image" show media; any other contentType, or a missing
            // one, hides both the video frame and the image grid.
            when (mData[position].contentType) {
                //视频
                "reels", "video" -> {
                    // BILIBILI and YANGSHIPIN skip the metadata sizing and use the fixed 16:9 box
                    // below; other platforms size from the first resourceInfos entry.
                    if (mData[position].socialPlatform != "BILIBILI" && mData[position].socialPlatform != "YANGSHIPIN") {
                        // With no metadata, the video and its poster get a full-width frame 188 dp
                        // tall.
                        if (mData[position].resourceInfos.isNullOrEmpty()) {
                            holder.itemView.findViewById<MyVideoPlayerView>(R.id.videoView).layoutParams =
                                FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.MATCH_PARENT,
                                    this.mActivity.dp2px(188f)
                                )
                            holder.itemView.findViewById<MyVideoPlayerView>(R.id.videoView).posterImageView.layoutParams =
                                RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.MATCH_PARENT,
                                    this.mActivity.dp2px(188f)
                                )
                        } else {
                            // Both dimensions must be present and not the literal "0" before they
                            // are divided; otherwise the 188 dp default is used.
                            if (mData[position].resourceInfos!![0].width != "0" &&
                                !mData[position].resourceInfos!![0].width.isNullOrEmpty() &&
                                mData[position].resourceInfos!![0].height != "0" &&
                                !mData[position].resourceInfos!![0].height.isNullOrEmpty()
                            ) {
                                // Width over height, for example 1440 / 1080 ≈ 1.333 for a 4:3
                                // landscape clip, or 720 / 1280 = 0.5625 for a portrait one.
                                val proportion =
                                    mData[position].resourceInfos!![0].width!!.toFloat() / mData[position].resourceInfos!![0].height!!.toFloat()
                                // This is integer arithmetic, so division happens before doubling.
                                // With a 1080 px screen and a 60 px margin, (1080 - 60) / 3 = 340,
                                // and times 2 gives 680 px.
                                val defaultLayoutWidth =
                                    (ScreenUtils.getScreenWidth(mActivity) - this.mActivity.dp2px(
                                        20f
                                    )) / 3 * 2
                                // Landscape clips take full width, with height equal to usable
                                // width divided by proportion. The 4:3 example gives 1020 / 1.333
                                // ≈ 765 px.
                                if (proportion > 1) {
                                    holder.itemView.findViewById<MyVideoPlayerView>(R.id.videoView).layoutParams =
                                        FrameLayout.LayoutParams(
                                            FrameLayout.LayoutParams.MATCH_PARENT,
                                            ((ScreenUtils.getScreenWidth(mActivity) - this.mActivity.dp2px(
                                                20f
                                            )) / proportion).toInt()
                                        )
                                    holder.itemView.findViewById<MyVideoPlayerView>(R.id.videoView).posterImageView.layoutParams =
                                        RelativeLayout.LayoutParams(
                                            RelativeLayout.LayoutParams.MATCH_PARENT,
                                            ((ScreenUtils.getScreenWidth(mActivity) - this.mActivity.dp2px(
                                                20f
                                            )) / proportion).toInt()
                                        )
                                } else {
                                    // Portrait and square clips use two-thirds width. The 0.5625
                                    // example gives 680 × (680 / 0.5625) ≈ 680 × 1208 px, and a
                                    // square gives 680 × 680.
                                    holder.itemView.findViewById<MyVideoPlayerView>(R.id.videoView).layoutParams =
                                        FrameLayout.LayoutParams(
                                            defaultLayoutWidth,
                                            (defaultLayoutWidth / proportion).toInt()
                                        )
                                    holder.itemView.findViewById<MyVideoPlayerView>(R.id.videoView).posterImageView.layoutParams =
                                        RelativeLayout.LayoutParams(
                                            defaultLayoutWidth,
                                            (defaultLayoutWidth / proportion).toInt()
                                        )
                                }
                            } else {
                                holder.itemView.findViewById<MyVideoPlayerView>(R.id.videoView).layoutParams =
                                    FrameLayout.LayoutParams(
                                        FrameLayout.LayoutParams.MATCH_PARENT,
                                        this.mActivity.dp2px(188f)
                                    )
                                holder.itemView.findViewById<MyVideoPlayerView>(R.id.videoView).posterImageView.layoutParams =
                                    RelativeLayout.LayoutParams(
                                        RelativeLayout.LayoutParams.MATCH_PARENT,
                                        this.mActivity.dp2px(188f)
                                    )
                            }
                        }
                    } else {
                        //B站、央视频视频固定 16:9 比例
                        // BILIBILI and YANGSHIPIN use a fixed 16:9 box whatever the resource size.
                        // 1020 px of usable width gives 1020 / (16 / 9) ≈ 573 px of height.
                        holder.itemView.findViewById<MyVideoPlayerView>(R.id.videoView).layoutParams =
                            FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                ((ScreenUtils.getScreenWidth(mActivity) - this.mActivity.dp2px(20f)) / (16f / 9f)).toInt()
                            )
                        // The poster view always gets the same size as the player, so the cover
                        // fills exactly the video frame.
                        holder.itemView.findViewById<MyVideoPlayerView>(R.id.videoView).posterImageView.layoutParams =
                            RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT,
                                ((ScreenUtils.getScreenWidth(mActivity) - this.mActivity.dp2px(20f)) / (16f / 9f)).toInt()
                            )
                    }
                    //视频播放地址
                    if (mData[position].resourcesUrl.isNullOrEmpty()) {
                        // An empty URL list is replaced in the shared item by a single "" entry,
                        // so the resourcesUrl!![0] reads below and in setVideoFace find an
                        // element. setUp is skipped in that case.
                        mData[position].resourcesUrl = arrayListOf("")
                    } else {
                        // Only the first URL is played; the empty string is passed as the second
                        // setUp argument.
                        holder.itemView.findViewById<MyVideoPlayerView>(R.id.videoView).setUp(
                            mData[position].resourcesUrl!![0],
                            ""
                        )
                    }
                    //视频封面 B站 领英 央视频
                    if (mData[position].socialPlatform == "BILIBILI" || mData[position].socialPlatform == "LINKEDIN" || mData[position].socialPlatform == "YANGSHIPIN") {
                        // BILIBILI, LINKEDIN and YANGSHIPIN prefer the post's own cover and fall
                        // back to setVideoFace when it is missing.
                        if (mData[position].cover.isNullOrEmpty()) {
                            setVideoFace(holder, position)
                        } else {
                            videoFaceShow(
                                holder.itemView.findViewById<MyVideoPlayerView>(R.id.videoView).posterImageView,
                                mData[position].cover ?: ""
                            )
                        }
                    } else {
                        if (mData[position].socialPlatform == "DOUYIN" || mData[position].socialPlatform == "TIKTOK") {
                            // DOUYIN and TIKTOK never use cover; the poster is requested by adding
                            // the video-snapshot processing query to the first resource URL.
                            videoFaceShow(
                                holder.itemView.findViewById<MyVideoPlayerView>(R.id.videoView).posterImageView,
                                "${mData[position].resourcesUrl!![0]}?x-oss-process=video/snapshot,t_3000,f_jpg,ar_auto"
                            )
                        } else {
                            setVideoFace(holder, position)
                        }
                    }
                    // The video frame is shown and the image grid hidden, so a recycled image row
                    // does not show both.
                    holder.itemView.findViewById<FrameLayout>(R.id.videoLayout).isVisible = true
                    holder.itemView.findViewById<PostImageLayout>(R.id.picCl).isVisible = false
                    /**
                     * 播放状态监听
                     */
                    holder.itemView.findViewById<MyVideoPlayerView>(R.id.videoView)
                        .setOnVideoPlayerStateListener(object :
                            MyVideoPlayerView.VideoPlayerStateListener {
                            // Error, completion and progress are ignored; only onVideoPrepared
                            // changes the layout.
                            override fun onError() {

                            }

                            override fun onComplete() {

                            }

                            override fun onProgress(position: Long, duration: Long) {

                            }

                            // Once playback is prepared, the frame is sized again from the decoded
                            // video's own dimensions with the same landscape and portrait
                            // formulas. This replaces the metadata estimate, and for BILIBILI and
                            // YANGSHIPIN it replaces the fixed 16:9 box too.
                            override fun onVideoPrepared() {
                                val videoWidth =
                                    holder.itemView.findViewById<MyVideoPlayerView>(R.id.videoView).videoWidth
                                val videoHeight =
                                    holder.itemView.findViewById<MyVideoPlayerView>(R.id.videoView).videoHeight
                                val proportion = videoWidth.toFloat() / videoHeight.toFloat()
                                val defaultLayoutWidth =
                                    (ScreenUtils.getScreenWidth(mActivity) - mActivity.dp2px(20f)) / 3 * 2
                                if (proportion > 1) {
                                    holder.itemView.findViewById<MyVideoPlayerView>(R.id.videoView).layoutParams =
                                        FrameLayout.LayoutParams(
                                            FrameLayout.LayoutParams.MATCH_PARENT,
                                            ((ScreenUtils.getScreenWidth(mActivity) - mActivity.dp2px(
                                                20f
                                            )) / proportion).toInt()
                                        )
                                    holder.itemView.findViewById<MyVideoPlayerView>(R.id.videoView).posterImageView.layoutParams =
                                        RelativeLayout.LayoutParams(
                                            RelativeLayout.LayoutParams.MATCH_PARENT,
                                            ((ScreenUtils.getScreenWidth(mActivity) - mActivity.dp2px(
                                                20f
                                            )) / proportion).toInt()
                                        )
                                } else {
                                    holder.itemView.findViewById<MyVideoPlayerView>(R.id.videoView).layoutParams =
                                        FrameLayout.LayoutParams(
                                            defaultLayoutWidth,
                                            (defaultLayoutWidth / proportion).toInt()
                                        )
                                    holder.itemView.findViewById<MyVideoPlayerView>(R.id.videoView).posterImageView.layoutParams =
                                        RelativeLayout.LayoutParams(
                                            defaultLayoutWidth,
                                            (defaultLayoutWidth / proportion).toInt()
                                        )
                                }
                            }

                        })
                }

                "image" -> {
                    // Images go to PostImageLayout with the whole post item, isCircle true and
                    // isQuick false, and the video frame is hidden.
                    holder.itemView.findViewById<FrameLayout>(R.id.videoLayout).isVisible = false
                    holder.itemView.findViewById<PostImageLayout>(R.id.picCl).isVisible = true
                    holder.itemView.findViewById<PostImageLayout>(R.id.picCl)
                        .setData(this.mActivity, mData[position],
                            isCircle = true,
                            isQuick = false
                        )
                }

                else -> {
                    holder.itemView.findViewById<FrameLayout>(R.id.videoLayout).isVisible = false
                    holder.itemView.findViewById<PostImageLayout>(R.id.picCl).isVisible = false
                }
            }
        } else {
            holder.itemView.findViewById<FrameLayout>(R.id.videoLayout).isVisible = false
            holder.itemView.findViewById<PostImageLayout>(R.id.picCl).isVisible = false
        }

        // Flips this row's inner adapter isOpenMore flag, then refreshes this row's inner list so
        // its item count is read again. Once the list is expanded the button hides itself, so this
        // row offers no way to collapse it again.
        holder.itemView.findViewById<AppCompatTextView>(R.id.openMoreExamineView).setOnClickListener {
            // The as? cast returns early when the audit list has no ExamineInfoAdapter. The
            // adapter itself is attached a few lines below, during the same bind.
            val examineAdapter =
                holder.itemView.findViewById<RecyclerView>(R.id.examineInfoLayout).adapter as? ExamineInfoAdapter
                    ?: return@setOnClickListener
            examineAdapter.isOpenMore = !examineAdapter.isOpenMore
            if (!examineAdapter.isOpenMore) {
                holder.itemView.findViewById<AppCompatTextView>(R.id.openMoreExamineView).text =
                    mActivity.getString(R.string.post_arrow_open)
            } else {
                holder.itemView.findViewById<AppCompatTextView>(R.id.openMoreExamineView).text =
                    mActivity.getString(R.string.post_arrow_close)
                holder.itemView.findViewById<AppCompatTextView>(R.id.openMoreExamineView).isVisible =
                    false
            }
            holder.itemView.findViewById<RecyclerView>(R.id.examineInfoLayout).adapter?.notifyDataSetChanged()
        }
        // A new LinearLayoutManager and ExamineInfoAdapter are created on every bind, so an
        // expanded audit list collapses back to five entries whenever the row is rebound.
        if (holder.itemView.findViewById<RecyclerView>(R.id.examineInfoLayout).isVisible) {
            holder.itemView.findViewById<RecyclerView>(R.id.examineInfoLayout)
                .layoutManager = LinearLayoutManager(mActivity)
            holder.itemView.findViewById<RecyclerView>(R.id.examineInfoLayout).adapter =
                ExamineInfoAdapter(mData[position].auditLogs)
        }
        // The position is captured when the row is bound and handed unchanged to the listener.
        holder.itemView.findViewById<AppCompatTextView>(R.id.passTV).setOnClickListener {
            // 通过
            mPassClickListener?.onPassClickListener(position)
        }
        holder.itemView.findViewById<AppCompatTextView>(R.id.refuseTV).setOnClickListener {
            // 拒绝
            mRefuseClickListener?.onRefuseClickListener(position)
        }
    }

    /**
     * Chooses a poster in this order: the first resourceInfos entry's snapshotUrl, else a snapshot
     * query on the first resourcesUrl entry. It relies on resourcesUrl having an element, which
     * doThings ensures before calling it.
     */
    private fun setVideoFace(holder: BaseViewHolder, position: Int) {
        if (mData[position].resourceInfos.isNullOrEmpty()) {
            videoFaceShow(
                holder.itemView.findViewById<MyVideoPlayerView>(R.id.videoView).posterImageView,
                "${mData[position].resourcesUrl!![0]}?x-oss-process=video/snapshot,t_3000,f_jpg,ar_auto"
            )
        } else {
            if (mData[position].resourceInfos?.get(0)?.snapshotUrl.isNullOrEmpty()) {
                videoFaceShow(
                    holder.itemView.findViewById<MyVideoPlayerView>(R.id.videoView).posterImageView,
                    "${mData[position].resourcesUrl!![0]}?x-oss-process=video/snapshot,t_3000,f_jpg,ar_auto"
                )
            } else {
                // The elvis fallback repeats the snapshot-query URL, but in this branch
                // snapshotUrl has already been checked as non-empty.
                videoFaceShow(
                    holder.itemView.findViewById<MyVideoPlayerView>(R.id.videoView).posterImageView,
                    mData[position].resourceInfos?.get(0)?.snapshotUrl
                        ?: "${mData[position].resourcesUrl!![0]}?x-oss-process=video/snapshot,t_3000,f_jpg,ar_auto"
                )
            }
        }
    }

    /**
     * Loads the path centre-cropped into the given view, with the default video icon as
     * placeholder and as error image when the path fails to load.
     */
    fun videoFaceShow(
        iv: ImageView,
        path: String,
    ) {
        Glide.with(this.mActivity).load(path)
            .centerCrop()
            .error(R.mipmap.icon_default_video)
            .placeholder(R.mipmap.icon_default_video)
            .into(iv)
    }

    /**
     * 获取特定行的文本在一个字符串内的位置
     * @maxLine 第几行
     */
    private fun getTextEllipsisPosition(holder: BaseViewHolder, maxLine: Int): Int {
        // Measuring with the view's own paint keeps text size and font the same as on screen.
        val paint: TextPaint = holder.itemView.findViewById<TextView>(R.id.bilibiliSynopsisTV).paint
        // The layout wraps at the view's current width, which is zero before the view is laid out;
        // both callers therefore run this inside post.
        val staticLayout = StaticLayout.Builder.obtain(
            holder.itemView.findViewById<AppCompatTextView>(R.id.bilibiliSynopsisTV).text,
            0,
            holder.itemView.findViewById<AppCompatTextView>(R.id.bilibiliSynopsisTV).text.length,
            paint,
            holder.itemView.findViewById<AppCompatTextView>(R.id.bilibiliSynopsisTV).width
        ).build()
        return if (staticLayout.lineCount > maxLine) {
            //限制最大 maxLine 行， 索引从0开始，所以 m-1
            staticLayout.getLineEnd(maxLine - 1) - 2
        } else {
            //按原样展示
            -1
        }
    }

    /**
     * The new list is stored in mData before it is handed to the base class, so doThings reads the
     * same list the base adapter was refreshed with.
     */
    fun refreshAdapter(mData: ArrayList<MineListDataEntity>) {
        this.mData = mData
        super.refreshAdapter(this.mData)
    }

    /**
     * 显示是否超过最大行数
     * @return true 超过
     */
    private fun isShowBilibiliSynopsisEllipsis(holder: BaseViewHolder): Boolean {
        // The result is true only when the view has a layout, that layout has at least one line,
        // and its last line has ellipsized characters. Before the view is laid out the layout is
        // null and the answer is false.
        val layout = holder.itemView.findViewById<AppCompatTextView>(R.id.bilibiliSynopsisTV).layout
        layout?.let {
            val lineCount = it.lineCount
            if (lineCount > 0) {
                if (layout.getEllipsisCount(lineCount - 1) > 0) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Stores the handler used by every nested ExamineInfoAdapter, including ones created after
     * this call, since they read the outer field at tap time.
     */
    fun setOnClickReasonDecViewListener(mClickReasonDecViewListener: ClickReasonDecViewListener) {
        this.mClickReasonDecViewListener = mClickReasonDecViewListener
    }

    /**
     * Built on the first tap of a TIKTOK row's attention icon and reused for every later tap. The
     * second argument is the title and the fourth is the explanation text.
     */
    private val hintDialog: PlatformQuotaTipDialog by lazy {
        PlatformQuotaTipDialog(
            mActivity,
            "说明",
            0,
            "若您的TikTok账号为私密账号，或将部分隐私设置权限关闭，则不能进行评论/合拍/拼接\n超过 60 秒的视频无法进行合拍及拼接",
            {}
        ).apply {
            // A single acknowledge button on the right, with the title and top area shown. The
            // body text is left-aligned because the explanation spans two lines.
            setLeftButtonVisibility(View.GONE)
            setRightButtonText(mActivity.getString(R.string.i_know))
            setRightButtonVisibility(View.VISIBLE)
            setTitleViewVisibility(View.VISIBLE)
            setTopLayoutVisibility(View.VISIBLE)
            getDialog().findViewById<AppCompatTextView>(R.id.quotaTipTV).gravity =
                Gravity.START
        }
    }


    /**
     * onClick receives a rejection reason, or an empty string when the log has none.
     */
    interface ClickReasonDecViewListener {
        fun onClick(msg: String)
    }

    /**
     * Replaces any earlier pass handler; rows bound before the call still reach the new one,
     * because the field is read at tap time.
     */
    fun setOnPassClickListener(mPassClickListenerr: PassClickListener) {
        mPassClickListener = mPassClickListenerr
    }

    /**
     * Same as setOnPassClickListener, for the refuse handler.
     */
    fun setOnRefuseClickListener(mRefuseClickListenerr: RefuseClickListener) {
        mRefuseClickListener = mRefuseClickListenerr
    }

    interface PassClickListener {
        /**
         * 通过 点击事件
         * @param position 当前item的位置
         */
        fun onPassClickListener(position: Int)
    }

    interface RefuseClickListener {
        /**
         * 拒绝 点击事件
         * @param position 当前item的位置
         */
        fun onRefuseClickListener(position: Int)
    }

    /**
     * An inner class so it can read the outer adapter's mClickReasonDecViewListener. It keeps its
     * own isOpenMore flag.
     */
    inner class ExamineInfoAdapter(val mData: ArrayList<PostAuditLogsEntity>?) :
        BaseRecyclerViewAdapter(mData) {
        /**
         * Toggled only by the outer row's expand button. getItemCount reads it, so the button must
         * call notifyDataSetChanged after changing it.
         */
        var isOpenMore = false
        override fun getLayoutResource(): Int {
            return R.layout.item_examine_info
        }

        /**
         * The reason view starts hidden on each bind, and only the reject case can show it again,
         * so a recycled row does not keep a stale reason link.
         */
        override fun doThings(holder: BaseViewHolder, position: Int) {
            holder.itemView.findViewById<TextView>(R.id.examineDecView).isVisible = false
            // Shows the auditor, and the audit time re-formatted with the same two formatters used
            // for the post's creation time.
            holder.itemView.findViewById<TextView>(R.id.examineNameView).text =
                mData!![position].auditor
            holder.itemView.findViewById<TextView>(R.id.examineDateView).text =
                hmDf.format(sdfX.parse(mData[position].auditTime))
            // A non-empty userDelete shows the type marker on this entry.
            if (mData[position].userDelete.isNullOrEmpty()) {
                holder.itemView.findViewById<TextView>(R.id.examineInfoTypeView).isVisible = false
            } else {
                holder.itemView.findViewById<TextView>(R.id.examineInfoTypeView).isVisible = true
            }
            // Each known operate value sets the status text and colour. Any other value leaves the
            // text, colour and divider as the previous bind of this recycled row left them.
            when (mData[position].operate) {
                //0拒绝 1提交审核 2通过
                "0" -> {
                    // For a refusal, the reason link and its divider appear only when
                    // rejectionReason has text.
                    if (mData[position].rejectionReason.isNullOrEmpty()) {
                        holder.itemView.findViewById<TextView>(R.id.examineDecView).isVisible = false
                        holder.itemView.findViewById<View>(R.id.examineInfoLineView).isVisible =
                            false
                    } else {
                        holder.itemView.findViewById<TextView>(R.id.examineDecView).isVisible = true
                        holder.itemView.findViewById<View>(R.id.examineInfoLineView).isVisible =
                            true
                    }
                    holder.itemView.findViewById<TextView>(R.id.examineView).text =
                        mActivity.getString(R.string.status_post_refuse)
                    holder.itemView.findViewById<TextView>(R.id.examineView)
                        .setTextColor(Color.parseColor("#F56C6C"))
                }

                "1" -> {
                    holder.itemView.findViewById<TextView>(R.id.examineView).text =
                        mActivity.getString(R.string.status_post_examine)
                    holder.itemView.findViewById<TextView>(R.id.examineView)
                        .setTextColor(Color.parseColor("#45B0EE"))
                    holder.itemView.findViewById<View>(R.id.examineInfoLineView).isVisible = false
                }

                "2" -> {
                    holder.itemView.findViewById<TextView>(R.id.examineView).text =
                        mActivity.getString(R.string.status_post_success)
                    holder.itemView.findViewById<TextView>(R.id.examineView)
                        .setTextColor(Color.parseColor("#64C42D"))
                    holder.itemView.findViewById<View>(R.id.examineInfoLineView).isVisible = false
                }
            }
            // Taps go to the outer adapter's listener through this inner class's reference to it;
            // a null reason is passed on as an empty string.
            holder.itemView.findViewById<TextView>(R.id.examineDecView).setOnClickListener {
                //拒绝原因
                mClickReasonDecViewListener?.onClick(mData[position].rejectionReason ?: "")
            }
        }

        /**
         * Shows at most 5 audit entries until isOpenMore is set. With 8 logs it reports 5, then 8
         * once expanded. isOpenMore belongs to this adapter, so it is one flag per post.
         */
        override fun getItemCount(): Int {
            return if ((mData?.size ?: 0) > 5) {
                if (isOpenMore) {
                    mData?.size ?: 0
                } else {
                    5
                }
            } else {
                mData?.size ?: 0
            }
        }
    }
}
