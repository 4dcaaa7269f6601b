/*
 * Shows workspace names as a single-choice list whose check mark follows selectWorkplaceId, which
 * starts as the logged-in user's default workspace. Tapping a row stores that row's id and redraws
 * every row, so the mark moves to it. The caller reads selectWorkplaceId afterwards to get the
 * choice.
 */
package cn.com.peldarel.index.adapter

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import cn.com.peldarel.PeldarelApplication
import cn.com.peldarel.R
import cn.com.peldarel.api.WorkplaceListInfo
import cn.tortaren.www.frame.ui.adapter.BaseRecyclerViewAdapter

/**
 * 可选的默认工作台，单选；初始为用户当前的默认工作台
 */
class SetDefaultWorkspaceAdapter(private val data: ArrayList<WorkplaceListInfo>, private val mActivity: AppCompatActivity) :
    BaseRecyclerViewAdapter(data) {

    var selectWorkplaceId = PeldarelApplication.userInfoEntity.defaultWorkSpace

    override fun doThings(holder: BaseViewHolder, position: Int) {
        holder.itemView.findViewById<AppCompatTextView>(R.id.contentTV).text = data[position].name
        // Rows are matched by id, so rows that share an id all show the mark together.
        holder.itemView.findViewById<AppCompatImageView>(R.id.selectIV).visibility =
            if (data[position].id == selectWorkplaceId) View.VISIBLE else View.GONE
        holder.itemView.setOnClickListener {
            selectWorkplaceId = data[position].id
            notifyDataSetChanged()
        }
    }

    override fun getLayoutResource() = R.layout.adapter_select_list
}
