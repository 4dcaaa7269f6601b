/*
 * Lists publish-status strings on the filter page and labels each row with the string itself. The
 * same list is passed to ConditionAdapter as both the shown and the original data, so the two
 * always refer to one list.
 */
package cn.com.peldarel.condition.adapter

import androidx.appcompat.app.AppCompatActivity

/**
 * 筛选页的发布状态（第 0 项为"全部"）
 */
class StatusAdapter(data: ArrayList<String>, mActivity: AppCompatActivity) : ConditionAdapter<String>(data, mActivity, data) {

    /**
     * 选中的状态名称
     */
    val chooseData: String get() = data

    override fun nameOf(position: Int): String = tempData[position]
}
