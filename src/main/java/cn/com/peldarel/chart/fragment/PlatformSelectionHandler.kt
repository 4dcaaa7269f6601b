/*
 * Applies a platform choice. It maps the platform code to a localized label on platformView, and
 * any code not listed shows "全部平台". It then stores the filter on the presenter, reloads the
 * account list, closes the platform dialog and calls setPopShow(false). The view!! throws if the
 * fragment has no view.
 */
package cn.com.peldarel.chart.fragment

import androidx.appcompat.widget.AppCompatTextView
import cn.com.peldarel.R

/**
 * 平台选择下拉
 */
internal class PlatformSelectionHandler(private val fragment: ChartFragment) :
    (String) -> Unit {
    override fun invoke(name: String) {
        fragment.view!!.findViewById<AppCompatTextView>(R.id.platformView).text =
            when (name) {
                "WEIBO" -> fragment.getString(R.string.personal_center_weibo)
                "WECHAT_MP" -> fragment.getString(R.string.personal_center_weChat_cn)
                "INSTAGRAM" -> fragment.getString(R.string.personal_center_instagram)
                "TWITTER" -> fragment.getString(R.string.personal_center_twitter)
                "FACEBOOK" -> fragment.getString(R.string.personal_center_facebook)
                "VK" -> fragment.getString(R.string.personal_center_vk)
                "YANGSHIPIN" -> fragment.getString(R.string.personal_center_yangshipin)
                "DOUYIN" -> fragment.getString(R.string.personal_center_douyin)
                "LINKEDIN" -> fragment.getString(R.string.personal_center_linkedin)
                "BILIBILI" -> fragment.getString(R.string.personal_center_bilibili)
                "GOOGLE" -> fragment.getString(R.string.personal_center_youtube)
                "PODCAST" -> fragment.getString(R.string.personal_center_podcast)
                else -> {
                    "全部平台"
                }
            }
        // Only the exact string "全部平台" becomes the empty filter. Any other name is stored
        // unchanged, including codes with no label above.
        fragment.mPresenter.platform =
            when (name) {
                "全部平台" -> ""
                else -> {
                    name
                }
            }
        // This reload happens after the platform field is set, so the request uses the new filter.
        fragment.mPresenter.getOauthList(true)
        fragment.platformDialog.dismiss()
        fragment.setPopShow(false)
    }
}
