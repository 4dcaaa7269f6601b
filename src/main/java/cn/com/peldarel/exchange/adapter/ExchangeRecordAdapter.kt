/*
 * Binds a list of user package records into vlayout rows, styling each by its status string and
 * filling in the name, validity range and exchange date. Two pieces of state persist across binds:
 * the position that owns the single divider header shown above expired items, and the last
 * measured width of the exchange time text. A one-shot layout listener measures that width and
 * caps the package name width from it. Later binds reuse the cached width straight away.
 */
package cn.com.peldarel.exchange.adapter

import android.view.View
import android.view.ViewTreeObserver

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout

import cn.com.peldarel.R
import cn.com.peldarel.api.UserPackagesInfo
import cn.com.peldarel.utils.df
import cn.tortaren.www.frame.ui.adapter.BaseRecyclerViewVlayoutAdapter
import cn.tortaren.www.frame.ui.adapter.CriViewHolder

import com.alibaba.android.vlayout.LayoutHelper
import com.luck.picture.lib.tools.ScreenUtils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList

class ExchangeRecordAdapter(
    mData: ArrayList<UserPackagesInfo>,
    layoutHelper: LayoutHelper
) : BaseRecyclerViewVlayoutAdapter<ArrayList<UserPackagesInfo>>(mData, layoutHelper) {

    /**
     * Set once a header has been shown; together with firstInvalidPosition it keeps the header to
     * one row.
     */
    var isDisplayed : Boolean = false
    /**
     * Position of the expired row that owns the header, or -1 until such a row is bound.
     */
    var firstInvalidPosition : Int = -1

    /**
     * Width in pixels of the exchange time text from the latest layout pass, or 0 until one has
     * run.
     */
    var exchangeTimeViewWidth : Int = 0

    override fun getItemViewTypeId(position: Int): Int =R.layout.adapter_exchange_record

    override fun onBindData(holder: CriViewHolder, position: Int) {

        if (mData!![position].status == "已失效") {
            // Only the first expired item shows the divider header
            if ((!isDisplayed && firstInvalidPosition == -1) || firstInvalidPosition == position) {
                // Example: if rows 2 and 3 are 已失效, binding row 2 first claims the header; row 3
                // then hides it, and rebinding row 2 shows it again because the position matches.
                firstInvalidPosition = position
                holder.itemView.findViewById<LinearLayoutCompat>(R.id.linear).visibility = View.VISIBLE
                isDisplayed = true
            } else {
                holder.itemView.findViewById<LinearLayoutCompat>(R.id.linear).visibility = View.GONE
            }
            // Expired rows get a gray card background, and every other status gets the white one
            // in the else branch.
            holder.itemView.findViewById<ConstraintLayout>(R.id.packageCL).background = holder.itemView.context.getDrawable(R.drawable.bg_corner_gray_e9)

        }else {
            holder.itemView.findViewById<LinearLayoutCompat>(R.id.linear).visibility = View.GONE
            holder.itemView.findViewById<ConstraintLayout>(R.id.packageCL).background = holder.itemView.context.getDrawable(R.drawable.bg_corner_white_draft)
        }

        // Only 未开始 and 生效中 show a state icon; every other status, expired included, hides it, so a
        // recycled row drops its old icon.
        when (mData!![position].status) {
            "未开始" -> {
                holder.itemView.findViewById<AppCompatImageView>(R.id.packageStateIV).visibility = View.VISIBLE
                holder.itemView.findViewById<AppCompatImageView>(R.id.packageStateIV).setImageResource(R.mipmap.icon_package_not_start)
            }
            "生效中" -> {
                holder.itemView.findViewById<AppCompatImageView>(R.id.packageStateIV).visibility = View.VISIBLE
                holder.itemView.findViewById<AppCompatImageView>(R.id.packageStateIV).setImageResource(R.mipmap.icon_package_in_effect)
            }
            else -> {
                holder.itemView.findViewById<AppCompatImageView>(R.id.packageStateIV).visibility = View.GONE
            }
        }

        holder.itemView.findViewById<AppCompatTextView>(R.id.packageNameTV).text = mData!![position].packageName
        // Dashes in the begin and end dates become dots, matching the yyyy.MM.dd style of the
        // exchange date.
        holder.itemView.findViewById<AppCompatTextView>(R.id.takeEffectTimeTV).text =
            "有效期：${mData!![position].beginTime?.replace("-", ".")}至${mData!![position].endTime?.replace("-", ".")}"

        try {
            // createdTime is parsed with the shared df format and reprinted through mSdf; a parse
            // failure jumps to the catch, so no listener is added and the time text is not
            // updated.
            holder.itemView.findViewById<AppCompatTextView>(R.id.exchangeTimeTV).text = "${mSdf.format(df.parse(mData!![position].createdTime))}兑换"

            // Once laid out, remember the exchange time width and limit the package name width accordingly
            holder.itemView.findViewById<AppCompatTextView>(R.id.exchangeTimeTV).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener{
                override fun onGlobalLayout() {

                    // The listener is removed on its first call so each registration runs once;
                    // otherwise every later layout would re-run it, and the listeners added on
                    // each bind would pile up.
                    holder.itemView.findViewById<AppCompatTextView>(R.id.exchangeTimeTV).viewTreeObserver.removeOnGlobalLayoutListener(this)
                    exchangeTimeViewWidth = holder.itemView.findViewById<AppCompatTextView>(R.id.exchangeTimeTV).width

                    if (mData!![position].status == "已失效") {
                        // Example: on a 1080px screen where 100dp is 300px and the time text is
                        // 240px wide, the name is capped at 540px; other statuses reserve 145dp
                        // (435px), which gives 405px.
                        holder.itemView.findViewById<AppCompatTextView>(R.id.packageNameTV).maxWidth = ScreenUtils.getScreenWidth(holder.itemView.context) - ScreenUtils.dip2px(holder.itemView.context, 100f) - holder.itemView.findViewById<AppCompatTextView>(R.id.exchangeTimeTV).width
                    }else {
                        holder.itemView.findViewById<AppCompatTextView>(R.id.packageNameTV).maxWidth = ScreenUtils.getScreenWidth(holder.itemView.context) - ScreenUtils.dip2px(holder.itemView.context, 145f) - holder.itemView.findViewById<AppCompatTextView>(R.id.exchangeTimeTV).width
                    }
                }
            })

        }catch (e : ParseException) {
            e.printStackTrace()
        }


        // Applies the width cached from an earlier layout at once, so the cap is set before this
        // row's own listener fires; on the first binds the width is still 0 and this is skipped.
        if (exchangeTimeViewWidth > 0) {
            if (mData!![position].status == "已失效") {
                holder.itemView.findViewById<AppCompatTextView>(R.id.packageNameTV).maxWidth = ScreenUtils.getScreenWidth(holder.itemView.context) - ScreenUtils.dip2px(holder.itemView.context, 100f) - exchangeTimeViewWidth
            }else {
                holder.itemView.findViewById<AppCompatTextView>(R.id.packageNameTV).maxWidth = ScreenUtils.getScreenWidth(holder.itemView.context) - ScreenUtils.dip2px(holder.itemView.context, 145f) - exchangeTimeViewWidth
            }
        }
    }

    override fun doThingsInViewHolder(itemView: View) {

    }

    /**
     * Output format for the exchange date, as year.month.day.
     */
    val mSdf = SimpleDateFormat("yyyy.MM.dd")

}
