/*
 * Binds the drawer's workspace rows, styling each one by comparing it with the shared current
 * workplaceId. Group headers (workspaceType 0) are small grey text, the current workspace is bold
 * in the primary colour, and the others are plain. Tapping a non-header row other than the current
 * one asks IndexActivity to switch to it.
 */
package cn.com.peldarel.index.adapter

import android.graphics.Typeface
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import cn.com.peldarel.R
import cn.com.peldarel.api.WorkplaceListInfo
import cn.com.peldarel.constant.workplaceId
import cn.com.peldarel.index.IndexActivity
import cn.tortaren.www.frame.ui.adapter.BaseRecyclerViewAdapter

/**
 * 首页抽屉中的工作台列表：分组标题（workspaceType 0）不可点，其余点击后切换为当前工作台
 */
class WorkSpaceAdapter(private val data: ArrayList<WorkplaceListInfo>, private val mActivity: IndexActivity) :
    BaseRecyclerViewAdapter(data) {

    override fun doThings(holder: BaseViewHolder, position: Int) {
        val item = data[position]
        // Headers are left out, so a header whose id happens to equal workplaceId is never styled
        // as current.
        val isCurrent = item.workspaceType != 0 && item.id == workplaceId
        holder.itemView.findViewById<AppCompatTextView>(R.id.nameTV).apply {
            text = item.name
            textSize = if (item.workspaceType == 0) 13f else 15f
            typeface = if (isCurrent) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
            setTextColor(
                ContextCompat.getColor(
                    mActivity, when {
                        item.workspaceType == 0 -> R.color.colorHint
                        isCurrent -> R.color.colorPrimary
                        else -> R.color.colorText
                    }
                )
            )
        }
        holder.itemView.setOnClickListener {
            if (item.workspaceType != 0 && item.id != workplaceId) mActivity.changeWorkspace(item.id)
        }
    }

    override fun getLayoutResource() = R.layout.adapter_workspace
}
