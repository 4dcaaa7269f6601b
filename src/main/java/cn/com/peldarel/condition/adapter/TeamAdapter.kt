/*
 * Shows teams on the filter page through ConditionAdapter. Each row is labelled with the team
 * name, and frozen teams report false from isEnabled.
 */
package cn.com.peldarel.condition.adapter

import androidx.appcompat.app.AppCompatActivity
import cn.com.peldarel.api.TeamWithSocialAccountInfoEntity

/**
 * 筛选页的团队；冻结的团队显示但不能选
 */
class TeamAdapter(tempData: ArrayList<TeamWithSocialAccountInfoEntity>, mActivity: AppCompatActivity, originalData: ArrayList<TeamWithSocialAccountInfoEntity>) :
    ConditionAdapter<TeamWithSocialAccountInfoEntity>(tempData, mActivity, originalData) {

    override fun nameOf(position: Int): String = tempData[position].name

    /**
     * A frozen team stays in the list but cannot be picked, because this returns false for its
     * row.
     */
    override fun isEnabled(position: Int): Boolean = !tempData[position].frozen
}
