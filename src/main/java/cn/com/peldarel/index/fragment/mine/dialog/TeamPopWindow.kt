/*
 * A dropdown popup for choosing, level by level, a team, then a platform within the chosen team,
 * then an account on that platform, with the chosen index reported to the caller. The constructor
 * inflates the layout once and wires dismissal. Each show() rebuilds its list from the
 * application-wide team data and keeps the three check-position fields as state shared between
 * calls. Confirming a level resets the levels below it, so show(2) needs a team chosen earlier and
 * show(3) needs a platform chosen earlier; otherwise the list is empty and the empty view is
 * shown.
 */
package cn.com.peldarel.index.fragment.mine.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.LinearLayoutManager
import cn.com.peldarel.PeldarelApplication
import cn.com.peldarel.R
import cn.com.peldarel.api.TeamWithSocialAccountInfoEntity
import cn.com.peldarel.utils.getCurrOauthTypeName
import cn.com.peldarel.widget.MaxHeightRecyclerView
import cn.tortaren.www.frame.ui.adapter.BaseRecyclerViewAdapter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * onDismiss runs whenever the popup closes: after submit or clear, on a background tap, or when
 * show() is called while the popup is already open.
 */
class TeamPopWindow(mActivity: AppCompatActivity, onDismiss:()->Unit) {

    lateinit var mActivity:AppCompatActivity
    lateinit var popupWindow:PopupWindow

    private val gson by lazy {
        Gson()
    }

    /**
     * Each position is -1 when nothing is chosen. The team position indexes the list as filtered
     * for the isExamine value passed to show().
     */
    var teamCheckPosition = -1
    var platformCheckPosition = -1
    var oauthUserCheckPosition = -1

    init {
        this.mActivity = mActivity
        val view = LayoutInflater.from(mActivity).inflate(R.layout.pop_team,null,false)
        // The last argument makes the popup not focusable.
        val popWindow = PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,false)
        popWindow.animationStyle = R.anim.anim_pop
        popWindow.setBackgroundDrawable(ColorDrawable(Color.parseColor("#00000000")))
        // The layout manager is set once here; show() replaces the adapter each time it runs.
        view.findViewById<MaxHeightRecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(mActivity)
        popWindow.setOnDismissListener {
            onDismiss()
        }
        // A tap on the backdrop dismisses, which also fires onDismiss.
        view.findViewById<View>(R.id.bgView).setOnClickListener {
            popupWindow.dismiss()
        }
        this.popupWindow = popWindow
    }

    /**
     * 团队数据：审核只在团队里，isExamine 时不含个人工作台。复制一份，弹窗不改动应用里的数据
     */
    private fun teamsOf(isExamine: Boolean): List<TeamWithSocialAccountInfoEntity> =
        gson.fromJson<List<TeamWithSocialAccountInfoEntity>>(gson.toJson(PeldarelApplication.mTeamWithSocialAccountEntity?.data.orEmpty()),
            object : TypeToken<List<TeamWithSocialAccountInfoEntity>>() {}.type)
            .filter { !isExamine || (it.id.isNotEmpty() && it.id != "false") }

    /**
     * 在 [v] 下列出：1 团队，2 所选团队的平台，3 所选平台的账号。选定后回调列表类型、所选的位置和平台位置
     */
    fun show(type:Int, v: View, isExamine:Boolean = false, onResult:(listType:Int, onlyPosition:Int , platFormPosition:Int )->Unit) {
        // A second call while the popup is open acts as a toggle and closes it without rebuilding.
        if (popupWindow.isShowing) {
            popupWindow.dismiss()
            return
        }
        // getOrNull turns -1 or an out-of-range index into null, which leaves the platform and
        // account lists empty.
        val team = teamsOf(isExamine).getOrNull(teamCheckPosition)
        // Platforms from all members are merged by name in first-seen order. Example: member A has
        // [wx, wb] and member B has [wx], giving keys wx and wb; the wx group holds two entries
        // whose account lists are joined at level 3.
        val platforms = team?.members.orEmpty().flatMap { it.memberPlatform.orEmpty() }.groupBy { it.name }
        val names: List<String> = when (type) {
            1 -> teamsOf(isExamine).map { it.name }
            // Positions in this list line up with the map's key order, which is what
            // platformCheckPosition indexes.
            2 -> platforms.keys.map { getCurrOauthTypeName(mActivity, it) }
            else -> platforms.values.toList().getOrNull(platformCheckPosition).orEmpty()
                .flatMap { it.oauthUserList.orEmpty() }.map { it.nickname.ifEmpty { it.id } }
        }
        // A local var captured by the adapter and the listeners, so taps change only the pending
        // choice; the fields change only on submit.
        var checkPosition = when (type) {
            1 -> teamCheckPosition
            2 -> platformCheckPosition
            else -> oauthUserCheckPosition
        }
        popupWindow.contentView.findViewById<AppCompatTextView>(R.id.emptyLayout).visibility = if (names.isEmpty()) View.VISIBLE else View.GONE
        popupWindow.contentView.findViewById<LinearLayoutCompat>(R.id.dataLayout).visibility = if (names.isEmpty()) View.GONE else View.VISIBLE
        val adapter = object : BaseRecyclerViewAdapter(names) {
            override fun doThings(holder: BaseViewHolder, position: Int) {
                holder.itemView.findViewById<AppCompatTextView>(R.id.statusView).text = names[position]
                holder.itemView.findViewById<AppCompatTextView>(R.id.statusView)
                    .setTextColor(Color.parseColor(if (position == checkPosition) "#7D7AF7" else "#333333"))
                holder.itemView.findViewById<AppCompatImageView>(R.id.checkedView).visibility =
                    if (position == checkPosition) View.VISIBLE else View.GONE
            }

            override fun getLayoutResource(): Int = R.layout.adapter_dialog_status
        }
        adapter.setOnItemClickListener(object : BaseRecyclerViewAdapter.ItemClickListener {
            override fun onClick(holder: BaseRecyclerViewAdapter.BaseViewHolder, position: Int) {
                // Redraws every row so the old row loses its highlight and checkmark.
                checkPosition = position
                adapter.notifyDataSetChanged()
            }
        })
        popupWindow.contentView.findViewById<MaxHeightRecyclerView>(R.id.recyclerView).adapter = adapter
        // Clear submits -1, which unselects this level and every level below it and passes -1 to
        // onResult.
        popupWindow.contentView.findViewById<AppCompatTextView>(R.id.clearView).setOnClickListener {
            checkPosition = -1
            popupWindow.contentView.findViewById<AppCompatTextView>(R.id.submitView).callOnClick()
        }
        // The listener is replaced on every show(), so it always captures this call's type and
        // checkPosition.
        popupWindow.contentView.findViewById<AppCompatTextView>(R.id.submitView).setOnClickListener {
            // 选了上一级，下面各级回到未选
            when (type) {
                1 -> {
                    teamCheckPosition = checkPosition
                    platformCheckPosition = -1
                    oauthUserCheckPosition = -1
                }
                2 -> {
                    platformCheckPosition = checkPosition
                    oauthUserCheckPosition = -1
                }
                else -> oauthUserCheckPosition = checkPosition
            }
            // Runs after the fields are updated, so for type 1 the platform position passed is
            // already -1.
            onResult(type, checkPosition, platformCheckPosition)
            popupWindow.dismiss()
        }
        popupWindow.showAsDropDown(v, 0, 0)
    }

}
