/*
 * Adapter for the selected platform's accounts. It puts an "All" cell first, so cell positions run
 * one ahead of tempData indices.
 */
package cn.com.peldarel.condition.adapter

import androidx.appcompat.app.AppCompatActivity
import cn.com.peldarel.R
import cn.com.peldarel.api.TeamWithSocialAccountPlatformInfoEntity

/**
 * 筛选页所选平台的账号；第 0 格为"全部"，第 n 格为第 n - 1 个账号
 */
class OAuthAdapter(tempData: ArrayList<TeamWithSocialAccountPlatformInfoEntity>, mActivity: AppCompatActivity, originalData: ArrayList<TeamWithSocialAccountPlatformInfoEntity>) :
    ConditionAdapter<TeamWithSocialAccountPlatformInfoEntity>(tempData, mActivity, originalData) {

    /**
     * For example, three accounts give four cells.
     */
    override fun getCount(): Int = tempData.size + 1

    /**
     * The "All" cell has no backing item.
     */
    override fun getItem(position: Int): Any? = if (position == 0) null else tempData.getOrNull(position - 1)

    /**
     * An empty nickname falls back to the account's id.
     */
    override fun nameOf(position: Int): String =
        if (position == 0) mActivity.getString(R.string.fragment_index_data_change_all)
        else tempData[position - 1].nickname.ifEmpty { tempData[position - 1].id }
}
