/*
 * Adapter for the selected team's members; each cell is labeled with the member's nickname.
 */
package cn.com.peldarel.condition.adapter

import androidx.appcompat.app.AppCompatActivity
import cn.com.peldarel.api.TeamWithSocialAccountMembersInfoEntity

/**
 * 筛选页所选团队的成员
 */
class MemberAdapter(tempData: ArrayList<TeamWithSocialAccountMembersInfoEntity>, mActivity: AppCompatActivity, originalData: ArrayList<TeamWithSocialAccountMembersInfoEntity>) :
    ConditionAdapter<TeamWithSocialAccountMembersInfoEntity>(tempData, mActivity, originalData) {

    /**
     * Cells map one to one onto tempData, with no leading extra cell.
     */
    override fun nameOf(position: Int): String = tempData[position].nickname
}
