/*
 * Shows the user's teams as selectable rows with name, quota usage, ownership and expiry state.
 * doThings reads each team from mData and highlights the row whose id equals curPositionId.
 * Binding that row is also what stores it in selectTeamData. Changing curPositionId repaints
 * nothing by itself, so the caller must trigger a rebind afterwards. Unselected teams that are
 * expired or have a zero quota balance are drawn in light gray.
 */
package cn.com.peldarel.platform.adapter

import android.graphics.Color
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.com.peldarel.PeldarelApplication
import cn.com.peldarel.R
import cn.com.peldarel.api.TeamInfoEntity
import cn.com.peldarel.platform.PlatformActivity
import cn.tortaren.www.frame.ui.adapter.BaseRecyclerViewAdapter

class PlatformSelectTeamAdapter(val mData: MutableList<TeamInfoEntity>,
                                val mActivity: PlatformActivity
)  : BaseRecyclerViewAdapter(mData) {
    var curPositionId = ""
     /**
      * Never cleared here, so it keeps the last matched team even when curPositionId later matches
      * no row.
      */
     var selectTeamData:TeamInfoEntity?=null
    override fun doThings(holder: BaseViewHolder, position: Int) {
        holder.itemView.findViewById<AppCompatTextView>(R.id.teamNameTV).text =
            mData[position].teamName

        if (mData[position].packageQuota != null) {
            holder.itemView.findViewById<AppCompatTextView>(R.id.teamQuotaTV).visibility =
                View.VISIBLE


            // Shows used over total, where used is quota minus balance: quota 100 with balance 30
            // reads 70/100.
            holder.itemView.findViewById<AppCompatTextView>(R.id.teamQuotaTV).text = "贴文额度 ${mData[position].packageQuota!!.quota - mData[position].packageQuota!!.balance}/${mData[position].packageQuota!!.quota}"
        } else {
            // INVISIBLE keeps the view's layout space, unlike the GONE used for the state label.
            holder.itemView.findViewById<AppCompatTextView>(R.id.teamQuotaTV).visibility =
                View.INVISIBLE
        }

        // Teams the user created always show a label, with an expiry suffix when frozen; other
        // teams show one only when frozen.
        if (mData[position].createUserId == PeldarelApplication.userInfoEntity.id) {
            holder.itemView.findViewById<AppCompatTextView>(R.id.teamStateTV).visibility =
                View.VISIBLE
            if (mData[position].frozen) {
                holder.itemView.findViewById<AppCompatTextView>(R.id.teamStateTV).text = "我创建的  已过期"
            } else {
                holder.itemView.findViewById<AppCompatTextView>(R.id.teamStateTV).text = "我创建的"
            }

        } else if (mData[position].frozen) {
            holder.itemView.findViewById<AppCompatTextView>(R.id.teamStateTV).visibility =
                View.VISIBLE
            holder.itemView.findViewById<AppCompatTextView>(R.id.teamStateTV).text = "已过期"
        } else {
            holder.itemView.findViewById<AppCompatTextView>(R.id.teamStateTV).visibility =
                View.GONE
        }

        if (curPositionId == mData[position].id) {
            selectTeamData=mData[position]
            holder.itemView.findViewById<ConstraintLayout>(R.id.selectTeamCL)
                .setBackgroundColor(Color.parseColor("#197D7AF7"))
            holder.itemView.findViewById<AppCompatTextView>(R.id.teamNameTV)
                .setTextColor(Color.parseColor("#7D7AF7"))
        } else {
            holder.itemView.findViewById<ConstraintLayout>(R.id.selectTeamCL)
                .setBackgroundColor(Color.parseColor("#00000000"))

            // A team without packageQuota is grayed only when frozen, never because of its
            // balance.
            if (mData[position].frozen || (mData[position].packageQuota != null && mData[position].packageQuota!!.balance == 0)) {
                holder.itemView.findViewById<AppCompatTextView>(R.id.teamNameTV)
                    .setTextColor(Color.parseColor("#BBBBBB"))
                holder.itemView.findViewById<AppCompatTextView>(R.id.teamQuotaTV)
                    .setTextColor(Color.parseColor("#BBBBBB"))
            } else {
                holder.itemView.findViewById<AppCompatTextView>(R.id.teamNameTV)
                    .setTextColor(Color.parseColor("#333333"))
                holder.itemView.findViewById<AppCompatTextView>(R.id.teamQuotaTV)
                    .setTextColor(Color.parseColor("#333333"))
            }
        }


        // The divider is hidden on the last row; both branches set it because holders are reused.
        if (position == mData.size - 1) {
            holder.itemView.findViewById<View>(R.id.teamLine).visibility = View.GONE
        } else {
            holder.itemView.findViewById<View>(R.id.teamLine).visibility = View.VISIBLE
        }


    }

    override fun getLayoutResource(): Int {
        return R.layout.adapter_platform_select_team
    }
}
