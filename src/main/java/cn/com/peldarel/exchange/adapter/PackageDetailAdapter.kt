/*
 * Binds each package balance entry into a row showing its name, total quota and remaining balance,
 * with a progress bar filled by the used amount. The adapter keeps the list it was built with and
 * hands that same list back on request.
 */
package cn.com.peldarel.exchange.adapter

import android.view.View
import android.widget.ProgressBar

import androidx.appcompat.widget.AppCompatTextView

import cn.com.peldarel.R
import cn.com.peldarel.api.UserPackagesBalanceListInfo
import cn.tortaren.www.frame.ui.adapter.BaseRecyclerViewAdapter

import java.util.ArrayList

class PackageDetailAdapter(private val data: ArrayList<UserPackagesBalanceListInfo>) : BaseRecyclerViewAdapter(data) {

    override fun getLayoutResource(): Int = R.layout.adapter_package_detail

    override fun doThings(holder: BaseRecyclerViewAdapter.BaseViewHolder, position: Int) {
        holder.itemView.findViewById<AppCompatTextView>(R.id.platformNameTV).text = data[position].showName
        // The quota and balance values are placed into string resource templates through
        // String.format.
        holder.itemView.findViewById<AppCompatTextView>(R.id.platformTotalTV).text = String.format(holder.itemView.context.getString(R.string.personal_center_package_quota_post_num), data[position].quota)
        holder.itemView.findViewById<AppCompatTextView>(R.id.platformBalanceTV).text = String.format(holder.itemView.context.getString(R.string.personal_center_balance_num), data[position].balance)
        holder.itemView.findViewById<ProgressBar>(R.id.platformPB).max = data[position].quota
        // Progress is the used amount: a quota of 10 with a balance of 3 fills 7 of 10.
        holder.itemView.findViewById<ProgressBar>(R.id.platformPB).progress = data[position].quota - data[position].balance

        // Odd positions show view1 and even positions show view2, so the rows alternate; both
        // branches set both views because rows are recycled.
        if (position % 2 == 1) {
            holder.itemView.findViewById<View>(R.id.view1).visibility = View.VISIBLE
            holder.itemView.findViewById<View>(R.id.view2).visibility = View.GONE
        }else {
            holder.itemView.findViewById<View>(R.id.view2).visibility = View.VISIBLE
            holder.itemView.findViewById<View>(R.id.view1).visibility = View.GONE
        }
    }

    /**
     * Returns the same list instance the rows are bound from.
     */
    fun getBalanceList(): ArrayList<UserPackagesBalanceListInfo> = data
}
