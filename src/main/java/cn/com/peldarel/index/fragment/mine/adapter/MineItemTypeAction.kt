/*
 * Configures one recycled post row for one publishing platform. An instance is built from a view
 * holder, its MineAdapter and the row position, and is then called as a function with the platform
 * key. invoke matches that key against a fixed set of upper-case literals. For the matching branch
 * it shows or hides the shared interaction blocks, relabels them from string resources or
 * literals, and in some branches styles the expanded counters or passes caption text to
 * MoreHtmlSpannableTextView. adapter.isDetail switches many branches between a compact list layout
 * and a fuller detail layout. Caption clicks lead to startDetailActivity, which packs the current
 * item and adapter.isHistory into an Intent for DetailActivity.
 */
package cn.com.peldarel.index.fragment.mine.adapter

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat

import cn.com.peldarel.R
import cn.com.peldarel.detail.DetailActivity
import cn.com.peldarel.widget.MoreHtmlSpannableCustomLinkMovementMethod
import cn.com.peldarel.widget.MoreHtmlSpannableTextView
import cn.tortaren.www.frame.ui.adapter.BaseRecyclerViewAdapter
import cn.tortaren.www.frame.util.dp2px
import cn.jzvd.JzvdStd

import java.io.Serializable

/**
 * Adjusts the item layout of a post according to its platform.
 */
internal class MineItemTypeAction(private val holder: BaseRecyclerViewAdapter.BaseViewHolder, private val adapter: MineAdapter, private val position: Int) : ((String) -> Unit) {

    /**
     * Matching is exact and case-sensitive, so a key outside this list (lower-case "google", for
     * instance) runs no branch, and the row keeps the visibility and labels from its previous
     * bind. Every view is looked up through holder.itemView.findViewById each time it is used.
     * Each id here must therefore exist in the inflated row layout: a missing id yields null, and
     * the property access that follows throws.
     */
    override fun invoke(platform: String) {
        when (platform) {
            //Google
            "GOOGLE" -> {
                // In the "GOOGLE" branch the title row shows the item's videoTitle. The click,
                // favorite and replay blocks are visible, the share block is hidden, and the
                // contentView caption is hidden.
                holder.itemView.findViewById<AppCompatTextView>(R.id.bilibiliTitleTV).visibility = View.VISIBLE
                // adapter.mData is indexed with the position captured in the constructor, so the
                // row shows whatever item sits at that index when invoke runs.
                holder.itemView.findViewById<AppCompatTextView>(R.id.bilibiliTitleTV).text = adapter.mData[position].videoTitle
                //展开布局隐藏
                holder.itemView.findViewById<LinearLayoutCompat>(R.id.bilibiliOtherInteractLayout).visibility = View.GONE
                // Each block's visibility is set explicitly because the holder may previously have
                // been bound to another platform that showed or hid different blocks.
                holder.itemView.findViewById<LinearLayoutCompat>(R.id.clickLayout).visibility = View.VISIBLE
                holder.itemView.findViewById<LinearLayoutCompat>(R.id.favoriteLayout).visibility = View.VISIBLE
                holder.itemView.findViewById<LinearLayoutCompat>(R.id.replayLayout).visibility = View.VISIBLE
                // The share block is hidden here, yet its label is still set further down.
                holder.itemView.findViewById<LinearLayoutCompat>(R.id.shareLayout).visibility = View.GONE
                holder.itemView.findViewById<View>(R.id.lineView).visibility = View.VISIBLE
                // The slot labels in this branch are: favorite gets post_top, share gets
                // post_trample, replay gets comment, and click gets post_watch.
                holder.itemView.findViewById<AppCompatTextView>(R.id.favoriteNameView).text =
                        adapter.mActivity.getString(R.string.post_top)
                holder.itemView.findViewById<AppCompatTextView>(R.id.shareNameView).text =
                        adapter.mActivity.getString(R.string.post_trample)
                holder.itemView.findViewById<AppCompatTextView>(R.id.replayNameView).text =
                        adapter.mActivity.getString(R.string.comment)
                holder.itemView.findViewById<AppCompatTextView>(R.id.clickNameView).text =
                        adapter.mActivity.getString(R.string.post_watch)
                // The caption view stays hidden in this branch; the title view carries the text
                // instead.
                holder.itemView.findViewById<MoreHtmlSpannableTextView>(R.id.contentView).visibility = View.GONE
            }
            //B站
            "BILIBILI" -> {
                // Builds the post_subregion resource text, a full-width colon, then typeName.
                val checkInput1 = SpannableString("${adapter.mActivity.getString(R.string.post_subregion)}：${adapter.mData[position].typeName}")
                // The span covers indices 0 until 3. With a two-character resource label plus the
                // colon, that is exactly the prefix; a longer label is only partly colored. Text
                // shorter than three characters makes setSpan throw IndexOutOfBoundsException.
                checkInput1.setSpan(ForegroundColorSpan(Color.parseColor("#333333")), 0,
                        3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                // The category row receives the styled text as a Spannable, so the color span
                // survives into the TextView.
                holder.itemView.findViewById<AppCompatTextView>(R.id.bilibiliCategoryTV).text = checkInput1
                //作品内容
                holder.itemView.findViewById<MoreHtmlSpannableTextView>(R.id.contentView).visibility = View.GONE
                //标题布局显示
                holder.itemView.findViewById<AppCompatTextView>(R.id.bilibiliTitleTV).visibility = View.VISIBLE
                //标题
                holder.itemView.findViewById<AppCompatTextView>(R.id.bilibiliTitleTV).text = adapter.mData[position].content
                // Favorite, replay and share are shown in both modes. Whether the click block and
                // the expanded layout appear depends on adapter.isDetail below.
                holder.itemView.findViewById<LinearLayoutCompat>(R.id.favoriteLayout).visibility = View.VISIBLE
                holder.itemView.findViewById<LinearLayoutCompat>(R.id.replayLayout).visibility = View.VISIBLE
                holder.itemView.findViewById<LinearLayoutCompat>(R.id.shareLayout).visibility = View.VISIBLE
                // The divider between caption and counters is shown here. The PODCAST, YANGSHIPIN
                // and WEIBO branches hide it.
                holder.itemView.findViewById<View>(R.id.lineView).visibility = View.VISIBLE
                // Sets the horizontal padding of the interaction row from dp2px(20F) on both
                // sides, with zero top and bottom. It is applied in both modes, and no other
                // branch in this file sets this padding.
                holder.itemView.findViewById<LinearLayoutCompat>(R.id.interactLayout).setPadding(
                        adapter.mActivity.dp2px(20F),0,
                        adapter.mActivity.dp2px(20F), 0)
                // The detail mode lays out the expanded counters and gives every slot its long
                // label. The list mode keeps only three slots with different labels.
                if (adapter.isDetail) {
                    // The fifth, sixth and seventh counters each get horizontal orientation, start
                    // gravity, a #7D7AF7 count color and dp2px(5F) left padding. The same block
                    // recurs in the FACEBOOK, INSTAGRAM video and LINKEDIN detail paths, so a
                    // style change must be repeated in each.
                    holder.itemView.findViewById<LinearLayoutCompat>(R.id.fifthTypeLayout).orientation = LinearLayoutCompat.HORIZONTAL
                    holder.itemView.findViewById<LinearLayoutCompat>(R.id.fifthTypeLayout).gravity = Gravity.START
                    holder.itemView.findViewById<AppCompatTextView>(R.id.fifthTypeCountView)
                            .setTextColor(Color.parseColor("#7D7AF7"))
                    holder.itemView.findViewById<AppCompatTextView>(R.id.fifthTypeCountView)
                            .setPadding(adapter.mActivity.dp2px(5F), 0, 0, 0)
                    holder.itemView.findViewById<LinearLayoutCompat>(R.id.sixthTypeLayout).orientation = LinearLayoutCompat.HORIZONTAL
                    holder.itemView.findViewById<LinearLayoutCompat>(R.id.sixthTypeLayout).gravity = Gravity.START
                    holder.itemView.findViewById<AppCompatTextView>(R.id.sixthTypeCountView)
                            .setTextColor(Color.parseColor("#7D7AF7"))
                    holder.itemView.findViewById<AppCompatTextView>(R.id.sixthTypeCountView)
                            .setPadding(adapter.mActivity.dp2px(5F), 0, 0, 0)
                    holder.itemView.findViewById<LinearLayoutCompat>(R.id.seventhTypeLayout).orientation = LinearLayoutCompat.HORIZONTAL
                    holder.itemView.findViewById<LinearLayoutCompat>(R.id.seventhTypeLayout).gravity = Gravity.START
                    holder.itemView.findViewById<AppCompatTextView>(R.id.seventhTypeCountView)
                            .setTextColor(Color.parseColor("#7D7AF7"))
                    holder.itemView.findViewById<AppCompatTextView>(R.id.seventhTypeCountView)
                            .setPadding(adapter.mActivity.dp2px(5F), 0, 0, 0)

                    // The click block, hidden in list mode, is shown here because detail mode
                    // labels it post_insert_coin below.
                    holder.itemView.findViewById<LinearLayoutCompat>(R.id.clickLayout).visibility = View.VISIBLE
                    //显示展开布局，以及具体数字
                    holder.itemView.findViewById<LinearLayoutCompat>(R.id.bilibiliOtherInteractLayout).visibility = View.VISIBLE
                    // The detail labels are: favorite post_play, share post_bullet_screen, replay
                    // comment, click post_insert_coin, fifth podcast_collect, sixth post_likes,
                    // seventh post_relay.
                    holder.itemView.findViewById<AppCompatTextView>(R.id.favoriteNameView).text = adapter.mActivity.getString(R.string.post_play)
                    holder.itemView.findViewById<AppCompatTextView>(R.id.shareNameView).text = adapter.mActivity.getString(R.string.post_bullet_screen)//"弹幕"
                    holder.itemView.findViewById<AppCompatTextView>(R.id.replayNameView).text = adapter.mActivity.getString(R.string.comment)
                    holder.itemView.findViewById<AppCompatTextView>(R.id.clickNameView).text = adapter.mActivity.getString(R.string.post_insert_coin)
                    // The fifth to seventh labels only matter while bilibiliOtherInteractLayout is
                    // visible, which in this branch happens only in detail mode.
                    holder.itemView.findViewById<AppCompatTextView>(R.id.fifthTypeNameView).text = adapter.mActivity.getString(R.string.podcast_collect)
                    holder.itemView.findViewById<AppCompatTextView>(R.id.sixthTypeNameView).text = adapter.mActivity.getString(R.string.post_likes)
                    holder.itemView.findViewById<AppCompatTextView>(R.id.seventhTypeNameView).text = adapter.mActivity.getString(R.string.post_relay)
                }else{
                    // In list mode the same three views carry different meanings. For example,
                    // favoriteNameView reads post_play in detail but post_relay here, and
                    // shareNameView reads post_bullet_screen in detail but comment here.
                    holder.itemView.findViewById<LinearLayoutCompat>(R.id.clickLayout).visibility = View.GONE
                    //展开布局隐藏
                    holder.itemView.findViewById<LinearLayoutCompat>(R.id.bilibiliOtherInteractLayout).visibility = View.GONE
                    // The order of labels shifts from the detail layout: favorite becomes
                    // post_relay, share becomes comment, and replay becomes post_likes.
                    holder.itemView.findViewById<AppCompatTextView>(R.id.favoriteNameView).text = adapter.mActivity.getString(R.string.post_relay)
                    holder.itemView.findViewById<AppCompatTextView>(R.id.shareNameView).text = adapter.mActivity.getString(R.string.comment)
                    holder.itemView.findViewById<AppCompatTextView>(R.id.replayNameView).text = adapter.mActivity.getString(R.string.post_likes)
                }
            }
            //DOUYIN
            "DOUYIN" -> {
                //发布位置，去空显示
                if (!adapter.mData[position].poiName.isNullOrEmpty()) {
                    // The location row is revealed and filled only when poiName is non-null and
                    // non-empty. Null and "" both skip this block and leave the row as it already
                    // was.
                    holder.itemView.findViewById<LinearLayoutCompat>(R.id.douyinLocationLL).visibility = View.VISIBLE
                    // The location text is the raw poiName, with no extra formatting.
                    holder.itemView.findViewById<AppCompatTextView>(R.id.locationNameTV).text = adapter.mData[position].poiName
                }
                //标题布局隐藏
                holder.itemView.findViewById<AppCompatTextView>(R.id.bilibiliTitleTV).visibility = View.GONE
                //展开布局隐藏
                holder.itemView.findViewById<LinearLayoutCompat>(R.id.bilibiliOtherInteractLayout).visibility = View.GONE
                //分享、喜欢、评论
                holder.itemView.findViewById<LinearLayoutCompat>(R.id.favoriteLayout).visibility = View.VISIBLE
                // Favorite, share and replay are shown and click is hidden. Detail mode shows
                // click again after the caption is set.
                holder.itemView.findViewById<LinearLayoutCompat>(R.id.shareLayout).visibility = View.VISIBLE
                holder.itemView.findViewById<LinearLayoutCompat>(R.id.replayLayout).visibility = View.VISIBLE
                holder.itemView.findViewById<LinearLayoutCompat>(R.id.clickLayout).visibility = View.GONE
                // The divider stays visible in this branch.
                holder.itemView.findViewById<View>(R.id.lineView).visibility = View.VISIBLE
                //分享、喜欢、评论
                holder.itemView.findViewById<AppCompatTextView>(R.id.favoriteNameView).text =
                        adapter.mActivity.getString(R.string.share)
                // The slot order here is favorite = share, share = post_likes, replay = comment.
                holder.itemView.findViewById<AppCompatTextView>(R.id.shareNameView).text =
                        adapter.mActivity.getString(R.string.post_likes)
                holder.itemView.findViewById<AppCompatTextView>(R.id.replayNameView).text =
                        adapter.mActivity.getString(R.string.comment)
                //文案展示
                holder.itemView.findViewById<MoreHtmlSpannableTextView>(R.id.contentView).limitTextViewString(20F, "",
                    adapter.mData[position].hyperTextContent ?: "",
                    holder.itemView.findViewById<MoreHtmlSpannableTextView>(R.id.contentView), {
                        // Video playback is released first, before either opening the detail
                        // screen or forwarding the click, so no player started by JzvdStd stays
                        // active when the caption is tapped.
                        JzvdStd.releaseAllVideos()
                        // In list mode a caption tap opens DetailActivity. In detail mode the tap
                        // is forwarded to bilibiliSynopsisDetailTV through performClick, so the
                        // result is whatever click listener that view carries.
                        if (!adapter.isDetail) {
                            startDetailActivity()
                        } else {
                            // performClick also fires that view's accessibility click event, just
                            // like a real tap.
                            holder.itemView.findViewById<AppCompatTextView>(R.id.bilibiliSynopsisDetailTV).performClick()
                        }
                    },
                    if (adapter.isDetail) 3 else 2, "#000000",
                    clickBlank = true, isNonePlatform = false
                )
                // This runs after limitTextViewString, so the click block hidden earlier in this
                // branch is shown again, labelled post_play, only in detail mode.
                if (adapter.isDetail) {
                    holder.itemView.findViewById<LinearLayoutCompat>(R.id.clickLayout).visibility = View.VISIBLE
                    // In list mode the click label stays at whatever an earlier bind left, because
                    // the block itself is GONE.
                    holder.itemView.findViewById<AppCompatTextView>(R.id.clickNameView).text =
                            adapter.mActivity.getString(R.string.post_play)
                }
            }
            //TikTok
            "TIKTOK" -> {
                // The "TIKTOK" branch hides the whole interaction row. In this file only this
                // branch and "WEIBO" set interactLayout visibility.
                holder.itemView.findViewById<LinearLayoutCompat>(R.id.interactLayout).visibility = View.GONE
                // The brand label is chosen from the two toggles: both true gives the combined
                // literal, only brand_content_toggle gives the second literal, only
                // brand_organic_toggle gives the third, and neither gives the last.
                val brand = if (adapter.mData[position].brand_content_toggle &&
                        adapter.mData[position].brand_organic_toggle) {
                    "你的品牌、品牌内容"
                }else if(adapter.mData[position].brand_content_toggle){
                    "品牌内容"
                }else if(adapter.mData[position].brand_organic_toggle){
                    "你的品牌"
                }else{
                    "无"
                }
                // The fixed prefix "披露作品内容：" is seven characters including the full-width colon,
                // so the span 0 until 7 colors exactly the prefix. For example, with brand "无" the
                // text has eight characters and only the last keeps its default color.
                val checkInput1 = SpannableString("披露作品内容：$brand")
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps the color from spreading onto text inserted at
                // either edge of the span.
                checkInput1.setSpan(ForegroundColorSpan(Color.parseColor("#333333")), 0,
                        7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                //作品内容
                holder.itemView.findViewById<AppCompatTextView>(R.id.bilibiliCategoryTV).text = checkInput1
                //作品内容为空，不展示
                if (brand.isEmpty()){
                    holder.itemView.findViewById<LinearLayoutCompat>(R.id.bilibiliLabelAndCategoryLL).visibility = View.GONE
                }else{
                    holder.itemView.findViewById<LinearLayoutCompat>(R.id.bilibiliLabelAndCategoryLL).visibility = View.VISIBLE
                }
                //文案展示
                holder.itemView.findViewById<MoreHtmlSpannableTextView>(R.id.contentView).limitTextViewString(20F, "",
                    adapter.mData[position].hyperTextContent ?: "",
                    holder.itemView.findViewById<MoreHtmlSpannableTextView>(R.id.contentView), {
                        // The caption click handling is identical to the "DOUYIN" branch: release
                        // videos, then either open DetailActivity or forward to
                        // bilibiliSynopsisDetailTV.
                        JzvdStd.releaseAllVideos()
                        // adapter.isDetail is read when the tap happens, not when the row is
                        // bound.
                        if (!adapter.isDetail) {
                            startDetailActivity()
                        } else {
                            holder.itemView.findViewById<AppCompatTextView>(R.id.bilibiliSynopsisDetailTV).performClick()
                        }
                    },
                    if (adapter.isDetail) 3 else 2, "#000000",
                    clickBlank = true, isNonePlatform = false
                )
            }
            //Facebook
            "FACEBOOK" -> {
                //标题布局隐藏
                holder.itemView.findViewById<AppCompatTextView>(R.id.bilibiliTitleTV).visibility = View.GONE
                //展开布局隐藏
                holder.itemView.findViewById<LinearLayoutCompat>(R.id.bilibiliOtherInteractLayout).visibility = View.GONE
                // In the "FACEBOOK" branch click is hidden in both modes, and favorite, replay and
                // share carry the three main counts.
                holder.itemView.findViewById<LinearLayoutCompat>(R.id.clickLayout).visibility = View.GONE
                //展示次数、覆盖人数、互动量
                holder.itemView.findViewById<LinearLayoutCompat>(R.id.favoriteLayout).visibility = View.VISIBLE
                holder.itemView.findViewById<LinearLayoutCompat>(R.id.replayLayout).visibility = View.VISIBLE
                holder.itemView.findViewById<LinearLayoutCompat>(R.id.shareLayout).visibility = View.VISIBLE
                // The divider is shown here. The expanded counters only appear in the detail
                // branch below.
                holder.itemView.findViewById<View>(R.id.lineView).visibility = View.VISIBLE
                //展示次数、覆盖人数、互动量
                holder.itemView.findViewById<AppCompatTextView>(R.id.favoriteNameView).text = "展示次数"
                // These labels are string literals rather than resources, so they are the same
                // under every locale. The same holds for the detail labels further down.
                holder.itemView.findViewById<AppCompatTextView>(R.id.shareNameView).text =
                        "覆盖人数"
                holder.itemView.findViewById<AppCompatTextView>(R.id.replayNameView).text =
                        "互动量"
                // Detail mode left-aligns the three main blocks, re-hides click, and shows the
                // expanded layout with four counters instead of three.
                if (adapter.isDetail) {
                    //展示次数、覆盖人数、互动量
                    holder.itemView.findViewById<LinearLayoutCompat>(R.id.favoriteLayout).gravity = Gravity.START
                    holder.itemView.findViewById<LinearLayoutCompat>(R.id.shareLayout).gravity = Gravity.START
                    holder.itemView.findViewById<LinearLayoutCompat>(R.id.replayLayout).gravity = Gravity.START
                    // Click is already GONE from the branch start; this is set again inside the
                    // detail path.
                    holder.itemView.findViewById<LinearLayoutCompat>(R.id.clickLayout).visibility = View.GONE
                    //显示展开布局，以及具体数字
                    holder.itemView.findViewById<LinearLayoutCompat>(R.id.bilibiliOtherInteractLayout).visibility = View.VISIBLE
                    // In this file only this path makes the eighth counter visible. The
                    // "INSTAGRAM" and "LINKEDIN" branches hide it explicitly.
                    holder.itemView.findViewById<LinearLayoutCompat>(R.id.eighthTypeLayout).visibility = View.VISIBLE
                    holder.itemView.findViewById<AppCompatTextView>(R.id.eighthTypeCountView).visibility = View.VISIBLE
                    // The labels of the fifth to eighth counters are set here, before styling.
                    // Order does not matter, because text and layout properties are independent.
                    holder.itemView.findViewById<AppCompatTextView>(R.id.fifthTypeNameView).text = "心情"
                    holder.itemView.findViewById<AppCompatTextView>(R.id.sixthTypeNameView).text = "分享"
                    holder.itemView.findViewById<AppCompatTextView>(R.id.seventhTypeNameView).text = "评论"
                    holder.itemView.findViewById<AppCompatTextView>(R.id.eighthTypeNameView).text = "其他点击"
                    // The styling matches the BILIBILI detail path and adds the eighth counter:
                    // horizontal orientation, start gravity, #7D7AF7 count color and 5dp left
                    // padding.
                    holder.itemView.findViewById<LinearLayoutCompat>(R.id.fifthTypeLayout).orientation = LinearLayoutCompat.HORIZONTAL
                    holder.itemView.findViewById<LinearLayoutCompat>(R.id.fifthTypeLayout).gravity = Gravity.START
                    holder.itemView.findViewById<AppCompatTextView>(R.id.fifthTypeCountView)
                        .setTextColor(Color.parseColor("#7D7AF7"))
                    holder.itemView.findViewById<AppCompatTextView>(R.id.fifthTypeCountView)
                        .setPadding(adapter.mActivity.dp2px(5F), 0, 0, 0)
                    holder.itemView.findViewById<LinearLayoutCompat>(R.id.sixthTypeLayout).orientation = LinearLayoutCompat.HORIZONTAL
                    holder.itemView.findViewById<LinearLayoutCompat>(R.id.sixthTypeLayout).gravity = Gravity.START
                    holder.itemView.findViewById<AppCompatTextView>(R.id.sixthTypeCountView)
                        .setTextColor(Color.parseColor("#7D7AF7"))
                    holder.itemView.findViewById<AppCompatTextView>(R.id.sixthTypeCountView)
                        .setPadding(adapter.mActivity.dp2px(5F), 0, 0, 0)
                    holder.itemView.findViewById<LinearLayoutCompat>(R.id.seventhTypeLayout).orientation = LinearLayoutCompat.HORIZONTAL
                    holder.itemView.findViewById<LinearLayoutCompat>(R.id.seventhTypeLayout).gravity = Gravity.START
                    holder.itemView.findViewById<AppCompatTextView>(R.id.seventhTypeCountView)
                        .setTextColor(Color.parseColor("#7D7AF7"))
                    holder.itemView.findViewById<AppCompatTextView>(R.id.seventhTypeCountView)
                        .setPadding(adapter.mActivity.dp2px(5F), 0, 0, 0)
                    // The eighth counter gets the same four settings as the other three.
                    holder.itemView.findViewById<LinearLayoutCompat>(R.id.eighthTypeLayout).orientation = LinearLayoutCompat.HORIZONTAL
                    holder.itemView.findViewById<LinearLayoutCompat>(R.id.eighthTypeLayout).gravity = Gravity.START
                    holder.itemView.findViewById<AppCompatTextView>(R.id.eighthTypeCountView)
                        .setTextColor(Color.parseColor("#7D7AF7"))
                    holder.itemView.findViewById<AppCompatTextView>(R.id.eighthTypeCountView)
                        .setPadding(adapter.mActivity.dp2px(5F), 0, 0, 0)
                }
            }
            //INSTAGRAM
            "INSTAGRAM" -> {
                //标题布局隐藏
                holder.itemView.findViewById<AppCompatTextView>(R.id.bilibiliTitleTV).visibility = View.GONE
                //展开布局隐藏
                holder.itemView.findViewById<LinearLayoutCompat>(R.id.bilibiliOtherInteractLayout).visibility = View.GONE
                // The base "INSTAGRAM" layout shows click, favorite and replay, hides share, and
                // moves the caption from contentView to insContentView.
                holder.itemView.findViewById<LinearLayoutCompat>(R.id.clickLayout).visibility = View.VISIBLE
                holder.itemView.findViewById<LinearLayoutCompat>(R.id.favoriteLayout).visibility = View.VISIBLE
                holder.itemView.findViewById<LinearLayoutCompat>(R.id.replayLayout).visibility = View.VISIBLE
                holder.itemView.findViewById<LinearLayoutCompat>(R.id.shareLayout).visibility = View.GONE
                holder.itemView.findViewById<View>(R.id.lineView).visibility = View.VISIBLE
                holder.itemView.findViewById<MoreHtmlSpannableTextView>(R.id.contentView).visibility = View.GONE
                // insContentView is shown here, but it is hidden again below when hyperTextContent
                // is null or empty.
                holder.itemView.findViewById<MoreHtmlSpannableTextView>(R.id.insContentView).visibility = View.VISIBLE
                // The eighth counter is hidden explicitly because a recycled holder may still show
                // it from the FACEBOOK detail path.
                holder.itemView.findViewById<LinearLayoutCompat>(R.id.eighthTypeLayout).visibility = View.GONE
                // The base labels are favorite comment_praise, share share, replay comment and
                // click share. Video posts overwrite three of them further down.
                holder.itemView.findViewById<AppCompatTextView>(R.id.favoriteNameView).text =
                        adapter.mActivity.getString(R.string.comment_praise)
                holder.itemView.findViewById<AppCompatTextView>(R.id.shareNameView).text =
                        adapter.mActivity.getString(R.string.share)
                holder.itemView.findViewById<AppCompatTextView>(R.id.replayNameView).text =
                        adapter.mActivity.getString(R.string.comment)
                holder.itemView.findViewById<AppCompatTextView>(R.id.clickNameView).text =
                        adapter.mActivity.getString(R.string.share)
                // Only contentType exactly equal to "video" takes this path. Any other value,
                // including null, keeps the base layout with share hidden.
                if (adapter.mData[position].contentType == "video") {
                    holder.itemView.findViewById<LinearLayoutCompat>(R.id.shareLayout).visibility = View.VISIBLE
                    // The detail video path left-aligns the three main blocks, hides click, and
                    // shows the expanded layout with three styled counters.
                    if (adapter.isDetail) {
                        holder.itemView.findViewById<LinearLayoutCompat>(R.id.favoriteLayout).gravity = Gravity.START
                        holder.itemView.findViewById<LinearLayoutCompat>(R.id.shareLayout).gravity = Gravity.START
                        holder.itemView.findViewById<LinearLayoutCompat>(R.id.replayLayout).gravity = Gravity.START
                        // Click is hidden in detail but shown in list mode, the else branch below.
                        holder.itemView.findViewById<LinearLayoutCompat>(R.id.clickLayout).visibility = View.GONE
                        //显示展开布局，以及具体数字
                        holder.itemView.findViewById<LinearLayoutCompat>(R.id.bilibiliOtherInteractLayout).visibility = View.VISIBLE
                        // The expanded labels are fifth share, sixth podcast_collect and seventh
                        // override_people_number. The eighth counter stays hidden from the line
                        // above.
                        holder.itemView.findViewById<AppCompatTextView>(R.id.fifthTypeNameView).text =
                                adapter.mActivity.getString(R.string.share)
                        holder.itemView.findViewById<AppCompatTextView>(R.id.sixthTypeNameView).text =
                                adapter.mActivity.getString(R.string.podcast_collect)
                        holder.itemView.findViewById<AppCompatTextView>(R.id.seventhTypeNameView).text =
                                adapter.mActivity.getString(R.string.override_people_number)
                        // The three counters get the same styling as the other detail paths.
                        holder.itemView.findViewById<LinearLayoutCompat>(R.id.fifthTypeLayout).orientation = LinearLayoutCompat.HORIZONTAL
                        holder.itemView.findViewById<LinearLayoutCompat>(R.id.fifthTypeLayout).gravity = Gravity.START
                        holder.itemView.findViewById<AppCompatTextView>(R.id.fifthTypeCountView)
                            .setTextColor(Color.parseColor("#7D7AF7"))
                        holder.itemView.findViewById<AppCompatTextView>(R.id.fifthTypeCountView)
                            .setPadding(adapter.mActivity.dp2px(5F), 0, 0, 0)
                        holder.itemView.findViewById<LinearLayoutCompat>(R.id.sixthTypeLayout).orientation = LinearLayoutCompat.HORIZONTAL
                        holder.itemView.findViewById<LinearLayoutCompat>(R.id.sixthTypeLayout).gravity = Gravity.START
                        holder.itemView.findViewById<AppCompatTextView>(R.id.sixthTypeCountView)
                            .setTextColor(Color.parseColor("#7D7AF7"))
                        holder.itemView.findViewById<AppCompatTextView>(R.id.sixthTypeCountView)
                            .setPadding(adapter.mActivity.dp2px(5F), 0, 0, 0)
                        holder.itemView.findViewById<LinearLayoutCompat>(R.id.seventhTypeLayout).orientation = LinearLayoutCompat.HORIZONTAL
                        holder.itemView.findViewById<LinearLayoutCompat>(R.id.seventhTypeLayout).gravity = Gravity.START
                        holder.itemView.findViewById<AppCompatTextView>(R.id.seventhTypeCountView)
                            .setTextColor(Color.parseColor("#7D7AF7"))
                        holder.itemView.findViewById<AppCompatTextView>(R.id.seventhTypeCountView)
                            .setPadding(adapter.mActivity.dp2px(5F), 0, 0, 0)
                    }else{
                        // In list mode click is shown; it was already VISIBLE from the branch
                        // start, and this sets it again.
                        holder.itemView.findViewById<LinearLayoutCompat>(R.id.clickLayout).visibility = View.VISIBLE
                    }
                    // This runs for both detail and list video posts, after the inner if, and
                    // overrides the base labels. Worked through for a video: favorite becomes
                    // post_play, share becomes comment_praise, click becomes share, and replay
                    // keeps comment from the base step.
                    holder.itemView.findViewById<AppCompatTextView>(R.id.favoriteNameView).text =
                            adapter.mActivity.getString(R.string.post_play)
                    holder.itemView.findViewById<AppCompatTextView>(R.id.shareNameView).text =
                            adapter.mActivity.getString(R.string.comment_praise)
                    holder.itemView.findViewById<AppCompatTextView>(R.id.clickNameView).text =
                            adapter.mActivity.getString(R.string.share)
                }
                // A null or empty caption hides insContentView. This happens before
                // limitTextViewString is called with the built text.
                if (adapter.mData[position].hyperTextContent.isNullOrEmpty()) {
                    holder.itemView.findViewById<MoreHtmlSpannableTextView>(R.id.insContentView).visibility = View.GONE
                }
                //文案展示，昵称加正文
                holder.itemView.findViewById<MoreHtmlSpannableTextView>(R.id.insContentView).limitTextViewString(20F, "",
                    "${adapter.mData[position].oauthUser?.nickname} ${adapter.mData[position].hyperTextContent}",
                    holder.itemView.findViewById<MoreHtmlSpannableTextView>(R.id.insContentView), {
                        // Unlike the "DOUYIN" and "TIKTOK" branches, a caption tap here always
                        // opens DetailActivity, even in detail mode.
                        JzvdStd.releaseAllVideos()
                        startDetailActivity()
                    },
                    if (adapter.isDetail) -1 else 2, "#000000",
                    clickBlank = !adapter.isDetail, isNonePlatform = false
                )
                // The link movement method is assigned after limitTextViewString, so it replaces
                // any movement method that call may have set on insContentView.
                holder.itemView.findViewById<MoreHtmlSpannableTextView>(R.id.insContentView).movementMethod =
                        MoreHtmlSpannableCustomLinkMovementMethod().getInstance()
            }
            //Linked-In
            "LINKEDIN" -> {
                //标题布局隐藏
                holder.itemView.findViewById<AppCompatTextView>(R.id.bilibiliTitleTV).visibility = View.GONE
                //展开布局隐藏
                holder.itemView.findViewById<LinearLayoutCompat>(R.id.bilibiliOtherInteractLayout).visibility = View.GONE
                // The "LINKEDIN" base layout hides click and share and shows favorite and replay.
                // Detail mode adds share back.
                holder.itemView.findViewById<LinearLayoutCompat>(R.id.clickLayout).visibility = View.GONE
                holder.itemView.findViewById<LinearLayoutCompat>(R.id.favoriteLayout).visibility = View.VISIBLE
                holder.itemView.findViewById<LinearLayoutCompat>(R.id.replayLayout).visibility = View.VISIBLE
                holder.itemView.findViewById<LinearLayoutCompat>(R.id.shareLayout).visibility = View.GONE
                holder.itemView.findViewById<View>(R.id.lineView).visibility = View.VISIBLE
                // The eighth counter is hidden explicitly, as in "INSTAGRAM", because the FACEBOOK
                // detail path may have shown it on this holder.
                holder.itemView.findViewById<LinearLayoutCompat>(R.id.eighthTypeLayout).visibility = View.GONE
                // INVISIBLE keeps the seventh counter's space in the layout while hiding it,
                // unlike GONE, which removes it from measurement. The detail styling below still
                // applies to this hidden view.
                holder.itemView.findViewById<LinearLayoutCompat>(R.id.seventhTypeLayout).visibility = View.INVISIBLE
                // Detail mode styles the counters, uses the three main blocks for viewing figures,
                // and moves praise and comment into the fifth and sixth counters.
                if (adapter.isDetail) {
                    // The counter styling matches the other detail paths: horizontal, start
                    // gravity, #7D7AF7 count color and 5dp left padding.
                    holder.itemView.findViewById<LinearLayoutCompat>(R.id.fifthTypeLayout).orientation = LinearLayoutCompat.HORIZONTAL
                    holder.itemView.findViewById<LinearLayoutCompat>(R.id.fifthTypeLayout).gravity = Gravity.START
                    holder.itemView.findViewById<AppCompatTextView>(R.id.fifthTypeCountView)
                        .setTextColor(Color.parseColor("#7D7AF7"))
                    holder.itemView.findViewById<AppCompatTextView>(R.id.fifthTypeCountView)
                        .setPadding(adapter.mActivity.dp2px(5F), 0, 0, 0)
                    holder.itemView.findViewById<LinearLayoutCompat>(R.id.sixthTypeLayout).orientation = LinearLayoutCompat.HORIZONTAL
                    holder.itemView.findViewById<LinearLayoutCompat>(R.id.sixthTypeLayout).gravity = Gravity.START
                    holder.itemView.findViewById<AppCompatTextView>(R.id.sixthTypeCountView)
                        .setTextColor(Color.parseColor("#7D7AF7"))
                    holder.itemView.findViewById<AppCompatTextView>(R.id.sixthTypeCountView)
                        .setPadding(adapter.mActivity.dp2px(5F), 0, 0, 0)
                    holder.itemView.findViewById<LinearLayoutCompat>(R.id.seventhTypeLayout).orientation = LinearLayoutCompat.HORIZONTAL
                    holder.itemView.findViewById<LinearLayoutCompat>(R.id.seventhTypeLayout).gravity = Gravity.START
                    holder.itemView.findViewById<AppCompatTextView>(R.id.seventhTypeCountView)
                        .setTextColor(Color.parseColor("#7D7AF7"))
                    holder.itemView.findViewById<AppCompatTextView>(R.id.seventhTypeCountView)
                        .setPadding(adapter.mActivity.dp2px(5F), 0, 0, 0)
                    // Share is re-shown only in detail, where the expanded layout becomes visible
                    // too.
                    holder.itemView.findViewById<LinearLayoutCompat>(R.id.shareLayout).visibility = View.VISIBLE
                    //显示展开布局，以及具体数字
                    holder.itemView.findViewById<LinearLayoutCompat>(R.id.bilibiliOtherInteractLayout).visibility = View.VISIBLE
                    // The three main slots get literal viewing labels. They may be hidden again by
                    // the condition at the end of this path.
                    holder.itemView.findViewById<AppCompatTextView>(R.id.favoriteNameView).text =
                            "观看次数"
                    holder.itemView.findViewById<AppCompatTextView>(R.id.shareNameView).text =
                            "观看人数"
                    holder.itemView.findViewById<AppCompatTextView>(R.id.replayNameView).text =
                            "观看时间"
                    // In detail, praise and comment move from the main slots into the fifth and
                    // sixth counters.
                    holder.itemView.findViewById<AppCompatTextView>(R.id.fifthTypeNameView).text =
                            adapter.mActivity.getString(R.string.comment_praise)
                    holder.itemView.findViewById<AppCompatTextView>(R.id.sixthTypeNameView).text =
                            adapter.mActivity.getString(R.string.comment)
                    //观看数据只保留给组织账号发布的视频
                    if (adapter.mData[position].contentType != "video"
                        || adapter.mData[position].oauthUser?.linkedinOrganization == false
                    ) {
                        // The three main blocks are hidden when contentType is not "video", or
                        // when oauthUser?.linkedinOrganization is exactly false. A null oauthUser
                        // or a null flag compares unequal to false, so a video with either one
                        // null keeps the blocks. For example, an image post hides them, while a
                        // video from an organization account shows them.
                        holder.itemView.findViewById<LinearLayoutCompat>(R.id.replayLayout).visibility = View.GONE
                        holder.itemView.findViewById<LinearLayoutCompat>(R.id.shareLayout).visibility = View.GONE
                        holder.itemView.findViewById<LinearLayoutCompat>(R.id.favoriteLayout).visibility = View.GONE
                    }
                }else {
                    // In list mode only favorite (comment_praise) and replay (comment) are
                    // labelled. Share and click stay hidden from the base step.
                    holder.itemView.findViewById<AppCompatTextView>(R.id.favoriteNameView).text =
                            adapter.mActivity.getString(R.string.comment_praise)
                    holder.itemView.findViewById<AppCompatTextView>(R.id.replayNameView).text =
                            adapter.mActivity.getString(R.string.comment)
                }
            }
            //YANGSHIPIN
            "YANGSHIPIN" -> {
                // Uses the same pattern as the "BILIBILI" category row, with the classify resource
                // text and categoryName. The span again covers only indices 0 until 3, so the text
                // must be at least three characters long.
                val checkInput1 = SpannableString("${adapter.mActivity.getString(R.string.classify)}：${adapter.mData[position].categoryName}")
                checkInput1.setSpan(ForegroundColorSpan(Color.parseColor("#333333")), 0,
                        3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                holder.itemView.findViewById<AppCompatTextView>(R.id.bilibiliCategoryTV).text = checkInput1
                //标题布局隐藏
                holder.itemView.findViewById<AppCompatTextView>(R.id.bilibiliTitleTV).visibility = View.GONE
                //展开布局隐藏
                holder.itemView.findViewById<LinearLayoutCompat>(R.id.bilibiliOtherInteractLayout).visibility = View.GONE
                // The "YANGSHIPIN" branch hides all four interaction blocks and the divider,
                // leaving only the category row and the caption.
                holder.itemView.findViewById<LinearLayoutCompat>(R.id.clickLayout).visibility = View.GONE
                holder.itemView.findViewById<LinearLayoutCompat>(R.id.favoriteLayout).visibility = View.GONE
                holder.itemView.findViewById<LinearLayoutCompat>(R.id.replayLayout).visibility = View.GONE
                holder.itemView.findViewById<LinearLayoutCompat>(R.id.shareLayout).visibility = View.GONE
                // The divider is hidden along with the blocks, so nothing separates the caption
                // from the bottom of the row.
                holder.itemView.findViewById<View>(R.id.lineView).visibility = View.GONE
                //文案展示，话题标题
                holder.itemView.findViewById<MoreHtmlSpannableTextView>(R.id.contentView).visibility = View.VISIBLE
                // The caption comes from hyperTopicTitle, with null turned into "". This argument
                // is 10 in list mode and -1 in detail, unlike the 2/3 and 2/-1 values other
                // branches pass. clickBlank is true only in list mode.
                holder.itemView.findViewById<MoreHtmlSpannableTextView>(R.id.contentView).limitTextViewString(20F, "",
                    adapter.mData[position].hyperTopicTitle ?: "",
                    holder.itemView.findViewById<MoreHtmlSpannableTextView>(R.id.contentView), {
                        // A caption tap releases videos and then always opens DetailActivity, in
                        // either mode.
                        JzvdStd.releaseAllVideos()
                        startDetailActivity()
                    },
                    if (adapter.isDetail) -1 else 10, "#000000",
                    clickBlank = !adapter.isDetail, isNonePlatform = false
                )
            }
            //Twitter
            "TWITTER" -> {
                //标题布局隐藏
                holder.itemView.findViewById<AppCompatTextView>(R.id.bilibiliTitleTV).visibility = View.GONE
                //展开布局隐藏
                holder.itemView.findViewById<LinearLayoutCompat>(R.id.bilibiliOtherInteractLayout).visibility = View.GONE
                // The "TWITTER" branch shows only favorite (post_like) and share (post_relay).
                // Replay is hidden even though its label is set to comment_reply.
                holder.itemView.findViewById<LinearLayoutCompat>(R.id.clickLayout).visibility = View.GONE
                holder.itemView.findViewById<LinearLayoutCompat>(R.id.favoriteLayout).visibility = View.VISIBLE
                holder.itemView.findViewById<LinearLayoutCompat>(R.id.replayLayout).visibility = View.GONE
                holder.itemView.findViewById<LinearLayoutCompat>(R.id.shareLayout).visibility = View.VISIBLE
                // The divider stays visible here even though only two blocks are shown.
                holder.itemView.findViewById<View>(R.id.lineView).visibility = View.VISIBLE
                holder.itemView.findViewById<AppCompatTextView>(R.id.favoriteNameView).text =
                        adapter.mActivity.getString(R.string.post_like)
                holder.itemView.findViewById<AppCompatTextView>(R.id.shareNameView).text =
                        adapter.mActivity.getString(R.string.post_relay)
                holder.itemView.findViewById<AppCompatTextView>(R.id.replayNameView).text =
                        adapter.mActivity.getString(R.string.comment_reply)
            }
            //播客
            "PODCAST" -> {
                //标题布局隐藏
                holder.itemView.findViewById<AppCompatTextView>(R.id.bilibiliTitleTV).visibility = View.GONE
                //展开布局隐藏
                holder.itemView.findViewById<LinearLayoutCompat>(R.id.bilibiliOtherInteractLayout).visibility = View.GONE
                // The "PODCAST" branch hides all four blocks and the divider and sets no labels,
                // so any label text from an earlier bind remains on the hidden views.
                holder.itemView.findViewById<LinearLayoutCompat>(R.id.clickLayout).visibility = View.GONE
                holder.itemView.findViewById<LinearLayoutCompat>(R.id.favoriteLayout).visibility = View.GONE
                holder.itemView.findViewById<LinearLayoutCompat>(R.id.replayLayout).visibility = View.GONE
                holder.itemView.findViewById<LinearLayoutCompat>(R.id.shareLayout).visibility = View.GONE
                // No caption or title text is set in this branch.
                holder.itemView.findViewById<View>(R.id.lineView).visibility = View.GONE
            }
            //weibo
            "WEIBO" -> {
                // The "WEIBO" branch hides the divider but explicitly shows interactLayout, which
                // the "TIKTOK" branch may have hidden on this holder.
                holder.itemView.findViewById<View>(R.id.lineView).visibility = View.GONE
                // Neither the title view nor the caption view is touched here; both keep their
                // state from earlier binds.
                holder.itemView.findViewById<LinearLayoutCompat>(R.id.interactLayout).visibility = View.VISIBLE
                //展开布局隐藏
                holder.itemView.findViewById<LinearLayoutCompat>(R.id.bilibiliOtherInteractLayout).visibility = View.GONE
                // All four blocks are shown.
                holder.itemView.findViewById<LinearLayoutCompat>(R.id.clickLayout).visibility = View.VISIBLE
                holder.itemView.findViewById<LinearLayoutCompat>(R.id.favoriteLayout).visibility = View.VISIBLE
                holder.itemView.findViewById<LinearLayoutCompat>(R.id.replayLayout).visibility = View.VISIBLE
                holder.itemView.findViewById<LinearLayoutCompat>(R.id.shareLayout).visibility = View.VISIBLE
                // The slot labels are: favorite post_relay, share comment, replay comment_praise,
                // and click the literal "阅读".
                holder.itemView.findViewById<AppCompatTextView>(R.id.favoriteNameView).text =
                        adapter.mActivity.getString(R.string.post_relay)
                holder.itemView.findViewById<AppCompatTextView>(R.id.shareNameView).text =
                        adapter.mActivity.getString(R.string.comment)
                holder.itemView.findViewById<AppCompatTextView>(R.id.replayNameView).text =
                        adapter.mActivity.getString(R.string.comment_praise)
                // This is the only click label in the branch that comes from a literal rather than
                // a resource.
                holder.itemView.findViewById<AppCompatTextView>(R.id.clickNameView).text =
                        "阅读"
            }
            //VK
            "VK" -> {
                //标题布局隐藏
                holder.itemView.findViewById<AppCompatTextView>(R.id.bilibiliTitleTV).visibility = View.GONE
                //展开布局隐藏
                holder.itemView.findViewById<LinearLayoutCompat>(R.id.bilibiliOtherInteractLayout).visibility = View.GONE
                // The "VK" branch shows all four blocks and the divider.
                holder.itemView.findViewById<LinearLayoutCompat>(R.id.clickLayout).visibility = View.VISIBLE
                holder.itemView.findViewById<LinearLayoutCompat>(R.id.favoriteLayout).visibility = View.VISIBLE
                holder.itemView.findViewById<LinearLayoutCompat>(R.id.replayLayout).visibility = View.VISIBLE
                holder.itemView.findViewById<LinearLayoutCompat>(R.id.shareLayout).visibility = View.VISIBLE
                holder.itemView.findViewById<View>(R.id.lineView).visibility = View.VISIBLE
                // The slot labels are: favorite post_mood, share share, replay comment, click
                // post_browse. All four come from resources.
                holder.itemView.findViewById<AppCompatTextView>(R.id.favoriteNameView).text =
                        adapter.mActivity.getString(R.string.post_mood)
                holder.itemView.findViewById<AppCompatTextView>(R.id.shareNameView).text = adapter.mActivity.getString(
                    R.string.share
                )
                holder.itemView.findViewById<AppCompatTextView>(R.id.replayNameView).text = adapter.mActivity.getString(
                    R.string.comment
                )
                holder.itemView.findViewById<AppCompatTextView>(R.id.clickNameView).text = adapter.mActivity.getString(
                    R.string.post_browse
                )
            }
        }
    }

    // Opens DetailActivity with the current item and the history flag as extras
    private fun startDetailActivity() {
        // The item is read from adapter.mData at click time using the position captured at
        // construction. The extra therefore holds whatever item occupies that index when the tap
        // fires.
        val params = arrayOf<Pair<String, Any?>>("data" to adapter.mData[position], "isHistory" to adapter.isHistory)
        val intent = Intent(adapter.mActivity, DetailActivity::class.java)
        // Each value picks a putExtra overload by its runtime type, taking the first matching
        // branch. Int, Long, Boolean and the other boxed primitives are tested before
        // Serializable, so they go in as primitive extras. A value that is both Serializable and
        // Parcelable goes in through the Serializable overload because that branch comes first.
        for ((name, value) in params) {
            // A null value matches no branch, so no extra is added for it, and DetailActivity sees
            // the key as absent.
            when (value) {
                is Int -> intent.putExtra(name, value)
                is Long -> intent.putExtra(name, value)
                is CharSequence -> intent.putExtra(name, value)
                is String -> intent.putExtra(name, value)
                is Float -> intent.putExtra(name, value)
                is Double -> intent.putExtra(name, value)
                is Char -> intent.putExtra(name, value)
                is Short -> intent.putExtra(name, value)
                is Boolean -> intent.putExtra(name, value)
                is Serializable -> intent.putExtra(name, value)
                is Bundle -> intent.putExtra(name, value)
                is Parcelable -> intent.putExtra(name, value)
                is Array<*> -> when {
                    value.isArrayOf<CharSequence>() -> intent.putExtra(name, value)
                    value.isArrayOf<String>() -> intent.putExtra(name, value)
                    value.isArrayOf<Parcelable>() -> intent.putExtra(name, value)
                }
                is IntArray -> intent.putExtra(name, value)
                is LongArray -> intent.putExtra(name, value)
                is FloatArray -> intent.putExtra(name, value)
                is DoubleArray -> intent.putExtra(name, value)
                is CharArray -> intent.putExtra(name, value)
                is ShortArray -> intent.putExtra(name, value)
                is BooleanArray -> intent.putExtra(name, value)
            }
        }
        // The launch uses adapter.mActivity as the context and adds no intent flags, so
        // DetailActivity starts as a normal new activity on top of the current task.
        adapter.mActivity.startActivity(intent)
    }
}
