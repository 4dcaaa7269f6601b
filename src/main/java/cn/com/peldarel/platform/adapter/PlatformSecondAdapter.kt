/*
 * Renders OAuth accounts as selectable rows in a vlayout RecyclerView section. Each row shows a
 * nickname, an @username for Twitter and Instagram accounts, a platform icon, an avatar and a
 * checkbox. Rows for frozen accounts, or accounts whose id is in mReauthorizeList, are greyed out
 * and cannot be selected. Which rows are ticked depends on isAllChoose and on a JSON snapshot of
 * mSelectData. After changing the selection, the caller should set mSelectData, call
 * setListToStringData and then refresh the list. Taps on usable rows go to the
 * CheckedChangeListener, and taps on the reauthorize area go to the ReauthorizeListener.
 */
package cn.com.peldarel.platform.adapter

import android.graphics.Color
import android.view.View
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import cn.com.peldarel.PeldarelApplication
import cn.com.peldarel.R
import cn.com.peldarel.api.OauthInfoEntity
import cn.com.peldarel.constant.workplaceId
import cn.com.peldarel.utils.setOauthSource
import cn.tortaren.www.frame.ui.adapter.BaseRecyclerViewVlayoutAdapter
import cn.tortaren.www.frame.ui.adapter.CriViewHolder
import cn.tortaren.www.frame.util.showToast
import com.alibaba.android.vlayout.LayoutHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import jp.wasabeef.glide.transformations.CropCircleWithBorderTransformation
import jp.wasabeef.glide.transformations.GrayscaleTransformation

/**
 * 发布文章时平台选择器的平台列表adapter
 * @param isContainVideo 是否是包含视频的
 */
class PlatformSecondAdapter : BaseRecyclerViewVlayoutAdapter<List<OauthInfoEntity>> {

    /**
     * onBindData reads this on every bind. Any value other than 1 or 0, such as the initial -1,
     * leaves the tick to the mSelectData snapshot.
     */
    var isAllChoose = -1 // 全选状态：1 全选，0 全不选

    /**
     * Binding clears this list while isAllChoose is 1 or 0, and each row or checkbox tap clears it
     * before handling the tap. For it to tick rows, it must be filled again outside the adapter
     * with isAllChoose at some other value.
     */
    val mSelectData: MutableList<OauthInfoEntity> by lazy { ArrayList() } // 已选中的数据

    val isContainVideo: Boolean

    val isEdit: Boolean

    var mCreateUserId = "" // 创建者Id

    /**
     * Holds the JSON of mSelectData as of the last setListToStringData call. onBindData parses it
     * again on every bind where mSelectData is non-empty.
     */
    var listToStringData = ""

    /**
     * Holds the ids of expired accounts. An id in this list greys the row, disables its checkbox,
     * shows the reauthorize area and shows the expired toast when the row is tapped.
     */
    var mReauthorizeList: ArrayList<String> = ArrayList()

    constructor(
        mData: List<OauthInfoEntity>,
        layoutHelper: LayoutHelper,
        isContainVideo: Boolean,
        isEdit: Boolean) : super(mData, layoutHelper) {
        this.isContainVideo = isContainVideo
        this.isEdit = isEdit
    }

    /**
     * Every row uses the same layout, so there is only one view type.
     */
    override fun getItemViewTypeId(position: Int): Int {
        return R.layout.adapter_platform_second
    }

    /**
     * Nothing is cached per holder, so onBindData looks up every view again on each bind.
     */
    override fun doThingsInViewHolder(itemView: View) {

    }

    override fun onBindData(holder: CriViewHolder, position: Int) {
        // Only the last row shows the line22 view. mData must be non-null here, or the !! throws.
        if (position == mData!!.size - 1) {
            holder.itemView.findViewById<View>(R.id.line22).visibility = View.VISIBLE
        } else {
            holder.itemView.findViewById<View>(R.id.line22).visibility = View.GONE
        }
        // topView is shown only on the row at position 1, not on the first row at position 0.
        if (position == 1) {
            holder.itemView.findViewById<View>(R.id.topView).visibility = View.VISIBLE
        } else {
            holder.itemView.findViewById<View>(R.id.topView).visibility = View.GONE
        }
        //昵称
        holder.itemView.findViewById<AppCompatTextView>(R.id.title).text = mData!![position].nick
        //判断是否有账户名
        if (mData!![position].username.isNullOrEmpty()) {
            // With no username the label stays hidden. With a username it is shown only for the
            // TWITTER and INSTAGRAM types.
            holder.itemView.findViewById<AppCompatTextView>(R.id.usernameView).visibility = View.GONE
        } else {
            when (mData!![position].oauthType) {
                "TWITTER" -> {
                    holder.itemView.findViewById<AppCompatTextView>(R.id.usernameView).visibility =
                        View.VISIBLE
                }
                "INSTAGRAM" -> {
                    holder.itemView.findViewById<AppCompatTextView>(R.id.usernameView).visibility =
                        View.VISIBLE
                }
                else -> {
                    holder.itemView.findViewById<AppCompatTextView>(R.id.usernameView).visibility =
                        View.GONE
                }
            }
        }
        // The text is set even while the label is hidden. A null username still counts as empty
        // above, so the label is never visible with that text.
        holder.itemView.findViewById<AppCompatTextView>(R.id.usernameView).text =
            "@" + mData!![position].username
        //全选键被选中
        if (isAllChoose == 1) {
            // Select-all ticks every row that is not frozen, and drops any individual selection
            // held in mSelectData.
            mSelectData.clear()
            holder.itemView.findViewById<AppCompatCheckBox>(R.id.checkbox).isChecked =
                !mData!![position].frozen
        } else if (isAllChoose == 0) {
            mSelectData.clear()
            holder.itemView.findViewById<AppCompatCheckBox>(R.id.checkbox).isChecked = false
        }
        // Expired rows and frozen rows get the same grey title and disabled checkbox. Only a
        // normal row keeps the dark title and stays enabled.
        if (mData!![position].frozen != true) {//未冻结
            if (mReauthorizeList.contains(mData!![position].id)) {//重新授权集合中有该id，则复选框和昵称都为灰色禁用态
                holder.itemView.findViewById<AppCompatTextView>(R.id.title)
                    .setTextColor(Color.parseColor("#999999"))
                holder.itemView.findViewById<AppCompatCheckBox>(R.id.checkbox).isEnabled = false
                holder.itemView.findViewById<AppCompatCheckBox>(R.id.checkbox)
                    .setButtonDrawable(R.drawable.platform_select)
            } else {//正常状态
                holder.itemView.findViewById<AppCompatTextView>(R.id.title)
                    .setTextColor(Color.parseColor("#333333"))
                holder.itemView.findViewById<AppCompatCheckBox>(R.id.checkbox).isEnabled = true
                holder.itemView.findViewById<AppCompatCheckBox>(R.id.checkbox)
                    .setButtonDrawable(R.drawable.platform_select)
            }
        } else {//冻结
            holder.itemView.findViewById<AppCompatTextView>(R.id.title)
                .setTextColor(Color.parseColor("#999999"))
            holder.itemView.findViewById<AppCompatCheckBox>(R.id.checkbox).isEnabled = false
            holder.itemView.findViewById<AppCompatCheckBox>(R.id.checkbox)
                .setButtonDrawable(R.drawable.platform_select)
        }
        // While mSelectData is non-empty, the row is ticked when its id equals an id in the JSON
        // from setListToStringData. That string must be rebuilt after the selection changes, or
        // rows show the old state.
        if (null != mSelectData && mSelectData!!.size > 0) {
            // If the JSON parses to null, the ?. yields null and the comparison with true makes
            // the row unticked.
            holder.itemView.findViewById<AppCompatCheckBox>(R.id.checkbox).isChecked =
                Gson().fromJson(listToStringData, Array<OauthInfoEntity>::class.java)
                    ?.any { it.id == mData!![position].id!! } == true
        } else if (isAllChoose != 1) {
            holder.itemView.findViewById<AppCompatCheckBox>(R.id.checkbox).isChecked = false
        }
        // A frozen account never shows the reauthorize area, even if its id is also in
        // mReauthorizeList. Its avatar is made grey and cropped to a circle with a border of width
        // 0.
        if (mData!![position].frozen == true) {//冻结
            holder.itemView.findViewById<LinearLayoutCompat>(R.id.reauthorizeLL).visibility =
                View.GONE
            Glide.with(holder.itemView.context)
                .load(mData!![position].avatar)
                .apply(
                    RequestOptions.bitmapTransform(
                        MultiTransformation(
                            GrayscaleTransformation(),
                            CropCircleWithBorderTransformation(0, 0)
                        )
                    ).error(R.mipmap.icon_default_face).placeholder(
                        R.mipmap.icon_default_face
                    )
                )
                .into(holder.itemView.findViewById<AppCompatImageView>(R.id.headphoto))
        } else {//未冻结
            if (mReauthorizeList.contains(mData!![position].id)) {//重新授权集合中有该id，过期
                holder.itemView.findViewById<LinearLayoutCompat>(R.id.reauthorizeLL).visibility =
                    View.VISIBLE
                // With workplaceId equal to "false" or empty, the expired text gets a trailing
                // comma and tempView is shown. Any other workplaceId shows the bare text with
                // tempView hidden. The same test decides below whether reauthorize taps are passed
                // on.
                if (workplaceId == "false" || workplaceId == "") {
                    holder.itemView.findViewById<AppCompatTextView>(R.id.invalidStateTV).text =
                        holder.itemView.context.getString(R.string.personal_center_expired) + "，"
                    holder.itemView.findViewById<AppCompatTextView>(R.id.tempView).visibility =
                        View.VISIBLE
                } else {
                    holder.itemView.findViewById<AppCompatTextView>(R.id.invalidStateTV).text =
                        holder.itemView.context.getString(R.string.personal_center_expired)
                    holder.itemView.findViewById<AppCompatTextView>(R.id.tempView).visibility =
                        View.GONE
                }
                // Expired accounts get the same grey circular avatar as frozen ones. Only normal
                // rows below use a plain circleCrop.
                Glide.with(holder.itemView.context)
                    .load(mData!![position].avatar)
                    .apply(
                        RequestOptions.bitmapTransform(
                            MultiTransformation(
                                GrayscaleTransformation(),
                                CropCircleWithBorderTransformation(0, 0)
                            )
                        ).error(R.mipmap.icon_default_face).placeholder(
                            R.mipmap.icon_default_face
                        )
                    )
                    .into(holder.itemView.findViewById<AppCompatImageView>(R.id.headphoto))
            } else {//正常状态，显示正常头像
                holder.itemView.findViewById<LinearLayoutCompat>(R.id.reauthorizeLL).visibility =
                    View.GONE
                Glide.with(holder.itemView.context)
                    .load(mData!![position].avatar)
                    .circleCrop()
                    .error(R.mipmap.icon_default_face)
                    .placeholder(
                        R.mipmap.icon_default_face
                    )
                    .into(holder.itemView.findViewById<AppCompatImageView>(R.id.headphoto))
            }
        }
        // A null oauthType is passed on as an empty string, and the trailing lambda does nothing.
        setOauthSource(
            mData!![position].oauthType ?: "",
            holder.itemView.findViewById(R.id.platformIV),
            0
        ) {

        }
        // By the time this listener runs, Android has already toggled the box, so isChecked is the
        // new state. A disabled checkbox gets no clicks, so in practice usable rows are the ones
        // that reach the listener.
        holder.itemView.findViewById<AppCompatCheckBox>(R.id.checkbox).setOnClickListener {
            mSelectData.clear()
            if (mData!![position].frozen == true) {//冻结
                // For a frozen account, the toast depends on whether the user's allPerms contains
                // the permission built by getPermsType. If it does, the user is told to unfreeze
                // the account. If it does not, the user is told the current package does not
                // support this platform. userInfoEntity must be non-null.
                if (PeldarelApplication.userInfoEntity!!.allPerms.contains(getPermsType(mData!![position].oauthType))) {
                    showToast(
                        holder.itemView.context, holder.itemView.context.getString(
                            R.string.send_post_freezing_please_go_to_my_account_to_start_using
                        )
                    )
                } else {
                    showToast(
                        holder.itemView.context, holder.itemView.context.getString(
                            R.string.send_post_current_package_no_support_this_platform
                        )
                    )
                }
            } else {//未冻结
                if (mReauthorizeList.contains(mData!![position].id)) {//重新授权集合中有该id，过期
                    showToast(
                        holder.itemView.context, holder.itemView.context.getString(
                            R.string.send_post_expired_please_anew_authorize
                        )
                    )
                } else {
                    // The listener must be set before any usable row is tapped, or the !! throws.
                    onCheckedChangeListener!!.onCheckedChange(
                        position,
                        (it as AppCompatCheckBox).isChecked,
                        mData!![position]
                    )
                }
            }
        }
        // A tap on the row body toggles the checkbox by hand and reports the new state. The
        // listener therefore gets the same arguments as a tap on the checkbox itself.
        holder.itemView.setOnClickListener {
            mSelectData.clear()
            if (mData!![position].frozen == true) {//冻结
                if (PeldarelApplication.userInfoEntity!!.allPerms.contains(getPermsType(mData!![position].oauthType))) {
                    showToast(
                        holder.itemView.context, holder.itemView.context.getString(
                            R.string.send_post_freezing_please_go_to_my_account_to_start_using
                        )
                    )
                } else {
                    showToast(
                        holder.itemView.context, holder.itemView.context.getString(
                            R.string.send_post_current_package_no_support_this_platform
                        )
                    )
                }
            } else {//未冻结
                if (mReauthorizeList.contains(mData!![position].id)) {//重新授权集合中有该id，过期
                    showToast(
                        holder.itemView.context, holder.itemView.context.getString(
                            R.string.send_post_expired_please_anew_authorize
                        )
                    )
                } else {
                    holder.itemView.findViewById<AppCompatCheckBox>(R.id.checkbox).isChecked =
                        !holder.itemView.findViewById<AppCompatCheckBox>(R.id.checkbox).isChecked
                    onCheckedChangeListener!!.onCheckedChange(
                        position,
                        holder.itemView.findViewById<AppCompatCheckBox>(R.id.checkbox).isChecked,
                        mData!![position]
                    )
                }
            }
        }
        // Unlike the other two listeners, this one leaves mSelectData unchanged.
        holder.itemView.findViewById<LinearLayoutCompat>(R.id.reauthorizeLL).setOnClickListener {
            if (mData!![position].frozen == true) {//冻结
                if (PeldarelApplication.userInfoEntity!!.allPerms.contains(getPermsType(mData!![position].oauthType))) {
                    showToast(
                        holder.itemView.context, holder.itemView.context.getString(
                            R.string.send_post_freezing_please_go_to_my_account_to_start_using
                        )
                    )
                } else {
                    showToast(
                        holder.itemView.context, holder.itemView.context.getString(
                            R.string.send_post_current_package_no_support_this_platform
                        )
                    )
                }
            } else {
                // Reauthorize is passed on only when workplaceId is "false" or empty. Otherwise
                // the tap on an unfrozen row does nothing.
                if (workplaceId == "false" || workplaceId == "") {
                    onReauthorizeListener!!.onReauthorize(position, mData!![position])
                }
            }
        }
    }

    /**
     * Call this after each change to mSelectData and before rows are bound again. Otherwise
     * onBindData compares rows against an old snapshot.
     */
    fun setListToStringData() {
        listToStringData = Gson().toJson(mSelectData)
    }

    /**
     * 根据平台类型获取对应的权限标识
     */
    fun getPermsType(type: String?): String {
        // The type is lower-cased and prefixed, so "TWITTER" becomes "oauth:twitter". A null type
        // throws on the !!.
        return "oauth:" + type!!.toLowerCase()
    }

    /**
     * onBindData calls this with !! from click handlers, so it must be set before the user can tap
     * a usable row.
     */
    private var onCheckedChangeListener: CheckedChangeListener? = null

    /**
     * 多选或者单选控件被选中时的监听
     */
    fun setOnCheckedChangeListener(onCheckedChangeListener: CheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener
    }

    interface CheckedChangeListener {
        fun onCheckedChange(
            position: Int,
            isChecked: Boolean,
            mOauthInfoEntity: OauthInfoEntity
        )
    }

    /**
     * onBindData calls this with !! when the reauthorize area of an unfrozen row is tapped while
     * workplaceId is "false" or empty.
     */
    private var onReauthorizeListener: ReauthorizeListener? = null

    /**
     * 重新授权监听
     */
    fun setOnReauthorizeListener(onReauthorizeListener: ReauthorizeListener) {
        this.onReauthorizeListener = onReauthorizeListener
    }

    /**
     * 重新授权的监听
     */
    interface ReauthorizeListener {
        /**
         * Receives the bound position and the account whose reauthorize area was tapped.
         */
        fun onReauthorize(
            position: Int,
            mOauthInfoEntity: OauthInfoEntity
        )
    }
}
