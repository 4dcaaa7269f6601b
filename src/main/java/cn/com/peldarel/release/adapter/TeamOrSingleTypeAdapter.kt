/*
 * Binds TeamInfoEntity rows for choosing between team and personal accounts, showing each team's
 * name, its quota usage and a creator or expiry label. Colours and the isSelect flag are worked
 * out during binding from packageQuota, frozen, and whether createUserId matches
 * PeldarelApplication.userInfoEntity.id. As a result, isSelect is only up to date for rows that
 * have been bound.
 */
package cn.com.peldarel.release.adapter

import android.graphics.Color
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import cn.com.peldarel.PeldarelApplication
import cn.com.peldarel.R
import cn.com.peldarel.api.TeamInfoEntity
import cn.tortaren.www.frame.ui.adapter.BaseRecyclerViewAdapter

/**
 * 团队或者个人切换平台适配器
 */
class TeamOrSingleTypeAdapter(val mActivity: AppCompatActivity, private val mData: MutableList<TeamInfoEntity>?, val teamId: String) :
    BaseRecyclerViewAdapter(mData) {
    override fun getItemCount(): Int {
        // mData is nullable in the constructor but must not be null once the list is drawn, or
        // this throws.
        return mData!!.size
    }

    override fun doThings(holder: BaseViewHolder, position: Int) {
        holder.itemView.findViewById<AppCompatTextView>(R.id.teamNameTV1).text =
            mData!![position].teamName
        // Visibility and name colour are reset on each bind because holders are reused and later
        // steps may grey the name.
        holder.itemView.findViewById<AppCompatTextView>(R.id.teamNameTV1).visibility = View.VISIBLE
        holder.itemView.findViewById<AppCompatTextView>(R.id.quotaView1).visibility = View.VISIBLE
        holder.itemView.findViewById<AppCompatTextView>(R.id.lastUsedTV1).visibility = View.VISIBLE
        holder.itemView.findViewById<AppCompatTextView>(R.id.teamNameTV1)
            .setTextColor(Color.parseColor("#333333"))
        if (mData[position].packageQuota != null) {
            // Shows used over total, so a quota of 10 with a balance of 3 reads "7/10"; a missing
            // packageQuota leaves the text empty.
            holder.itemView.findViewById<AppCompatTextView>(R.id.quotaView1).text =
                "${mData[position].packageQuota.quota - mData[position].packageQuota.balance}/${mData[position].packageQuota.quota}"
        } else {
            holder.itemView.findViewById<AppCompatTextView>(R.id.quotaView1).text = ""
        }
        // Any non-zero balance, negative included, gets the accent colour; a zero balance or no
        // quota greys both the quota and the name.
        if (mData[position].packageQuota != null && mData[position].packageQuota.balance != 0) {
            //有剩余额度
            holder.itemView.findViewById<AppCompatTextView>(R.id.quotaView1)
                .setTextColor(Color.parseColor("#7d7af7"))
        } else {
            //没有剩余额度
            holder.itemView.findViewById<AppCompatTextView>(R.id.quotaView1)
                .setTextColor(Color.parseColor("#999999"))
            holder.itemView.findViewById<AppCompatTextView>(R.id.teamNameTV1)
                .setTextColor(Color.parseColor("#bbbbbb"))
        }

        // The label depends on whether the current user created the team. For a frozen team the
        // expiry text is added and the name is greyed whoever the creator is.
        if (mData[position].createUserId == PeldarelApplication.userInfoEntity.id) {
            if (mData[position].frozen) {
                holder.itemView.findViewById<AppCompatTextView>(R.id.lastUsedTV1).text =
                    mActivity.getString(R.string.send_post_platform_my_create) + "  " + mActivity.getString(
                        R.string.send_post_expire
                    )
                holder.itemView.findViewById<AppCompatTextView>(R.id.teamNameTV1)
                    .setTextColor(Color.parseColor("#bbbbbb"))
            } else {
                holder.itemView.findViewById<AppCompatTextView>(R.id.lastUsedTV1).text =
                    mActivity.getString(R.string.send_post_platform_my_create)
            }
        } else {
            if (mData[position].frozen) {
                holder.itemView.findViewById<AppCompatTextView>(R.id.lastUsedTV1).text =
                    mActivity.getString(R.string.send_post_expire)
                holder.itemView.findViewById<AppCompatTextView>(R.id.teamNameTV1)
                    .setTextColor(Color.parseColor("#bbbbbb"))
            } else {
                holder.itemView.findViewById<AppCompatTextView>(R.id.lastUsedTV1).text = ""
            }
        }
        // The divider is hidden only on the last row.
        if (position == mData.size - 1) {
            holder.itemView.findViewById<View>(R.id.line).visibility = View.GONE
        } else {
            holder.itemView.findViewById<View>(R.id.line).visibility = View.VISIBLE
        }
        // A row is selectable only with a strictly positive balance and no freeze. A negative
        // balance is therefore coloured like an available quota but is not selectable.
        mData[position].isSelect = mData[position].packageQuota != null && mData[position].packageQuota.balance > 0 && !mData[position].frozen
    }

    override fun getLayoutResource(): Int {
        return R.layout.adapter_team_or_single_type
    }
}
