/*
 * Binds one row per OauthUserInfo on a search-results list of accounts. Each row shows the name
 * fields with search characters highlighted, the fan count, the avatar and the source icon, plus a
 * button that turns observing on or off. A button tap sends an add or delete request through the
 * activity's Retrofit. Only when the reply reports success does the row flip its flag and button
 * style and post "refreshObserveOauthList" on the default EventBus.
 */
package cn.com.peldarel.chart.adapter

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import cn.com.peldarel.R
import cn.com.peldarel.api.AddObserveOauthParameter
import cn.com.peldarel.api.AddObserveOauthUUID
import cn.com.peldarel.api.DeleteObserveOauthParameter
import cn.com.peldarel.api.EmptyEntity
import cn.com.peldarel.api.PeldarelService
import cn.com.peldarel.api.OauthUserInfo
import cn.com.peldarel.chart.add.AddObserveActivity
import cn.com.peldarel.utils.setOauthSource
import cn.tortaren.www.frame.api.sendRequest
import cn.tortaren.www.frame.ui.adapter.BaseRecyclerViewAdapter
import cn.tortaren.www.frame.util.formatterNumber
import cn.tortaren.www.frame.util.showToast

import com.bumptech.glide.Glide

import java.util.regex.Pattern

import org.greenrobot.eventbus.EventBus

/**
 * searchText is fixed for the adapter's lifetime, so a new search needs a new adapter for the
 * highlighting to change.
 */
class AddObserveAdapter(
    val data: ArrayList<OauthUserInfo>,
    private val searchText: String,
    private val mActivity: AddObserveActivity,
) : BaseRecyclerViewAdapter(data) {

    override fun getLayoutResource(): Int {
        return R.layout.adapter_add_observe
    }

    override fun doThings(holder: BaseViewHolder, position: Int) {
        holder.itemView.findViewById<AppCompatTextView>(R.id.nickNameView).text = temp(data[position].nickname)
        holder.itemView.findViewById<AppCompatTextView>(R.id.userNameView).text = temp(data[position].username.toString())
        holder.itemView.findViewById<AppCompatTextView>(R.id.fanCountView).text =
            "粉丝：${(data[position].fansCount ?: "").run { if (isNullOrEmpty()) "-" else formatterNumber(this) }}"
        Glide.with(mActivity)
            .load(data[position].avatar)
            .circleCrop()
            .error(R.mipmap.icon_default_face)
            .placeholder(R.mipmap.icon_default_face)
            .into(holder.itemView.findViewById<AppCompatImageView>(R.id.faceView))
        val source = data[position].source
        val sourceView = holder.itemView.findViewById<AppCompatImageView>(R.id.sourceView)
        setOauthSource(source, sourceView, 0) {

        }
        // The bind-time flag picks the button's look. A gray background with "停止观测" marks an
        // observed account, and a blue background with "开启观测" marks one that is not observed.
        if (data[position].isMontiorAccount) {
            holder.itemView.findViewById<AppCompatTextView>(R.id.addView).setBackgroundResource(R.drawable.bg_circle_gray)
            holder.itemView.findViewById<AppCompatTextView>(R.id.addView).setTextColor(Color.parseColor("#666666"))
            holder.itemView.findViewById<AppCompatTextView>(R.id.addView).text = "停止观测"
        } else {
            holder.itemView.findViewById<AppCompatTextView>(R.id.addView).setBackgroundResource(R.drawable.bg_circle_blue)
            holder.itemView.findViewById<AppCompatTextView>(R.id.addView).setTextColor(Color.WHITE)
            holder.itemView.findViewById<AppCompatTextView>(R.id.addView).text = "开启观测"
        }
        holder.itemView.findViewById<AppCompatTextView>(R.id.addView).setOnClickListener {
            // The flag is read again at click time, so a row that already toggled sends the
            // opposite request on the next tap.
            if (data[position].isMontiorAccount) {
                // onSuccess takes no argument, so the `it` inside this callback is the clicked
                // view from the click listener. That is why the callback can restyle the button.
                deleteObserveOauth(data[position].uuid) {
                    data[position].isMontiorAccount = false
                    (it as AppCompatTextView).setBackgroundResource(R.drawable.bg_circle_blue)
                    it.setTextColor(Color.WHITE)
                    it.text = "开启观测"
                    // The event is a plain String, so subscribers must match on this exact text.
                    EventBus.getDefault().post("refreshObserveOauthList")
                }
            } else {
                addObserveOauth(data[position].uuid) {
                    (it as AppCompatTextView).setBackgroundResource(R.drawable.bg_circle_gray)
                    it.setTextColor(Color.parseColor("#666666"))
                    it.text = "停止观测"
                    data[position].isMontiorAccount = true
                    EventBus.getDefault().post("refreshObserveOauthList")
                }
            }
        }
    }

    private fun addObserveOauth(uuid: String, onSuccess: () -> Unit) {
        // The two empty lambdas mean nothing extra runs outside the success callback. Only an
        // EmptyEntity reply is inspected.
        sendRequest(
            mActivity,
            false,
            {
                when (it) {
                    is EmptyEntity -> {
                        // Both succ being true and code being 200 are required. Otherwise the
                        // server's msg is toasted and the row is left unchanged.
                        if (it.succ && it.code == 200) {
                            showToast(mActivity, "操作成功")
                            onSuccess()
                        } else {
                            showToast(mActivity, it.msg)
                        }
                    }
                }
            },
            {},
            {},
            mActivity.getRetrofit().create(PeldarelService::class.java)
                .addObserveOauth(
                    AddObserveOauthParameter(
                        arrayListOf(
                            AddObserveOauthUUID(
                                uuid
                            )
                        )
                    )
                )
        )
    }

    private fun deleteObserveOauth(uuid: String, onSuccess: () -> Unit) {
        sendRequest(
            mActivity,
            false,
            {
                when (it) {
                    is EmptyEntity -> {
                        if (it.succ && it.code == 200) {
                            // Same checks as in addObserveOauth, except that the row is updated
                            // before the toast appears.
                            onSuccess()
                            showToast(mActivity, "操作成功")
                        } else {
                            showToast(mActivity, it.msg)
                        }
                    }
                }
            },
            {},
            {},
            mActivity.getRetrofit().create(PeldarelService::class.java)
                .deleteObserveOauth(
                    DeleteObserveOauthParameter(
                        arrayListOf(
                            AddObserveOauthUUID(
                                uuid
                            )
                        )
                    )
                )
        )
    }

    // Highlights every character of the search text found in the content
    private fun temp(content: String): SpannableString {
        val msp = SpannableString(content)
        // An empty search returns the text with no spans.
        if (searchText.isEmpty()) {
            return msp
        }
        // The quoted search text sits inside a character class and (?i) is set. So each character
        // matches on its own, ignoring case. For example, searchText "ab" over "Abc" colors 'A'
        // and 'b'.
        val pattern = Pattern.compile("(?i)[${Pattern.quote(searchText)}]")
        val matcher = pattern.matcher(msp)
        while (matcher.find()) {
            val group = matcher.group()
            // Each match is one character, so every span covers the single position from start to
            // start + 1.
            msp.setSpan(
                ForegroundColorSpan(Color.parseColor("#438AFF")),
                matcher.start(),
                matcher.start() + group.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return msp
    }

}
