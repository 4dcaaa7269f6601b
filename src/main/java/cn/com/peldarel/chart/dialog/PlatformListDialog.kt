/*
 * Lists all platforms first, then the given platform types, and remembers the pick. Types are
 * shown by display name, but onSelect gets the raw type, or for the first row the localized
 * all-platforms label itself.
 */
package cn.com.peldarel.chart.dialog

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import cn.com.peldarel.R
import cn.com.peldarel.utils.getCurrOauthTypeName

/**
 * 平台下拉：第一项"全部平台"，其后是给出的平台；选中一项回调平台类型（或"全部平台"）
 */
class PlatformListDialog(mActivity: AppCompatActivity, onDismiss: () -> Unit) :
    ChartConditionPopWindow(mActivity, onDismiss) {

    private var checked = ""

    fun show(v: View, platforms: ArrayList<String>, showBackground: Boolean, onSelect: (String) -> Unit) {
        val all = mActivity.getString(R.string.chart_condition_all_platform)
        val keys = listOf(all) + platforms
        showList(v, showBackground, keys.map { if (it == all) it else getCurrOauthTypeName(mActivity, it) },
            keys.indexOf(checked).coerceAtLeast(0)) {
            checked = keys[it]
            onSelect(keys[it])
        }
    }
}
