/*
 * Shows one level of a four-level cascading filter (1 team, 2 member, 3 platform, any other value
 * account) in a drop-down PopupWindow built once in init. Each level's options come from getters
 * that walk the application-wide team data using the positions chosen at higher levels, so they
 * are recomputed on every show. show fills the shared items list and ticks the stored position;
 * taps only move a pending tick. Submit commits the tick through choose, which resets the levels
 * below, then notifies the listener and the callback. The set* methods let the page restore
 * positions without opening the popup.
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

/**
 * 内容列表的筛选下拉：1 团队、2 成员、3 平台、4 账号，数据为 PeldarelApplication.mTeamWithSocialAccountEntity
 * （首页加载时已在各级第一项加了"全部"）。选了上一级，下面各级回到"全部"
 */
class PostConditionDialog(val mActivity: AppCompatActivity, onDismiss: () -> Unit) {

    interface AllConditionChangeDataListener {
        fun onAllConditionChangeData(type: Int, id: String, title: String)
    }

    private var mAllConditionChangeDataListener: AllConditionChangeDataListener? = null

    fun setOnAllConditionChangeDataListener(listener: AllConditionChangeDataListener) {
        mAllConditionChangeDataListener = listener
    }

    lateinit var popupWindow: PopupWindow

    /**
     * 团队在团队数据中的位置，-1 为未选；工作台的团队由页面设定
     */
    private var defaultTeamPosition = -1
    /**
     * Changed by choose as well as by setTeamChoosePosition, while defaultTeamPosition changes
     * only through setTeamChoosePosition.
     */
    private var teamPosition = -1

    /**
     * 成员、平台、账号在各自列表中的位置，0 为"全部"
     */
    private var memberPosition = 0
    private var platformPosition = 0
    private var oauthPosition = 0

    /**
     * Row ticked in the open popup. It becomes a committed position only when submit runs, so
     * closing the popup any other way leaves the cascade unchanged.
     */
    private var checkPosition = 0
    /**
     * Snapshot of the shown level's options, cleared and refilled on each show and read by both
     * the row adapter and the submit handler.
     */
    private val items = arrayListOf<Pair<String, String>>()

    init {
        val pw = PopupWindow(LayoutInflater.from(mActivity).inflate(R.layout.pop_team, null, false),
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false)
        pw.animationStyle = R.anim.anim_pop
        pw.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        pw.contentView.findViewById<MaxHeightRecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(mActivity)
        pw.contentView.findViewById<View>(R.id.bgView).setOnClickListener { popupWindow.dismiss() }
        // Runs the caller's onDismiss on every dismissal, whether from bgView, submit, clear or a
        // second call to show.
        pw.setOnDismissListener { onDismiss() }
        popupWindow = pw
    }

    /**
     * Stores the page-given team, which setDefultData later returns to, and puts member, platform
     * and account back on their first entry.
     */
    fun setTeamChoosePosition(position: Int) {
        defaultTeamPosition = position
        teamPosition = position
        memberPosition = 0
        platformPosition = 0
        oauthPosition = 0
    }

    /**
     * Each setter clears only the levels below its own. For example, choosing member 3 keeps
     * teamPosition and sets platform and account to 0.
     */
    fun setMembersChoosePosition(position: Int) {
        memberPosition = position
        platformPosition = 0
        oauthPosition = 0
    }

    fun setMembersPlatformPosition(position: Int) {
        platformPosition = position
        oauthPosition = 0
    }

    /**
     * 回到默认：工作台的团队，其余"全部"
     */
    fun setDefultData() = setTeamChoosePosition(defaultTeamPosition)

    private val teams: List<TeamWithSocialAccountInfoEntity>
        get() = PeldarelApplication.mTeamWithSocialAccountEntity?.data.orEmpty()

    /**
     * 选定的团队、成员、平台；未选时为各自的第一项（"全部"）
     */
    private val team get() = teams.getOrNull(teamPosition) ?: teams.firstOrNull()
    /**
     * Every level falls back to its first entry when its position is -1 or out of range, so stale
     * indices left over after the data changes pick the first entry instead of throwing.
     */
    private val members get() = team?.members.orEmpty()
    private val platforms get() = (members.getOrNull(memberPosition) ?: members.firstOrNull())?.memberPlatform.orEmpty()
    private val accounts get() = (platforms.getOrNull(platformPosition) ?: platforms.firstOrNull())?.oauthUserList.orEmpty()

    /**
     * 某级的选项：id 和名称。团队、成员、平台的第一项即"全部"（id "-2"、平台名"全部"），账号另加"全部"（id 为空）
     */
    private fun itemsOf(type: Int): List<Pair<String, String>> = when (type) {
        // For levels 1 to 3, item indices match the data lists one to one. For level 4, the
        // prepended row shifts every account by one, so oauthPosition counts that row and does not
        // index accounts directly.
        1 -> teams.map { it.id to it.name }
        2 -> members.map { it.userId to it.nickname }
        // Uses the raw platform name when getCurrOauthTypeName returns an empty string.
        3 -> platforms.map { it.name to getCurrOauthTypeName(mActivity, it.name).ifEmpty { it.name } }
        else -> listOf("" to mActivity.getString(R.string.fragment_index_data_change_all)) +
                accounts.map { it.id to it.nickname.ifEmpty { it.id } }
    }

    /**
     * Returns the committed index of a level; show clamps it to the current item range before
     * ticking it.
     */
    private fun positionOf(type: Int) = when (type) {
        1 -> teamPosition
        2 -> memberPosition
        3 -> platformPosition
        else -> oauthPosition
    }

    /**
     * 选定第 [position] 项（含"全部"），下面各级回到"全部"
     */
    private fun choose(type: Int, position: Int) {
        // Level 1 sets teamPosition directly instead of calling setTeamChoosePosition, so
        // defaultTeamPosition keeps the page-given team for setDefultData.
        when (type) {
            1 -> {
                teamPosition = position
                setMembersChoosePosition(0)
            }
            2 -> setMembersChoosePosition(position)
            3 -> setMembersPlatformPosition(position)
            else -> oauthPosition = position
        }
    }

    /**
     * 在 [v] 下显示第 [type] 级；选定后先回调监听，再回调 [onResult]（id、名称，"全部"的 id 为空）
     */
    fun show(v: View, type: Int, onResult: (String, String) -> Unit) {
        // A call while the popup is open only closes it, so tapping the anchor again works as a
        // toggle.
        if (popupWindow.isShowing) {
            popupWindow.dismiss()
            return
        }
        val contentView = popupWindow.contentView
        items.clear()
        // With no team data, every level shows the empty layout, including the account level whose
        // extra row would otherwise be added.
        if (teams.isNotEmpty()) items.addAll(itemsOf(type))
        contentView.findViewById<AppCompatTextView>(R.id.emptyLayout).visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
        contentView.findViewById<LinearLayoutCompat>(R.id.dataLayout).visibility = if (items.isEmpty()) View.GONE else View.VISIBLE
        // Ticks the stored position clamped to the list. For example, memberPosition 5 with 3
        // items ticks row 2, and an empty list gives 0.
        checkPosition = positionOf(type).coerceIn(0, (items.size - 1).coerceAtLeast(0))
        // A new row adapter is made on each show. It reads checkPosition while binding, so a tap
        // only moves the tick and redraws.
        val adapter = object : BaseRecyclerViewAdapter(items) {
            override fun doThings(holder: BaseViewHolder, position: Int) {
                val checked = position == checkPosition
                holder.itemView.findViewById<AppCompatTextView>(R.id.statusView).text = items[position].second
                holder.itemView.findViewById<AppCompatTextView>(R.id.statusView)
                    .setTextColor(Color.parseColor(if (checked) "#7D7AF7" else "#333333"))
                holder.itemView.findViewById<AppCompatImageView>(R.id.checkedView).visibility = if (checked) View.VISIBLE else View.GONE
            }

            override fun getLayoutResource(): Int = R.layout.adapter_dialog_status
        }
        adapter.setOnItemClickListener(object : BaseRecyclerViewAdapter.ItemClickListener {
            override fun onClick(holder: BaseRecyclerViewAdapter.BaseViewHolder, position: Int) {
                checkPosition = position
                adapter.notifyDataSetChanged()
            }
        })
        contentView.findViewById<MaxHeightRecyclerView>(R.id.recyclerView).adapter = adapter
        contentView.findViewById<AppCompatTextView>(R.id.submitView).setOnClickListener {
            // The id and name come from the snapshot taken when the popup opened. choose then
            // stores the index, which resets the lower levels before both callbacks run.
            val item = items[checkPosition]
            choose(type, checkPosition)
            mAllConditionChangeDataListener?.onAllConditionChangeData(type, item.first, item.second)
            onResult(item.first, item.second)
            popupWindow.dismiss()
        }
        contentView.findViewById<AppCompatTextView>(R.id.clearView).setOnClickListener {
            // Clear ticks row 0 and reuses the submit handler, so it commits the level's first
            // entry through the same path and callbacks.
            checkPosition = 0
            contentView.findViewById<AppCompatTextView>(R.id.submitView).callOnClick()
        }
        popupWindow.showAsDropDown(v, 0, 0)
    }
}
