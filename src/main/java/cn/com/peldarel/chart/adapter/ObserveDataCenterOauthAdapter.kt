/*
 * Binds one social account row in the data center: avatar, nickname, platform and four counts,
 * each formatted or shown as "-". The optional deleteDialog decides whether the row offers the
 * more button; when tapped, the dialog is shown with a single observe_delete option, the account's
 * uuid and the row position.
 */
package cn.com.peldarel.chart.adapter

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import cn.com.peldarel.R
import cn.com.peldarel.api.OauthUserInfo
import cn.com.peldarel.index.fragment.mine.dialog.SubjectPostListDeleteDialog
import cn.com.peldarel.utils.setOauthSource
import cn.tortaren.www.frame.ui.adapter.BaseRecyclerViewAdapter
import cn.tortaren.www.frame.util.formatterNumber
import com.bumptech.glide.Glide

/**
 * 数据中心的社交号行：头像、昵称、平台，所选时间内的粉丝总数、新增粉丝、发贴和互动。
 * 给了 deleteDialog（观测账号）时行尾有"更多"，点开"不再观测"；点行由页面的 ItemClickListener 处理
 */
class ObserveDataCenterOauthAdapter(
    val data: ArrayList<OauthUserInfo>,
    private val mActivity: AppCompatActivity,
    private val deleteDialog: SubjectPostListDeleteDialog?
) : BaseRecyclerViewAdapter(data) {

    override fun getLayoutResource(): Int = R.layout.adapter_data_center_oauth

    override fun doThings(holder: BaseViewHolder, position: Int) {
        val item = data[position]
        holder.itemView.findViewById<AppCompatTextView>(R.id.nickNameView).text = item.nickname
        // The avatar is cropped to a circle, and the default face image covers both loading and
        // failure.
        Glide.with(mActivity)
            .load(item.avatar)
            .circleCrop()
            .error(R.mipmap.icon_default_face)
            .placeholder(R.mipmap.icon_default_face)
            .into(holder.itemView.findViewById<AppCompatImageView>(R.id.faceView))
        setOauthSource(item.source, holder.itemView.findViewById(R.id.sourceView), 0) {}
        // Counts arrive as strings; number() formats those that parse as numbers and shows "-" for
        // null or non-numeric ones.
        holder.itemView.findViewById<AppCompatTextView>(R.id.fanCountView).text = number(item.fansCount)
        holder.itemView.findViewById<AppCompatTextView>(R.id.fansGrowthView).text = number(item.fansGrowth)
        holder.itemView.findViewById<AppCompatTextView>(R.id.postCountView).text = number(item.postCount)
        holder.itemView.findViewById<AppCompatTextView>(R.id.engagementView).text = number(item.engagement)
        val moreView = holder.itemView.findViewById<AppCompatImageView>(R.id.moreView)
        moreView.visibility = if (deleteDialog == null) View.GONE else View.VISIBLE
        // The listener is set even when the button is hidden; with a null dialog the ?. call is
        // skipped and a tap does nothing.
        moreView.setOnClickListener {
            deleteDialog?.show(it, arrayListOf(mActivity.getString(R.string.observe_delete)), item.uuid, position)
        }
    }

    /**
     * 没有数据时显示 "-"
     */
    private fun number(value: String?): String =
        value?.toDoubleOrNull()?.let { formatterNumber(it) } ?: "-"
}
