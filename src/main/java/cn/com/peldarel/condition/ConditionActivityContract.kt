/*
 * Drives a filter screen where the user picks a post status, a chain of team, member, platform and
 * account, and a start and end date, then posts the choice on the default EventBus and leaves the
 * screen. onCreateView builds the status grid and calls setTeamData, which chains into
 * setMemberData, setPlatformData and setOauthData. Each of these builds its adapter from the entry
 * chosen one level up, so they must run in that order. The lateinit lists and adapters are the
 * state that the click listeners share, and they can only be used once that chain has run. A grid
 * with more than four entries first shows a short preview, and a toggle view swaps its adapter
 * between the preview and the full list.
 */
package cn.com.peldarel.condition

import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import cn.com.peldarel.PeldarelApplication
import cn.com.peldarel.R
import cn.com.peldarel.api.TeamWithSocialAccountInfoEntity
import cn.com.peldarel.api.TeamWithSocialAccountMembersInfoEntity
import cn.com.peldarel.api.TeamWithSocialAccountMembersPlatformInfoEntity
import cn.com.peldarel.api.TeamWithSocialAccountPlatformInfoEntity
import cn.com.peldarel.condition.adapter.MemberAdapter
import cn.com.peldarel.condition.adapter.OAuthAdapter
import cn.com.peldarel.condition.adapter.PlatformAdapter
import cn.com.peldarel.condition.adapter.StatusAdapter
import cn.com.peldarel.condition.adapter.TeamAdapter
import cn.com.peldarel.constant.FRAGMENT_HISTORY_POST
import cn.com.peldarel.constant.workplaceId
import cn.com.peldarel.event.ConditionEventEntity
import cn.com.peldarel.widget.NoScrollGridView
import cn.com.peldarel.widget.PostChooseDateView
import cn.tortaren.www.frame.ui.contract.BaseContract
import com.spx.library.showToast
import org.greenrobot.eventbus.EventBus

class ConditionActivityContract {

    /**
     * Gives the presenter its activity. Every view lookup and string, and every stored filter
     * value (teamId, memberId, platformId, oAuthId, startData, endData, statusData), is read
     * through mActivity.
     */
    interface ConditionActivityView : BaseContract.BaseView{
        val mActivity: ConditionActivity
    }

    /**
     * Presenter and click handler for the whole filter screen. In onCreateView it registers itself
     * as the listener for the date, submit, clear and open/close views, so all of those taps
     * arrive in onClick.
     */
    class ConditionActivityPresenter(val v: ConditionActivityView): BaseContract.BasePresenter<ConditionActivityView>(v), View.OnClickListener {
        /**
         * Full team list behind the team grid. The grid may show only a preview, but this list is
         * what the adapter gets as its full list, and submit indexes that full list by
         * checkPosition.
         */
        private lateinit var teamData:ArrayList<TeamWithSocialAccountInfoEntity>
        /**
         * Full member list of the selected team. It is replaced on every team tap and on every
         * setMemberData call.
         */
        private lateinit var memberData:ArrayList<TeamWithSocialAccountMembersInfoEntity>
        /**
         * Full platform list of the selected member. It is replaced on member taps and by
         * setPlatformData.
         */
        private lateinit var platformData:ArrayList<TeamWithSocialAccountMembersPlatformInfoEntity>
        /**
         * Full account list of the selected platform. Position 0 of oAuthAdapter does not come
         * from this list, so each entry here sits one position higher in the grid selection.
         */
        private lateinit var oAuthData:ArrayList<TeamWithSocialAccountPlatformInfoEntity>
        /**
         * Each adapter field is assigned at the end of its set...Data method. Until onCreateView
         * has run that chain, reading one of these fields throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var teamAdapter:TeamAdapter
        private lateinit var memberAdapter:MemberAdapter
        private lateinit var platformAdapter:PlatformAdapter
        private lateinit var oAuthAdapter:OAuthAdapter
        /**
         * True only while the clear handler runs setTeamData. During that call, every set...Data
         * method ignores the activity's stored ids and selects position 0.
         */
        private var isClear:Boolean = false

        /**
         * Status labels for the status grid, built on first access, which is in onCreateView. With
         * a team the list has six entries, ending in the cancel_post label; without a team it has
         * five. Because the lazy value is one shared list, a later remove changes the list for
         * every reader.
         */
        private val typeResources:ArrayList<String> by lazy {
            if (PeldarelApplication.isHaveTeam) {
                arrayListOf(
                    v.mActivity.getString(R.string.fragment_index_data_change_all),
                    v.mActivity.getString(R.string.live_timing),
                    v.mActivity.getString(R.string.success_post),
                    v.mActivity.getString(R.string.publishing),
                    v.mActivity.getString(R.string.error_post),
                    v.mActivity.getString(R.string.cancel_post)
                )
            } else {
                arrayListOf(
                    v.mActivity.getString(R.string.fragment_index_data_change_all),
                    v.mActivity.getString(R.string.live_timing),
                    v.mActivity.getString(R.string.success_post),
                    v.mActivity.getString(R.string.publishing),
                    v.mActivity.getString(R.string.error_post)
                )
            }
        }

        override fun onCreateView() {
            // On the history screen the live_timing label is removed by its text. For example, the
            // six-entry list becomes five, and every status after it moves up one position.
            if (v.mActivity.currType==FRAGMENT_HISTORY_POST) {
                typeResources.remove(v.mActivity.getString(R.string.live_timing))
            }

            val statusGridView = v.mActivity.findViewById<NoScrollGridView>(R.id.statusView)
            val statusAdapter = StatusAdapter(typeResources,v.mActivity)

            // Preselects the status whose label equals the activity's statusData. If no label
            // matches, checkPosition is not set here.
            var index = 0
            typeResources.forEach {
                if (it == v.mActivity.statusData) {
                    statusAdapter.checkPosition = index
                    statusAdapter.notifyDataSetChanged()
                }
                index++
            }

            // Tapping a status only moves the mark. The chosen value is read from the adapter's
            // chooseData when submit is tapped.
            v.mActivity.findViewById<NoScrollGridView>(R.id.statusView).setOnItemClickListener { _, _, position, _ ->
                statusAdapter.checkPosition = position
                statusAdapter.notifyDataSetChanged()
            }
            statusGridView.adapter = statusAdapter

            // Builds the team, member, platform and account grids, in that order. The click
            // handlers in onClick rely on the adapter fields that this call sets.
            setTeamData()

            // The date views start from the activity's stored dates. Submit reads these views
            // back, so their text is the date filter.
            v.mActivity.findViewById<AppCompatTextView>(R.id.startDateView).text = v.mActivity.startData
            v.mActivity.findViewById<AppCompatTextView>(R.id.endDateView).text = v.mActivity.endData

            // All of these views go to onClick, which tells them apart by id.
            v.mActivity.findViewById<AppCompatTextView>(R.id.startDateView).setOnClickListener(this)
            v.mActivity.findViewById<AppCompatTextView>(R.id.endDateView).setOnClickListener(this)
            v.mActivity.findViewById<AppCompatTextView>(R.id.submitView).setOnClickListener(this)
            v.mActivity.findViewById<AppCompatTextView>(R.id.clearView).setOnClickListener(this)
            v.mActivity.findViewById<AppCompatTextView>(R.id.teamOpenAndCloseView).setOnClickListener(this)
            v.mActivity.findViewById<AppCompatImageView>(R.id.teamOpenAndCloseImgView).setOnClickListener(this)
            v.mActivity.findViewById<AppCompatTextView>(R.id.oAuthOpenAndCloseView).setOnClickListener(this)
            v.mActivity.findViewById<AppCompatImageView>(R.id.oAuthOpenAndCloseImgView).setOnClickListener(this)
            v.mActivity.findViewById<AppCompatTextView>(R.id.memberOpenAndCloseView).setOnClickListener(this)
            v.mActivity.findViewById<AppCompatImageView>(R.id.memberOpenAndCloseImgView).setOnClickListener(this)
            v.mActivity.findViewById<AppCompatTextView>(R.id.platformOpenAndCloseView).setOnClickListener(this)
            v.mActivity.findViewById<AppCompatImageView>(R.id.platformOpenAndCloseImgView).setOnClickListener(this)
            v.mActivity.findViewById<AppCompatTextView>(R.id.timeClearView).setOnClickListener(this)

        }

        private fun setTeamData() {
            // With no team data, a fresh empty list is used. Otherwise teamData is the
            // application's own list, not a copy, so the placeholder added below is added to that
            // list too.
            teamData = if (PeldarelApplication.mTeamWithSocialAccountEntity?.data==null) {
                ArrayList()
            } else {
                PeldarelApplication.mTeamWithSocialAccountEntity?.data?: ArrayList()
            }

            // An empty team list gets one placeholder entry with the
            // fragment_index_data_change_all label. This way the grid always has a position 0 to
            // select and to submit.
            if (teamData.isEmpty()) {
                teamData.add(TeamWithSocialAccountInfoEntity(
                    false,
                    v.mActivity.getString(R.string.fragment_index_data_change_all),
                    false,
                    "",
                    arrayListOf()
                ))
            }

            val teamGridView = v.mActivity.findViewById<NoScrollGridView>(R.id.teamView)
            // With more than four teams, the grid first shows a copy of the first four. For
            // example, 7 teams give a 4-entry preview and make the toggle views visible. Four or
            // fewer teams are shown as they are, and the toggle views are set to GONE.
            val mViewData:ArrayList<TeamWithSocialAccountInfoEntity> = if(teamData.size > 4) {
                ArrayList(teamData.subList(0,4))
            } else {
                teamData
            }

            if (teamData.size > 4) {
                v.mActivity.findViewById<AppCompatTextView>(R.id.teamOpenAndCloseView).visibility = View.VISIBLE
                v.mActivity.findViewById<AppCompatImageView>(R.id.teamOpenAndCloseImgView).visibility = View.VISIBLE
            } else {
                v.mActivity.findViewById<AppCompatTextView>(R.id.teamOpenAndCloseView).visibility = View.GONE
                v.mActivity.findViewById<AppCompatImageView>(R.id.teamOpenAndCloseImgView).visibility = View.GONE
            }

            // The adapter gets the list to display and the full teamData. Selection and submit
            // work on the full list.
            val teamAdapter = TeamAdapter(mViewData,v.mActivity,teamData)

            // 从工作台的团队管理选择团队时，不能更改团队
            if (workplaceId != "false" && workplaceId.isNotEmpty()) {

                // In workplace mode all five team views are hidden. The team then comes only from
                // workplaceId, and a team tap cannot change it.
                v.mActivity.findViewById<NoScrollGridView>(R.id.teamView).visibility = View.GONE
                v.mActivity.findViewById<AppCompatTextView>(R.id.view2).visibility = View.GONE
                v.mActivity.findViewById<AppCompatTextView>(R.id.teamOpenAndCloseView).visibility = View.GONE
                v.mActivity.findViewById<AppCompatImageView>(R.id.teamOpenAndCloseImgView).visibility = View.GONE
                v.mActivity.findViewById<FrameLayout>(R.id.teamLayout).visibility = View.GONE

                // The position is looked up in the application's list, which is the same list as
                // teamData unless that was null. When no team has the workplace id, the data is
                // replaced by a single placeholder and position 0 is used.
                teamAdapter.checkPosition = getWorkplaceTeamPosition()
                if (teamAdapter.checkPosition == -1) {
                    teamAdapter.checkPosition = 0
                    teamData = ArrayList()
                    teamData.add(TeamWithSocialAccountInfoEntity(
                        false,
                        v.mActivity.getString(R.string.fragment_index_data_change_all),
                        false,
                        "",
                        arrayListOf()
                    ))
                    // Replaces both the shown list and the full list with the one-entry
                    // placeholder list.
                    teamAdapter.setData(teamData,teamData)
                }
                teamAdapter.notifyDataSetChanged()
                // Builds the member level from the fixed team. That call in turn builds the
                // platform and account levels.
                setMemberData(teamAdapter)

            } else {

                // Outside workplace mode the team section is made visible, including both toggle
                // views. This happens even when four or fewer teams set those toggle views to GONE
                // just above.
                v.mActivity.findViewById<NoScrollGridView>(R.id.teamView).visibility = View.VISIBLE
                v.mActivity.findViewById<AppCompatTextView>(R.id.view2).visibility = View.VISIBLE
                v.mActivity.findViewById<AppCompatTextView>(R.id.teamOpenAndCloseView).visibility = View.VISIBLE
                v.mActivity.findViewById<AppCompatImageView>(R.id.teamOpenAndCloseImgView).visibility = View.VISIBLE
                v.mActivity.findViewById<FrameLayout>(R.id.teamLayout).visibility = View.VISIBLE

                // After clear, the first team is selected whatever the activity's teamId is.
                if (isClear) {
                    teamAdapter.checkPosition = 0
                    teamAdapter.notifyDataSetChanged()
                    setMemberData(teamAdapter)
                } else {
                    // A missing teamId, or one that no team has, also falls back to position 0.
                    if (v.mActivity.teamId.isNullOrEmpty() || teamData.none { it.id == v.mActivity.teamId }) {
                        teamAdapter.checkPosition = 0
                        teamAdapter.notifyDataSetChanged()
                        setMemberData(teamAdapter)
                    } else {
                        // Selection is by team id; an id that no entry has selects index 0 above.
                        var index = 0
                        // The loop does not stop at a match. With duplicate ids the last match
                        // wins, and setMemberData runs once for each match.
                        teamData.forEach {
                            if (it.id == v.mActivity.teamId) {
                                teamAdapter.checkPosition = index
                                teamAdapter.notifyDataSetChanged()
                                setMemberData(teamAdapter)
                            }
                            index++
                        }
                    }
                }
            }

            // A team tap rebuilds no adapter. It refills the existing member, platform and account
            // adapters with setData from the tapped team, each reset to position 0. A team whose
            // frozen flag is set ignores the tap. The flag is read from tempData at the tapped
            // position and forced non-null, so a null flag throws.
            teamGridView.setOnItemClickListener { _, _, position, _ ->
                if (teamAdapter.tempData[position].frozen!!) {
                    return@setOnItemClickListener
                }

                // The lower toggles go back to their collapsed label and arrow, because their
                // adapters are about to receive preview lists.
                v.mActivity.findViewById<AppCompatTextView>(R.id.memberOpenAndCloseView).text = v.mActivity.getString(R.string.post_arrow_open)
                v.mActivity.findViewById<AppCompatImageView>(R.id.memberOpenAndCloseImgView).rotation = 360f
                v.mActivity.findViewById<AppCompatTextView>(R.id.platformOpenAndCloseView).text = v.mActivity.getString(R.string.post_arrow_open)
                v.mActivity.findViewById<AppCompatImageView>(R.id.platformOpenAndCloseImgView).rotation = 360f
                v.mActivity.findViewById<AppCompatTextView>(R.id.oAuthOpenAndCloseView).text = v.mActivity.getString(R.string.post_arrow_open)
                v.mActivity.findViewById<AppCompatImageView>(R.id.oAuthOpenAndCloseImgView).rotation = 360f

                //点击team
                teamAdapter.checkPosition = position
                teamAdapter.notifyDataSetChanged()

                // A team whose id is the string "false" hides the member section; any other id
                // shows it.
                if (teamAdapter.data.id=="false") {
                    v.mActivity.findViewById<NoScrollGridView>(R.id.memberView).visibility = View.GONE
                    v.mActivity.findViewById<AppCompatTextView>(R.id.view3).visibility = View.GONE
                    v.mActivity.findViewById<FrameLayout>(R.id.memberLayout).visibility = View.GONE
                } else {
                    v.mActivity.findViewById<NoScrollGridView>(R.id.memberView).visibility = View.VISIBLE
                    v.mActivity.findViewById<AppCompatTextView>(R.id.view3).visibility = View.VISIBLE
                    v.mActivity.findViewById<FrameLayout>(R.id.memberLayout).visibility = View.VISIBLE
                }

                //memberAdapter
                platformAdapter.checkPosition = 0
                // Both positions are reset before the new lists arrive, so the data reads below
                // start from position 0 of each level.
                memberAdapter.checkPosition = 0

                // Member list of the tapped team, or an empty list. Unlike setMemberData, no
                // placeholder is added on this path.
                var mData = teamAdapter.data.members ?: arrayListOf()
                memberData = mData
                // Same four-entry preview rule as setMemberData. setData takes the shown list
                // first and the full list second.
                if (memberData.size>4){
                    v.mActivity.findViewById<AppCompatTextView>(R.id.memberOpenAndCloseView).visibility = View.VISIBLE
                    v.mActivity.findViewById<AppCompatImageView>(R.id.memberOpenAndCloseImgView).visibility = View.VISIBLE
                    memberAdapter.setData(ArrayList(mData.subList(0,4)),memberData)
                }else{
                    v.mActivity.findViewById<AppCompatTextView>(R.id.memberOpenAndCloseView).visibility = View.GONE
                    v.mActivity.findViewById<AppCompatImageView>(R.id.memberOpenAndCloseImgView).visibility = View.GONE
                    memberAdapter.setData(mData,memberData)
                }

                //platformAdapter
                var pData = memberAdapter.data.memberPlatform ?: arrayListOf()
                // Platforms of the member now at position 0, read from memberAdapter after its
                // setData.
                platformData = pData
                if (platformData != null) {
                    if (platformData.size>4){
                        v.mActivity.findViewById<AppCompatTextView>(R.id.platformOpenAndCloseView).visibility = View.VISIBLE
                        v.mActivity.findViewById<AppCompatImageView>(R.id.platformOpenAndCloseImgView).visibility = View.VISIBLE
                        // pData is cut to the first four only for display. platformData keeps the
                        // full list, which is used for expanding and for submit.
                        pData = ArrayList(pData.subList(0,4))

                    }else{
                        v.mActivity.findViewById<AppCompatTextView>(R.id.platformOpenAndCloseView).visibility = View.GONE
                        v.mActivity.findViewById<AppCompatImageView>(R.id.platformOpenAndCloseImgView).visibility = View.GONE

                    }
                    platformAdapter.setData(pData,platformData)
                }

                //oAuthAdapter
                var oData = platformAdapter.data.oauthUserList ?: arrayListOf()
                // Accounts of the platform now at position 0. The account preview keeps 3 entries
                // rather than 4, and account positions are offset by one because position 0 stands
                // for no specific account.
                oAuthData = oData
                oAuthAdapter.checkPosition = 0
                oData = if (oAuthData.size >4){
                    v.mActivity.findViewById<AppCompatTextView>(R.id.oAuthOpenAndCloseView).visibility = View.VISIBLE
                    v.mActivity.findViewById<AppCompatImageView>(R.id.oAuthOpenAndCloseImgView).visibility = View.VISIBLE
                    ArrayList(oAuthData.subList(0,3))
                }else{
                    v.mActivity.findViewById<AppCompatTextView>(R.id.oAuthOpenAndCloseView).visibility = View.GONE
                    v.mActivity.findViewById<AppCompatImageView>(R.id.oAuthOpenAndCloseImgView).visibility = View.GONE
                    oAuthData
                }
                oAuthAdapter.setData(oData,oAuthData)
            }
            // The field is set only now. During the chain above it still held the previous
            // adapter, or was unset, which is why the chain received the new adapter as a
            // parameter.
            this.teamAdapter = teamAdapter

            // This runs after the chain, so this choice, based on the selected team entry,
            // replaces the one setMemberData made from the activity's teamId.
            if (teamAdapter.data.id=="false") {
                v.mActivity.findViewById<NoScrollGridView>(R.id.memberView).visibility = View.GONE
                v.mActivity.findViewById<AppCompatTextView>(R.id.view3).visibility = View.GONE
                v.mActivity.findViewById<FrameLayout>(R.id.memberLayout).visibility = View.GONE
            } else {
                v.mActivity.findViewById<NoScrollGridView>(R.id.memberView).visibility = View.VISIBLE
                v.mActivity.findViewById<AppCompatTextView>(R.id.view3).visibility = View.VISIBLE
                v.mActivity.findViewById<FrameLayout>(R.id.memberLayout).visibility = View.VISIBLE
            }
            // The adapter is attached last, after its position and all lower levels are set.
            teamGridView.adapter = teamAdapter
        }

        /**
         * Returns the index of the first team in the application's list whose id equals
         * workplaceId. It returns -1 when no team matches or the list is null. For example, ids
         * [a, b, c] with workplaceId b give 1.
         */
        private fun getWorkplaceTeamPosition(): Int {
            var index = 0
            PeldarelApplication.mTeamWithSocialAccountEntity?.data?.forEach {
                if (it.id == workplaceId) {
                    return index
                }
                index ++
            }
            return -1
        }


        /**
         * Builds a new member adapter for the team selected in the given adapter, picks a member,
         * and continues into setPlatformData. Each call replaces memberAdapter and the member
         * grid's click listener, so a call made from a toggle discards the old adapter's
         * selection.
         */
        private fun setMemberData(teamAdapter:TeamAdapter){
            // The team entry's own members list is used, not a copy. The placeholder below is
            // therefore added to that team's list.
            var mData = teamAdapter.data.members ?: arrayListOf()
            memberData = mData
            // The placeholder guarantees a position 0 for selection and submit when the team has
            // no members.
            if (memberData.isEmpty()) {
               memberData.add(TeamWithSocialAccountMembersInfoEntity(
                    "",
                    v.mActivity.getString(R.string.fragment_index_data_change_all),
                    arrayListOf(),
                    false
                ))
            }
            val mGridView = v.mActivity.findViewById<NoScrollGridView>(R.id.memberView)
            // Same preview rule as the team level: more than four members show the first four and
            // the toggle views.
            val mViewData = if(memberData.size > 4) {
                ArrayList(memberData.subList(0,4))
            }else{
                memberData
            }
            if (memberData.size > 4) {
                v.mActivity.findViewById<AppCompatTextView>(R.id.memberOpenAndCloseView).visibility = View.VISIBLE
                v.mActivity.findViewById<AppCompatImageView>(R.id.memberOpenAndCloseImgView).visibility = View.VISIBLE
            } else {
                v.mActivity.findViewById<AppCompatTextView>(R.id.memberOpenAndCloseView).visibility = View.GONE
                v.mActivity.findViewById<AppCompatImageView>(R.id.memberOpenAndCloseImgView).visibility = View.GONE
            }

            val adapter = MemberAdapter(mViewData,v.mActivity,memberData)
            // An empty or unknown memberId, or a clear, resets to index 0. Otherwise the entry is
            // matched on userId against the full list.
            if (v.mActivity.memberId.isNullOrEmpty() || isClear || adapter.originalData.none { it.userId == v.mActivity.memberId }) {
                adapter.checkPosition = 0
                adapter.notifyDataSetChanged()
                setPlatformData(adapter)
            } else {
                // As with teams, the loop keeps going after a match. The last duplicate wins, and
                // setPlatformData runs once for each match.
                var index = 0
                adapter.originalData.forEach {
                    if (it.userId == v.mActivity.memberId) {
                        adapter.checkPosition = index
                        adapter.notifyDataSetChanged()
                        setPlatformData(adapter)
                    }
                    index++
                }
            }

            // A member tap reuses the platform and account adapters. It collapses the account
            // toggle, resets both levels to position 0 and refills them from the tapped member. It
            // reads memberAdapter, which is this same adapter by the time any tap arrives, because
            // the field is set below before the grid gets the adapter.
            v.mActivity.findViewById<NoScrollGridView>(R.id.memberView).setOnItemClickListener { _, _, position, _ ->
                v.mActivity.findViewById<AppCompatTextView>(R.id.oAuthOpenAndCloseView).text = v.mActivity.getString(R.string.post_arrow_open)
                v.mActivity.findViewById<AppCompatImageView>(R.id.oAuthOpenAndCloseImgView).rotation = 360f

                adapter.checkPosition = position
                adapter.notifyDataSetChanged()

                platformAdapter.checkPosition = 0
                //platform
                var pData = memberAdapter.data.memberPlatform ?: arrayListOf()
                platformData = pData
                if (platformData != null) {
                    // Here a different cut-off applies: only a list of more than 12 entries is
                    // shortened, to its first 11. The platform toggle views are not changed on
                    // this path.
                    if(platformData.size > 12) {
                        pData = ArrayList(pData.subList(0,11))
                    }
                    platformAdapter.setData(pData,platformData)
                }
                //oAuth
                var oData = platformAdapter.data.oauthUserList ?: arrayListOf()
                oAuthData = oData
                oAuthAdapter.checkPosition = 0
                // The account list uses its preview rule: more than four accounts show the first
                // three.
                oData = if (oAuthData.size >4){
                    ArrayList(oAuthData.subList(0,3))
                }else{
                    oAuthData
                }
                oAuthAdapter.setData(oData,oAuthData)
            }
            this.memberAdapter = adapter
            mGridView.adapter = adapter

            // Here the member section's visibility follows the activity's teamId, not the selected
            // entry. When this runs inside setTeamData, the later check there decides the final
            // visibility.
            v.mActivity.findViewById<NoScrollGridView>(R.id.memberView).visibility = if (v.mActivity.teamId == "false") View.GONE else View.VISIBLE
            v.mActivity.findViewById<AppCompatTextView>(R.id.view3).visibility = if (v.mActivity.teamId == "false") View.GONE else View.VISIBLE
            v.mActivity.findViewById<FrameLayout>(R.id.memberLayout).visibility = if (v.mActivity.teamId == "false") View.GONE else View.VISIBLE
        }

        /**
         * Builds a new platform adapter for the member selected in the given adapter, picks a
         * platform by name, and continues into setOauthData. Like setMemberData, it adds a
         * placeholder to the member's own list when that list is empty, and it replaces
         * platformAdapter and the grid's click listener.
         */
        private fun setPlatformData(memberAdapter:MemberAdapter){
            platformData = memberAdapter.data.memberPlatform ?: arrayListOf()
            if (platformData.isEmpty()) {
                platformData.add(TeamWithSocialAccountMembersPlatformInfoEntity(
                    v.mActivity.getString(R.string.fragment_index_data_change_all),
                    arrayListOf()
                ))
            }

            val mGridView = v.mActivity.findViewById<NoScrollGridView>(R.id.platformView)
            val mViewData = if(platformData.size > 4) {
                ArrayList(platformData.subList(0,4))
            }else{
                platformData
            }
            if (platformData.size > 4) {
                v.mActivity.findViewById<AppCompatTextView>(R.id.platformOpenAndCloseView).visibility = View.VISIBLE
                v.mActivity.findViewById<AppCompatImageView>(R.id.platformOpenAndCloseImgView).visibility = View.VISIBLE
            } else {
                v.mActivity.findViewById<AppCompatTextView>(R.id.platformOpenAndCloseView).visibility = View.GONE
                v.mActivity.findViewById<AppCompatImageView>(R.id.platformOpenAndCloseImgView).visibility = View.GONE
            }
            val adapter = PlatformAdapter(mViewData,v.mActivity,platformData)
            // Platforms are matched on name against platformId. Clear, an empty id or an unknown
            // name select position 0.
            if (v.mActivity.platformId.isNullOrEmpty() || isClear || adapter.originalData.none { it.name == v.mActivity.platformId }) {
                adapter.checkPosition = 0
                adapter.notifyDataSetChanged()
                setOauthData(adapter)
            } else {
                var index = 0
                // When several entries share a name, the last match wins, and setOauthData runs
                // once for each match.
                adapter.originalData.forEach {
                    if (it.name == v.mActivity.platformId) {
                        adapter.checkPosition = index
                        adapter.notifyDataSetChanged()
                        setOauthData(adapter)
                    }
                    index++
                }
            }
            // A platform tap refills only the account adapter, at position 0, from the tapped
            // platform.
            v.mActivity.findViewById<NoScrollGridView>(R.id.platformView).setOnItemClickListener { _, _, position, _ ->
                adapter.checkPosition = position
                adapter.notifyDataSetChanged()
                //oauth
                var oData = adapter.data.oauthUserList ?: arrayListOf()
                oAuthData = oData
                oAuthAdapter.checkPosition = 0
                oData = if (oAuthData.size >4){
                    ArrayList(oAuthData.subList(0,3))
                }else{
                    oAuthData
                }
                oAuthAdapter.setData(oData,oAuthData)
            }
            this.platformAdapter = adapter
            mGridView.adapter = adapter
        }

        /**
         * Builds the account adapter for the selected platform. No placeholder is added, because
         * position 0 already stands for no specific account, so an empty account list still leaves
         * one choice.
         */
        private fun setOauthData(platformAdapter:PlatformAdapter){
            oAuthData = platformAdapter.data.oauthUserList ?: arrayListOf()
            val mGridView = v.mActivity.findViewById<NoScrollGridView>(R.id.oAuthView)
            val mViewData = if(oAuthData.size > 4) {
                ArrayList(oAuthData.subList(0,3))
            }else{
                oAuthData
            }
            if (oAuthData.size > 4) {
                v.mActivity.findViewById<AppCompatTextView>(R.id.oAuthOpenAndCloseView).visibility = View.VISIBLE
                v.mActivity.findViewById<AppCompatImageView>(R.id.oAuthOpenAndCloseImgView).visibility = View.VISIBLE
            } else {
                v.mActivity.findViewById<AppCompatTextView>(R.id.oAuthOpenAndCloseView).visibility = View.GONE
                v.mActivity.findViewById<AppCompatImageView>(R.id.oAuthOpenAndCloseImgView).visibility = View.GONE
            }
            val adapter = OAuthAdapter(mViewData,v.mActivity,oAuthData)

            // Clear or an empty oAuthId select position 0. Otherwise a matching account at index i
            // selects i + 1: an oAuthId equal to originalData[2].id gives checkPosition 3, and
            // submit then sends originalData[3 - 1]. If no account matches, checkPosition is not
            // set here.
            if (v.mActivity.oAuthId.isNullOrEmpty() || isClear) {
                adapter.checkPosition = 0
                adapter.notifyDataSetChanged()
            } else {
                var index = 0
                adapter.originalData.forEach {
                    if (it.id == v.mActivity.oAuthId) {
                        adapter.checkPosition = index + 1 // 此处+1代表"全部"
                        adapter.notifyDataSetChanged()
                    }
                    index++
                }
            }

            // A tap only moves the mark; the account id is read at submit time.
            v.mActivity.findViewById<NoScrollGridView>(R.id.oAuthView).setOnItemClickListener { _, _, position, _ ->
                adapter.checkPosition = position
                adapter.notifyDataSetChanged()
            }
            this.oAuthAdapter = adapter
            mGridView.adapter = adapter
        }

        /**
         * The parameter v shadows the presenter's v, so the presenter's view is reached through
         * this.v throughout this method.
         */
        override fun onClick(v: View?) {
            when (v?.id) {
                // Opens the activity's timePicker preset to the current start date. The shown text
                // is parsed with sdf and reformatted with sdf1 for the picker, or passed as empty
                // when no date is set. The callback writes the picked text back to the start view.
                R.id.startDateView -> {
                    val popWin = this.v.mActivity.timePicker
                    val chooseView = popWin.popupWindow.contentView.findViewById<PostChooseDateView>(R.id.chooseDateView)
                    chooseView.setChooseDate(if (popWin.mActivity.findViewById<AppCompatTextView>(R.id.startDateView).text.toString().isEmpty()) {
                        ""
                    } else {
                        popWin.sdf1.format(popWin.sdf.parse(popWin.mActivity.findViewById<AppCompatTextView>(R.id.startDateView).text.toString()))
                    })
                    popWin.show(this.v.mActivity.window.decorView) {
                        this.v.mActivity.findViewById<AppCompatTextView>(R.id.startDateView).text = it
                    }
                }
                // Same as the start date, but reads and writes the end date view.
                R.id.endDateView -> {
                    val popWin = this.v.mActivity.timePicker
                    val chooseView = popWin.popupWindow.contentView.findViewById<PostChooseDateView>(R.id.chooseDateView)
                    chooseView.setChooseDate(if (popWin.mActivity.findViewById<AppCompatTextView>(R.id.endDateView).text.toString().isEmpty()) {
                        ""
                    } else {
                        popWin.sdf1.format(popWin.sdf.parse(popWin.mActivity.findViewById<AppCompatTextView>(R.id.endDateView).text.toString()))
                    })
                    popWin.show(this.v.mActivity.window.decorView) {
                        this.v.mActivity.findViewById<AppCompatTextView>(R.id.endDateView).text = it
                    }
                }
                // The dates must be both empty or both set; a single date is refused with a toast.
                // When both are set, a start later than the end is refused, while equal times
                // pass.
                R.id.submitView -> {
                    if (this.v.mActivity.findViewById<AppCompatTextView>(R.id.startDateView).text.toString().isEmpty()&&this.v.mActivity.findViewById<AppCompatTextView>(R.id.endDateView).text.toString().isNotEmpty()) {
                        showToast(this.v.mActivity, this.v.mActivity.getString(R.string.input_begin_time))
                        return
                    }
                    if (this.v.mActivity.findViewById<AppCompatTextView>(R.id.startDateView).text.toString().isNotEmpty()&&this.v.mActivity.findViewById<AppCompatTextView>(R.id.endDateView).text.toString().isEmpty()) {
                        showToast(this.v.mActivity, this.v.mActivity.getString(R.string.input_end_time))
                        return
                    }
                    if (this.v.mActivity.findViewById<AppCompatTextView>(R.id.startDateView).text.toString().isNotEmpty()&&this.v.mActivity.findViewById<AppCompatTextView>(R.id.endDateView).text.toString().isNotEmpty()) {
                        if (this.v.mActivity.timePicker.sdf.parse(this.v.mActivity.findViewById<AppCompatTextView>(R.id.startDateView).text.toString()).time >this.v.mActivity.timePicker.sdf.parse(this.v.mActivity.findViewById<AppCompatTextView>(R.id.endDateView).text.toString()).time) {
                            showToast(this.v.mActivity, this.v.mActivity.getString(R.string.search_hint_01))
                            return
                        }
                    }
                    // Each level sends its entry from the full list at checkPosition: the team id,
                    // the member userId and the platform name. For the account it sends an empty
                    // string at position 0, otherwise originalData[position - 1]. The dates and
                    // the status adapter's chooseData follow. For example, account checkPosition 2
                    // sends originalData[1].id.
                    EventBus.getDefault().post(ConditionEventEntity(
                        teamAdapter.originalData[teamAdapter.checkPosition].id,
                        memberAdapter.originalData[memberAdapter.checkPosition].userId,
                        platformAdapter.originalData[platformAdapter.checkPosition].name,
                        if (oAuthAdapter.checkPosition==0) "" else oAuthAdapter.originalData[oAuthAdapter.checkPosition-1].id,
                        this.v.mActivity.findViewById<AppCompatTextView>(R.id.startDateView).text.toString(),
                        this.v.mActivity.findViewById<AppCompatTextView>(R.id.endDateView).text.toString(),
                        (this.v.mActivity.findViewById<NoScrollGridView>(R.id.statusView).adapter as StatusAdapter).chooseData))
                    // Leaves the screen right after posting, so the receiver gets the filter as
                    // the screen closes.
                    this.v.mActivity.onBackPressed()
                }
                // isClear is on only for the setTeamData call, so every level selects position 0
                // without changing the activity's stored ids. A later toggle looks up those stored
                // ids again.
                R.id.clearView -> {
                    isClear = true
                    setTeamData()

                    // Resets the status grid to its first label and empties both dates. Clear
                    // itself does not post an event.
                    var adapter:StatusAdapter = this.v.mActivity.findViewById<NoScrollGridView>(R.id.statusView).adapter as StatusAdapter
                    adapter.checkPosition = 0
                    adapter.notifyDataSetChanged()

                    this.v.mActivity.findViewById<AppCompatTextView>(R.id.startDateView).text = ""
                    this.v.mActivity.findViewById<AppCompatTextView>(R.id.endDateView).text = ""
                    isClear = false
                }
                // Clears only the two dates; the grid selections are kept.
                R.id.timeClearView -> {
                    this.v.mActivity.findViewById<AppCompatTextView>(R.id.startDateView).text = ""
                    this.v.mActivity.findViewById<AppCompatTextView>(R.id.endDateView).text = ""
                }
                // The toggle's state is read from its label text. The open label means collapsed,
                // so the tap expands: the arrow turns to 180 and the adapter gets the full list.
                // Otherwise the open label and the 360 rotation come back, along with the
                // four-entry preview.
                R.id.teamOpenAndCloseView,R.id.teamOpenAndCloseImgView ->{
                    if (this.v.mActivity.findViewById<AppCompatTextView>(R.id.teamOpenAndCloseView).text==this.v.mActivity.getString(R.string.post_arrow_open)){
                        this.v.mActivity.findViewById<AppCompatTextView>(R.id.teamOpenAndCloseView).text = this.v.mActivity.getString(R.string.post_arrow_close)
                        this.v.mActivity.findViewById<AppCompatImageView>(R.id.teamOpenAndCloseImgView).rotation = 180f

                        // Before the lists are swapped, the stored teamId is looked up in the list
                        // about to be shown, and on a match the member level is rebuilt. With no
                        // match, the current position and the lower levels stay as they were.
                        var mData = teamData
                        var index = 0
                        mData.forEach {
                            if (it.id == this.v.mActivity.teamId) {
                                teamAdapter.checkPosition = index
                                teamAdapter.notifyDataSetChanged()
                                setMemberData(teamAdapter)
                            }
                            index++
                        }
                        teamAdapter.setData(mData,teamData)
                    }else{
                        this.v.mActivity.findViewById<AppCompatTextView>(R.id.teamOpenAndCloseView).text = this.v.mActivity.getString(R.string.post_arrow_open)
                        this.v.mActivity.findViewById<AppCompatImageView>(R.id.teamOpenAndCloseImgView).rotation = 360f

                        // In the preview, a team beyond the first four cannot match. For example,
                        // with 6 teams and the stored team at index 5, nothing is reselected.
                        var mData  = if (teamData.size >4){
                            ArrayList(teamData.subList(0,4))
                        }else{
                            teamData
                        }

                        var index = 0
                        mData.forEach {
                            if (it.id == this.v.mActivity.teamId) {
                                teamAdapter.checkPosition = index
                                teamAdapter.notifyDataSetChanged()
                                setMemberData(teamAdapter)
                            }
                            index++
                        }
                        teamAdapter.setData(mData,teamData)
                    }
                }
                // Same toggle logic for members: it matches memberId on userId and rebuilds the
                // platform level on a match.
                R.id.memberOpenAndCloseView,R.id.memberOpenAndCloseImgView ->{
                    if (this.v.mActivity.findViewById<AppCompatTextView>(R.id.memberOpenAndCloseView).text==this.v.mActivity.getString(R.string.post_arrow_open)){
                        this.v.mActivity.findViewById<AppCompatTextView>(R.id.memberOpenAndCloseView).text = this.v.mActivity.getString(R.string.post_arrow_close)
                        this.v.mActivity.findViewById<AppCompatImageView>(R.id.memberOpenAndCloseImgView).rotation = 180f

                        var index = 0
                        val mData = memberData
                        mData.forEach {
                            if (it.userId == this.v.mActivity.memberId) {
                                memberAdapter.checkPosition = index
                                memberAdapter.notifyDataSetChanged()
                                setPlatformData(memberAdapter)
                            }
                            index++
                        }
                        memberAdapter.setData(mData,memberData)
                    }else{
                        this.v.mActivity.findViewById<AppCompatTextView>(R.id.memberOpenAndCloseView).text = this.v.mActivity.getString(R.string.post_arrow_open)
                        this.v.mActivity.findViewById<AppCompatImageView>(R.id.memberOpenAndCloseImgView).rotation = 360f

                        var mData = if (memberData.size >4){
                            ArrayList(memberData.subList(0,4))
                        }else{
                            memberData
                        }
                        var index = 0
                        mData.forEach {
                            if (it.userId == this.v.mActivity.memberId) {
                                memberAdapter.checkPosition = index
                                memberAdapter.notifyDataSetChanged()
                                setPlatformData(memberAdapter)
                            }
                            index++
                        }
                        memberAdapter.setData(mData,memberData)
                    }
                }
                // Same toggle logic for platforms: it matches platformId on name and rebuilds the
                // account level on a match. It does nothing to the lists unless platformData has
                // been assigned.
                R.id.platformOpenAndCloseView,R.id.platformOpenAndCloseImgView ->{
                    if (this.v.mActivity.findViewById<AppCompatTextView>(R.id.platformOpenAndCloseView).text==this.v.mActivity.getString(R.string.post_arrow_open)){
                        this.v.mActivity.findViewById<AppCompatTextView>(R.id.platformOpenAndCloseView).text = this.v.mActivity.getString(R.string.post_arrow_close)
                        this.v.mActivity.findViewById<AppCompatImageView>(R.id.platformOpenAndCloseImgView).rotation = 180f

                        if (this::platformData.isInitialized){
                            var mData = platformData

                            var index = 0
                            mData.forEach {
                                if (it.name== this.v.mActivity.platformId) {
                                    platformAdapter.checkPosition = index
                                    platformAdapter.notifyDataSetChanged()
                                    setOauthData(platformAdapter)
                                }
                                index++
                            }
                            platformAdapter.setData(mData,platformData)
                        }
                    }else{
                        this.v.mActivity.findViewById<AppCompatTextView>(R.id.platformOpenAndCloseView).text = this.v.mActivity.getString(R.string.post_arrow_open)
                        this.v.mActivity.findViewById<AppCompatImageView>(R.id.platformOpenAndCloseImgView).rotation = 360f

                        if (this::platformData.isInitialized){
                            var mData:ArrayList<TeamWithSocialAccountMembersPlatformInfoEntity> = if (platformData.size >4){
                                ArrayList(platformData.subList(0,4))
                            }else{
                                platformData
                            }
                            val tempData:ArrayList<TeamWithSocialAccountMembersPlatformInfoEntity> = mData
                            var index = 0
                            tempData.forEach {
                                if (it.name== this.v.mActivity.platformId) {
                                    platformAdapter.checkPosition = index
                                    platformAdapter.notifyDataSetChanged()
                                    setOauthData(platformAdapter)
                                }
                                index++
                            }
                            platformAdapter.setData(mData,platformData)
                        }
                    }
                }
                // Same toggle logic for accounts, matching oAuthId on id with the +1 offset. No
                // lower level exists, so nothing is rebuilt.
                R.id.oAuthOpenAndCloseView,R.id.oAuthOpenAndCloseImgView ->{
                    if (this.v.mActivity.findViewById<AppCompatTextView>(R.id.oAuthOpenAndCloseView).text==this.v.mActivity.getString(R.string.post_arrow_open)){
                        this.v.mActivity.findViewById<AppCompatTextView>(R.id.oAuthOpenAndCloseView).text = this.v.mActivity.getString(R.string.post_arrow_close)
                        this.v.mActivity.findViewById<AppCompatImageView>(R.id.oAuthOpenAndCloseImgView).rotation = 180f

                        var mData = oAuthData

                        var index = 0
                        mData.forEach {
                            if (it.id== this.v.mActivity.oAuthId) {
                                oAuthAdapter.checkPosition = index + 1 // 此处+1代表"全部"
                                oAuthAdapter.notifyDataSetChanged()
                            }
                            index++
                        }
                        oAuthAdapter.setData(mData,oAuthData)
                    }else{
                        this.v.mActivity.findViewById<AppCompatTextView>(R.id.oAuthOpenAndCloseView).text = this.v.mActivity.getString(R.string.post_arrow_open)
                        this.v.mActivity.findViewById<AppCompatImageView>(R.id.oAuthOpenAndCloseImgView).rotation = 360f

                        // The collapsed account list keeps three entries, matching the preview
                        // rule in setOauthData.
                        var mData:ArrayList<TeamWithSocialAccountPlatformInfoEntity> = if (oAuthData.size >4){
                            ArrayList(oAuthData.subList(0,3))
                        }else{
                            oAuthData
                        }
                        var index = 0
                        mData.forEach {
                            if (it.id== this.v.mActivity.oAuthId) {
                                oAuthAdapter.checkPosition = index + 1 // 此处+1代表"全部"
                                oAuthAdapter.notifyDataSetChanged()
                            }
                            index++
                        }
                        oAuthAdapter.setData(mData,oAuthData)
                    }
                }
            }
        }
    }
}
