/*
 * Binds one OauthInfoEntity into a single vlayout row that shows an authorised platform's name and
 * icon. Each bind hides the CCTV-completion and tip views, fills the title from
 * getCurrOauthTypeName, loads the icon through setOauthSource, and colours the title gray or dark
 * according to isSetGray. setIsCompleteCCTVInfo stores its flag and forces a full rebind.
 */
package cn.com.peldarel.platform.adapter

import android.graphics.Color
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import cn.com.peldarel.PeldarelApplication
import cn.com.peldarel.R
import cn.com.peldarel.api.OauthInfoEntity
import cn.com.peldarel.utils.getCurrOauthTypeName
import cn.com.peldarel.utils.setOauthSource
import cn.tortaren.www.frame.ui.adapter.BaseRecyclerViewVlayoutAdapter
import cn.tortaren.www.frame.ui.adapter.CriViewHolder
import com.alibaba.android.vlayout.LayoutHelper

class PlatformFirstAdapter(mData: OauthInfoEntity,
                       layoutHelper: LayoutHelper,
                       var isSetGray: Boolean) :
    BaseRecyclerViewVlayoutAdapter<OauthInfoEntity>(mData, layoutHelper) {

    private var isCompleteCCTVInfo = false


    override fun doThingsInViewHolder(itemView: View) {


    }

    override fun onBindData(holder: CriViewHolder, position: Int) {
        // Both views are hidden on every bind, whatever the data holds.
        holder.itemView.findViewById<AppCompatTextView>(R.id.completeCCTVInfoView).visibility =
            View.GONE
        holder.itemView.findViewById<AppCompatTextView>(R.id.tipInfoTV).visibility = View.GONE

        // Throws if mData or its oauthType is null, while the icon call below copes with a null
        // type by passing an empty string.
        holder.itemView.findViewById<AppCompatTextView>(R.id.title).text =
            getCurrOauthTypeName(
                holder.itemView.context,
                mData!!.oauthType!!
            )

        setOauthSource(
            mData!!.oauthType ?: "",
            holder.itemView.findViewById<AppCompatImageView>(R.id.image),
            0
        ) {}

        // isSetGray is read at bind time, so changing it shows only after the next rebind; #999999
        // is the gray, #333333 the normal colour.
        if (this.isSetGray) {
            holder.itemView.findViewById<AppCompatTextView>(R.id.title).setTextColor(Color.parseColor("#999999"))
        } else {
            holder.itemView.findViewById<AppCompatTextView>(R.id.title).setTextColor(Color.parseColor("#333333"))
        }

    }

    override fun getItemViewTypeId(position: Int): Int {
        return R.layout.adapter_platform_first
    }


    /**
     * 对用户高亮授权过的账号
     */
    private fun isCurrTypeGray(type: String) = !PeldarelApplication.userInfoEntity.allPerms.contains(type)

    fun setIsCompleteCCTVInfo(isCompleteCCTVInfo: Boolean) {
        this.isCompleteCCTVInfo = isCompleteCCTVInfo
        notifyDataSetChanged()
    }


}
