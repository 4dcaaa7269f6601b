/*
 * Adapts the chosen member's platform entries to ConditionAdapter, which receives the shown list,
 * the activity and the original list. Only the row label is defined here.
 */
package cn.com.peldarel.condition.adapter

import androidx.appcompat.app.AppCompatActivity
import cn.com.peldarel.api.TeamWithSocialAccountMembersPlatformInfoEntity
import cn.com.peldarel.utils.getCurrOauthTypeName

/**
 * 筛选页所选成员的平台
 */
class PlatformAdapter(tempData: ArrayList<TeamWithSocialAccountMembersPlatformInfoEntity>, mActivity: AppCompatActivity, originalData: ArrayList<TeamWithSocialAccountMembersPlatformInfoEntity>) :
    ConditionAdapter<TeamWithSocialAccountMembersPlatformInfoEntity>(tempData, mActivity, originalData) {

    /**
     * Uses the platform name that getCurrOauthTypeName finds for the raw name. If that lookup
     * returns an empty string, the raw name is shown as it is.
     */
    override fun nameOf(position: Int): String = getCurrOauthTypeName(mActivity, tempData[position].name).ifEmpty { tempData[position].name }
}
