/*
 * Loads the data behind the index screen through a chain of sendRequest calls and writes the
 * results into shared static state on PeldarelApplication, IndexActivity and the constant
 * properties. getAppStatus starts the startup chain: its completion runs checkApp, then
 * getCurrWorkspaceId when logged in or getModuleCompetence directly, and module competence leads
 * on to getWorkplaceList, getUserCompetence and finally getMessageCount plus getCCTVCategory.
 * getMessageCount rebuilds PeldarelApplication.mTeamWithSocialAccountEntity in place, adding
 * merged "all" entries at the team, member and platform levels, and then asks the activity to
 * refresh its view pager. A second chain reads unread comment counts for Facebook, LinkedIn, Weibo
 * and YouTube in that order, and a separate path authorizes VK communities at most once per
 * presenter.
 */
package cn.com.peldarel.index

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView

import cn.com.peldarel.PeldarelApplication
import cn.com.peldarel.R
import cn.com.peldarel.api.CheckEntity
import cn.com.peldarel.api.FacebookLatestCommentNumEntity
import cn.com.peldarel.api.PeldarelService
import cn.com.peldarel.api.ModuleCompetenceEntry
import cn.com.peldarel.api.OauthCountParameter
import cn.com.peldarel.api.OauthVkAppParameter
import cn.com.peldarel.api.OauthVkGroupParameter
import cn.com.peldarel.api.TeamMemberParamDataEntity
import cn.com.peldarel.api.TeamWithSocialAccountEntity
import cn.com.peldarel.api.TeamWithSocialAccountInfoEntity
import cn.com.peldarel.api.TeamWithSocialAccountMembersInfoEntity
import cn.com.peldarel.api.TeamWithSocialAccountMembersPlatformInfoEntity
import cn.com.peldarel.api.TeamWithSocialAccountPlatformInfoEntity
import cn.com.peldarel.api.UserCompetenceEntry
import cn.com.peldarel.api.VKCommunitiesInfo
import cn.com.peldarel.api.WorkplaceListEntity
import cn.com.peldarel.api.WorkplaceListInfo
import cn.com.peldarel.api.WsTokenParameter
import cn.com.peldarel.api.YouTubeCommentPostsEntry
import cn.com.peldarel.api.YouTubeCommentPostsParameter
import cn.com.peldarel.constant.appStatus
import cn.com.peldarel.constant.commentNoReadNum
import cn.com.peldarel.constant.isLogin
import cn.com.peldarel.constant.isNewVersionFirstInstall
import cn.com.peldarel.constant.linkedInCommentNoReadNum
import cn.com.peldarel.constant.weiboCommentNoReadNum
import cn.com.peldarel.constant.workplaceId
import cn.com.peldarel.constant.isYoutubeRefreshed
import cn.com.peldarel.index.adapter.WorkSpaceAdapter
import cn.com.peldarel.index.fragment.comment.CommentFragment
import cn.com.peldarel.splash.SplashActivity
import cn.tortaren.www.frame.api.sendRequest
import cn.tortaren.www.frame.ui.contract.BaseContract
import cn.tortaren.www.frame.util.removeAllAbandonmentKey
import cn.tortaren.www.frame.util.showToast

import com.google.gson.Gson
import com.trello.rxlifecycle4.components.support.RxAppCompatActivity
import com.vk.api.sdk.VK
import com.vk.api.sdk.VKApiCallback
import com.vk.api.sdk.requests.VKRequest

import io.realm.Realm

import net.lucode.hackware.magicindicator.MagicIndicator

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * Groups the index screen's view contract and the presenter that drives it.
 */
class IndexActivityContract {

    /**
     * The presenter reaches every view, resource and retrofit instance through this activity, and
     * casts it to RxAppCompatActivity and AppCompatActivity, so the implementing activity must
     * extend both.
     */
    interface IndexActivityView : BaseContract.BaseView {
        val mActivity: IndexActivity
    }

    /**
     * Holds no state of its own apart from gson and isRequest. Every result is written to static
     * fields on PeldarelApplication, IndexActivity or the constant properties, so any other screen
     * reading those fields sees what these callbacks last wrote.
     */
    class IndexActivityPresenter(val v: IndexActivityView) : BaseContract.BasePresenter<IndexActivityView>(v) {

        /**
         * Used for deep copies: a toJson/fromJson round trip builds new objects, so later edits to
         * a copy do not reach the entity it came from.
         */
        private val gson: Gson by lazy(GsonInitializer)

        /**
         * 获取消息数量
         */
        fun getMessageCount() {
            // A workplaceId that is non-empty and not the text "false" takes the member request
            // for that one workspace. An empty id or "false" takes the request for all teams and
            // single accounts. Both requests end by calling updateViewPager.
            if (workplaceId != "false" && workplaceId.isNotEmpty()) {
                getTeamMemberParamData()
            } else {
                getTeamAndSingleAccountData()
            }
        }

        /**
         * 获取单个和团队下的社交平台
         */
        private fun getTeamAndSingleAccountData() {
            // Stores the response and then rebuilds it in place in three passes: a merged team
            // entry, a merged member in each team, and a merged platform in each member. Later
            // passes see the entries that earlier passes inserted.
            sendRequest(v.mActivity as RxAppCompatActivity,
                true,
                {
                    // A response of another type, or one with succ false, leaves the stored entity
                    // as it was.
                    if (it is TeamWithSocialAccountEntity)
                        if (it.succ) {
                            PeldarelApplication.mTeamWithSocialAccountEntity = it

                            // The merged member list is built before list.add runs, because the
                            // argument is evaluated first. The forEach below therefore walks only
                            // the real teams and never the new entry itself.
                            PeldarelApplication.mTeamWithSocialAccountEntity?.data?.let { list ->
                                list.add(
                                    0,
                                    TeamWithSocialAccountInfoEntity(
                                        false,
                                        v.mActivity.getString(R.string.fragment_index_data_change_all),
                                        false,
                                        "-2",
                                        arrayListOf<TeamWithSocialAccountMembersInfoEntity>().apply {
                                            // Frozen teams add nothing to the merged entry. If
                                            // every team is frozen, the merged team has an empty
                                            // member list.
                                            PeldarelApplication.mTeamWithSocialAccountEntity?.data?.forEach { dataList ->
                                                if (!dataList.frozen) {
                                                    dataList.members?.forEach { members ->
                                                        if (all { allList ->
                                                                if (allList.userId == members.userId) {
                                                                    // Adds a copy of each platform whose name the
                                                                    // gathered member lacks. Example: a user with
                                                                    // platforms P1 in team 1 and P1, P2 in team 2 ends
                                                                    // up as a single merged member holding P1 and P2.
                                                                    members.memberPlatform?.forEach { dataMemberPlatform ->
                                                                        if (allList.memberPlatform?.all { allMemberPlatform ->
                                                                                allMemberPlatform.name != dataMemberPlatform.name
                                                                            } == true) {
                                                                            allList.memberPlatform?.add(
                                                                                gson.fromJson(
                                                                                    gson.toJson(dataMemberPlatform),
                                                                                    TeamWithSocialAccountMembersPlatformInfoEntity::class.java
                                                                                )
                                                                            )
                                                                        }
                                                                    }
                                                                    // Only for the logged-in user, the merged nickname
                                                                    // is replaced by the one from the later team. Other
                                                                    // users keep the nickname from the first team they
                                                                    // appeared in.
                                                                    if (allList.userId == PeldarelApplication.userInfoEntity.id) {
                                                                        allList.nickname = members.nickname
                                                                    }
                                                                    false
                                                                } else {
                                                                    true
                                                                }
                                                            }) {
                                                            // A copy is added rather than the team's own member.
                                                            // Otherwise the platform merging above would also
                                                            // change the member lists of the real team.
                                                            add(
                                                                gson.fromJson(
                                                                    gson.toJson(members),
                                                                    TeamWithSocialAccountMembersInfoEntity::class.java
                                                                )
                                                            )
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    )
                                )
                            }
                            // This pass runs over every team, including the merged one inserted
                            // just above. Each team gets a leading "all" member that holds the
                            // union of its members' platforms, keyed by name, where the first
                            // platform seen under a name wins.
                            PeldarelApplication.mTeamWithSocialAccountEntity?.data?.forEach { teamInfo ->
                                teamInfo.members?.add(
                                    0,
                                    TeamWithSocialAccountMembersInfoEntity(
                                        "-2",
                                        v.mActivity.getString(R.string.fragment_index_data_change_all),
                                        arrayListOf<TeamWithSocialAccountMembersPlatformInfoEntity>().apply {
                                            teamInfo.members?.forEach {
                                                it.memberPlatform?.forEach {
                                                    if (all { all ->
                                                            all.name != it.name
                                                        }) {
                                                        // Platforms are added by reference, not copied, so
                                                        // the "all" member and the real member share the
                                                        // same platform objects.
                                                        add(it)
                                                    }
                                                }
                                            }
                                        }
                                    )
                                )
                            }

                            // Each member with at least one platform, the "all" members included,
                            // gets a leading "all" platform. Its oauthUserList is the union of the
                            // accounts on all of that member's platforms, keyed by id. Members
                            // with no platforms get nothing.
                            PeldarelApplication.mTeamWithSocialAccountEntity?.data?.forEach {
                                it.members?.forEach {
                                    if (it.memberPlatform?.isNotEmpty() == true) {
                                        // This check prevents a second "all" entry when a list
                                        // already starts with one.
                                        if (it.memberPlatform?.get(0)?.name != v.mActivity.getString(
                                                R.string.fragment_index_data_change_all
                                            )
                                        ) {
                                            it.memberPlatform?.add(
                                                0,
                                                TeamWithSocialAccountMembersPlatformInfoEntity(
                                                    v.mActivity.getString(R.string.fragment_index_data_change_all),
                                                    arrayListOf<TeamWithSocialAccountPlatformInfoEntity>().apply {
                                                        it.memberPlatform?.forEach {
                                                            it.oauthUserList?.forEach {
                                                                // Keeps the first account seen for each id. Example:
                                                                // P1 with accounts a and b plus P2 with accounts b
                                                                // and c gives a merged list of a, b, c.
                                                                if (all { all ->
                                                                        all.id != it.id
                                                                    }) {
                                                                    add(it)
                                                                }
                                                            }
                                                        }
                                                    }
                                                )
                                            )
                                        }
                                    }
                                }
                            }
                        }
                },
                IndexActivityPresenterTeamAndSingleAccountError,
                {
                    // Refreshes the activity's pager, which reads the rebuilt entity.
                    v.mActivity.updateViewPager()
                },
                v.getRequestInstance().create(PeldarelService::class.java).getTeamAndSingleAccount()
            )
        }

        /**
         * 获取当前工作空间下的单个和团队的社交平台
         */
        private fun getTeamMemberParamData() {
            // Builds one team out of a flat member list. The team's name, frozen flag and id come
            // from the first entry, so data must hold at least one entry, or data[0] throws.
            sendRequest(v.mActivity as RxAppCompatActivity,
                true,
                {
                    if (it is TeamMemberParamDataEntity)
                        if (it.succ) {
                            // This request is used only when a workspace id is set, so a team is
                            // assumed to exist no matter what the list holds.
                            PeldarelApplication.isHaveTeam = true
                            PeldarelApplication.mTeamWithSocialAccountEntity = TeamWithSocialAccountEntity(
                                arrayListOf<TeamWithSocialAccountInfoEntity>().apply {
                                    add(
                                        TeamWithSocialAccountInfoEntity(
                                            false,
                                            it.data[0].team.teamName,
                                            it.data[0].team.frozen,
                                            it.data[0].team.id,
                                            arrayListOf<TeamWithSocialAccountMembersInfoEntity>().apply {
                                                // Each entry becomes one member. The platform list
                                                // is the response's own list, not a copy.
                                                it.data.forEach {
                                                    add(
                                                        TeamWithSocialAccountMembersInfoEntity(
                                                            it.userId,
                                                            it.nickname,
                                                            it.memberPlatform,
                                                            it.userDelete
                                                        )
                                                    )
                                                }
                                            }
                                        )
                                    )
                                }
                            )

                            // Runs the same three passes as getTeamAndSingleAccountData. With a
                            // single team, the merged team holds copies of that team's members, or
                            // no members if the team is frozen.
                            PeldarelApplication.mTeamWithSocialAccountEntity?.data?.let { list ->
                                list.add(
                                    0,
                                    TeamWithSocialAccountInfoEntity(
                                        false,
                                        v.mActivity.getString(R.string.fragment_index_data_change_all),
                                        false,
                                        "-2",
                                        arrayListOf<TeamWithSocialAccountMembersInfoEntity>().apply {
                                            PeldarelApplication.mTeamWithSocialAccountEntity?.data?.forEach { dataList ->
                                                if (!dataList.frozen) {
                                                    dataList.members?.forEach { members ->
                                                        if (all { allList ->
                                                                if (allList.userId == members.userId) {
                                                                    members.memberPlatform?.forEach { dataMemberPlatform ->
                                                                        if (allList.memberPlatform?.all { allMemberPlatform ->
                                                                                allMemberPlatform.name != dataMemberPlatform.name
                                                                            } == true) {
                                                                            allList.memberPlatform?.add(
                                                                                gson.fromJson(
                                                                                    gson.toJson(dataMemberPlatform),
                                                                                    TeamWithSocialAccountMembersPlatformInfoEntity::class.java
                                                                                )
                                                                            )
                                                                        }
                                                                    }
                                                                    if (allList.userId == PeldarelApplication.userInfoEntity.id) {
                                                                        allList.nickname = members.nickname
                                                                    }
                                                                    false
                                                                } else {
                                                                    true
                                                                }
                                                            }) {
                                                            add(
                                                                gson.fromJson(
                                                                    gson.toJson(members),
                                                                    TeamWithSocialAccountMembersInfoEntity::class.java
                                                                )
                                                            )
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    )
                                )
                            }
                            // Adds a leading "all" member to each team, with one platform per
                            // name, exactly as in the other request.
                            PeldarelApplication.mTeamWithSocialAccountEntity?.data?.forEach { teamInfo ->
                                teamInfo.members?.add(
                                    0,
                                    TeamWithSocialAccountMembersInfoEntity(
                                        "-2",
                                        v.mActivity.getString(R.string.fragment_index_data_change_all),
                                        arrayListOf<TeamWithSocialAccountMembersPlatformInfoEntity>().apply {
                                            teamInfo.members?.forEach {
                                                it.memberPlatform?.forEach {
                                                    if (all { all ->
                                                            all.name != it.name
                                                        }) {
                                                        add(it)
                                                    }
                                                }
                                            }
                                        }
                                    )
                                )
                            }
                            // Adds the "all" platform to each member, keyed by account id, and
                            // skips lists that already start with one.
                            PeldarelApplication.mTeamWithSocialAccountEntity?.data?.forEach {
                                it.members?.forEach {
                                    if (it.memberPlatform?.isNotEmpty() == true) {
                                        if (it.memberPlatform?.get(0)?.name != v.mActivity.getString(
                                                R.string.fragment_index_data_change_all
                                            )
                                        ) {
                                            it.memberPlatform?.add(
                                                0,
                                                TeamWithSocialAccountMembersPlatformInfoEntity(
                                                    v.mActivity.getString(R.string.fragment_index_data_change_all),
                                                    arrayListOf<TeamWithSocialAccountPlatformInfoEntity>().apply {
                                                        it.memberPlatform?.forEach {
                                                            it.oauthUserList?.forEach {
                                                                if (all { all ->
                                                                        all.id != it.id
                                                                    }) {
                                                                    add(it)
                                                                }
                                                            }
                                                        }
                                                    }
                                                )
                                            )
                                        }
                                    }
                                }
                            }
                        }
                },
                IndexActivityPresenterTeamMemberParamError,
                {
                    v.mActivity.updateViewPager()
                },
                v.getRequestInstance().create(PeldarelService::class.java).getTeamMemberParamData()
            )
        }

        /**
         * 获取融媒平台类别
         */
        private fun getCCTVCategory() {
            // Called only from the completion of getUserCompetence. All three callbacks are shared
            // handler objects.
            sendRequest(v.mActivity as RxAppCompatActivity,
                false,
                IndexActivityPresenterCctvCategorySuccess,
                CctvCategoryErrorHandler,
                IndexActivityPresenterCctvCategoryDone,
                v.getRequestInstance().create(PeldarelService::class.java).getCCTVCategory()
            )
        }

        /**
         * 获取资源模块权限
         */
        fun getModuleCompetence() {
            // Reached from getAppStatus or from getCurrWorkspaceId. On success it stores the
            // module map and flags, notifies EventBus subscribers of the "refreshObserveOauthList"
            // string, and continues the startup chain with getWorkplaceList. If succ is false, the
            // chain stops here and the server message is shown.
            sendRequest(v.mActivity as RxAppCompatActivity,
                true,
                {
                    if (it is ModuleCompetenceEntry) {
                        if (it.succ) {
                            // A missing key gives null, which compares unequal to 1, so the flag
                            // is false.
                            PeldarelApplication.isHaveLiveModule = it.data["live"] == 1
                            // Uses the same rule as the live flag, keyed on "oauth:podcast".
                            PeldarelApplication.isHavePodcastModule = it.data["oauth:podcast"] == 1
                            // The whole map is stored for checks elsewhere, for example the
                            // "oauth:tiktok" lookup in setNewVersionPopupWindowShowState.
                            PeldarelApplication.moduleCompetenceEntry = it.data
                            EventBus.getDefault().post("refreshObserveOauthList")
                            getWorkplaceList()
                        } else showToast(v.mActivity, it.msg)
                    }
                },
                {
                    // Only an error whose message contains "No network" is handled here: it shows
                    // a toast, logs the user out and refreshes the pager. Any other error gets no
                    // handling in this lambda.
                    if (it.message?.contains("No network") == true) {
                        showToast(v.mActivity, v.mActivity.getString(R.string.index_current_network_not_smooth))
                        v.mActivity.loginOut()
                        v.mActivity.updateViewPager()
                    }
                },
                IndexActivityPresenterModuleCompetenceDone,
                v.getRequestInstance().create(PeldarelService::class.java).getModuleCompetence()
            )
        }

        /**
         * 获取用户加入群组集合
         */
        fun getGroupList(onResult: (Boolean) -> Unit) {
            // When logged out, the callback receives false at once and no request is sent.
            if (!isLogin) {
                onResult.invoke(false)
                return
            }
            // The result callback is passed into the success and error handler objects, which are
            // the ones that answer it.
            sendRequest(
                v.mActivity as RxAppCompatActivity,
                false,
                IndexActivityPresenterGroupListSuccess(onResult),
                IndexActivityPresenterGroupListError(onResult),
                IndexActivityPresenterGroupListDone,
                v.getRequestInstance().create(PeldarelService::class.java).queryMyGroups()
            )
        }

        /**
         * Replaces the cached user entity with the server copy, mirrors selected fields into the
         * stored Realm record, then either continues loading or restarts the app at the splash
         * screen.
         */
        private fun getUserCompetence() {
            sendRequest(v.mActivity as RxAppCompatActivity,
                false,
                {
                    if (it is UserCompetenceEntry)
                        if (it.succ) {
                            // createLive is true only when the user's permissions include "live"
                            // and the user is logged in.
                            IndexActivity.createLive = it.succ && it.data.allPerms.contains("live") && isLogin
                            // Copies the current appToken onto the new entity before the swap, so
                            // the token already held replaces whatever the response carries.
                            it.data.appToken = PeldarelApplication.userInfoEntity.appToken

                            PeldarelApplication.userInfoEntity = it.data
                            // The Realm record is written only when one is held. Any null field is
                            // stored as an empty string.
                            PeldarelApplication.userInfoRealm?.run {
                                Realm.getDefaultInstance().executeTransaction { _ ->
                                    PeldarelApplication.userInfoRealm?.appToken = it.data.appToken ?: ""
                                    PeldarelApplication.userInfoRealm?.nick = it.data.nick ?: ""
                                    PeldarelApplication.userInfoRealm?.company = it.data.company ?: ""
                                    PeldarelApplication.userInfoRealm?.email = it.data.email ?: ""
                                    PeldarelApplication.userInfoRealm?.avatar = it.data.avatar ?: ""
                                }
                            }
                        } else showToast(v.mActivity, it.msg)
                },
                IndexActivityPresenterUserCompetenceError,
                {
                    // While the login has not expired, the chain continues with message counts and
                    // categories. Otherwise every activity in activityList is finished and
                    // SplashActivity is started from this activity.
                    if (!v.mActivity.isLoginExpiration) {
                        getMessageCount()
                        getCCTVCategory()
                    } else {
                        PeldarelApplication.activityList.forEach {
                            it.finish()
                        }
                        (v.mActivity as AppCompatActivity).run {
                            startActivity(Intent(this, SplashActivity::class.java))
                        }
                    }
                },
                v.getRequestInstance().create(PeldarelService::class.java).getUserCompetence()
            )
        }

        /**
         * When logged out, this skips the request but still refreshes the pager, so the screen
         * renders without workspace data.
         */
        private fun getWorkplaceList() {
            if (!isLogin) {
                v.mActivity.updateViewPager()
                return
            }
            sendRequest(v.mActivity as RxAppCompatActivity,
                true,
                {
                    if (it is WorkplaceListEntity) {
                        if (it.succ) {
                            // An empty workspace list means no team.
                            PeldarelApplication.isHaveTeam = it.data.size > 0
                            getRecombineWorkspaceList(it.data)
                            // getUserCompetence runs only after the list has been rebuilt, and
                            // only when succ is true.
                            getUserCompetence()
                        }
                    }
                },
                WorkplaceListError,
                WorkplaceListDone,
                v.getRequestInstance().create(PeldarelService::class.java).getWorkplaceList()
            )
        }

        /**
         * Flattens the workspaces into rows for the drawer list. Header rows have type 0, the
         * personal row has type 1 and real workspaces have type 2. The method also sets
         * IndexActivity.currentInvitee for the current workplaceId.
         */
        fun getRecombineWorkspaceList(data: ArrayList<WorkplaceListInfo>) {
            // The shared list is replaced on every call, not appended to.
            PeldarelApplication.workplaceList = arrayListOf()
            val list = arrayListOf<WorkplaceListInfo>()

            PeldarelApplication.workplaceList?.add(
                WorkplaceListInfo(
                    "-1", v.mActivity.getString(R.string.single_workplace),
                    "-1", "-1", showTag = true, workspaceType = 0, workspaceHeaderPortrait = ""
                )
            )
            // The personal row has an empty id and shows the user's nick, or an empty string when
            // the nick is null.
            PeldarelApplication.workplaceList?.add(
                WorkplaceListInfo(
                    "",
                    PeldarelApplication.userInfoEntity.nick ?: "",
                    "-1",
                    "-1",
                    showTag = true,
                    workspaceType = 1,
                    workspaceHeaderPortrait = ""
                )
            )

            // Stays true when no workspace matches workplaceId. Otherwise it takes the invitee
            // flag of the matching workspace. Both loops below set the same value.
            IndexActivity.currentInvitee = true
            // Also sets workspaceType on the caller's own items. Example: A (invitee false), B
            // (true) and C (false) give the rows single header, personal row, created header, A,
            // C, joined header, B.
            data.forEach {
                if (!it.invitee) {
                    it.workspaceType = 2
                    list.add(it)
                }
                if (it.id == workplaceId) {
                    IndexActivity.currentInvitee = it.invitee
                }
            }
            // A section header is added only when its section has at least one workspace.
            if (list.size > 0) {
                PeldarelApplication.workplaceList?.add(
                    WorkplaceListInfo(
                        "-1", v.mActivity.getString(R.string.created_team),
                        "-1", "-1", showTag = true, workspaceType = 0, workspaceHeaderPortrait = ""
                    )
                )
                PeldarelApplication.workplaceList?.addAll(list)
                // The list is cleared so the invitee pass can reuse it.
                list.clear()
            }

            data.forEach {
                if (it.invitee) {
                    it.workspaceType = 2
                    list.add(it)
                }
                if (it.id == workplaceId) {
                    IndexActivity.currentInvitee = it.invitee
                }
            }
            if (list.size > 0) {
                PeldarelApplication.workplaceList?.add(
                    WorkplaceListInfo(
                        "-1", v.mActivity.getString(R.string.joined_team),
                        "-1", "-1", showTag = true, workspaceType = 0, workspaceHeaderPortrait = ""
                    )
                )
                PeldarelApplication.workplaceList?.addAll(list)
                list.clear()
            }
            // The default workspace is cleared unless its value occurs as a substring of the whole
            // list's string form. This is a text search, not a comparison against each item's id.
            if (!("${PeldarelApplication.workplaceList}").contains(PeldarelApplication.userInfoEntity.defaultWorkSpace)) {
                PeldarelApplication.userInfoEntity.defaultWorkSpace = ""
            }

            // A new adapter is set on every call, so the RecyclerView always shows the list that
            // was just built.
            v.mActivity.findViewById<RecyclerView>(R.id.workspaceRV).adapter =
                WorkSpaceAdapter(PeldarelApplication.workplaceList ?: arrayListOf(), v.mActivity)
        }

        /**
         * Requests user competence in "init" mode. Its completion lambda continues the startup
         * chain with getModuleCompetence.
         */
        fun getCurrWorkspaceId() {
            sendRequest(
                v.mActivity as RxAppCompatActivity,
                false, IndexActivityPresenterWorkspaceIdSuccess, IndexActivityPresenterWorkspaceIdError,
                { getModuleCompetence() },
                v.getRequestInstance().create(PeldarelService::class.java).getUserCompetence(mode = "init")
            )
        }

        /**
         * 检测是否有新版本
         */
        private fun checkApp() {
            // Does nothing while appStatus is false.
            if (!appStatus) {
                return
            }
            sendRequest(v.mActivity as RxAppCompatActivity,
                true,
                {
                    if (it is CheckEntity) {
                        // Logs the whole CheckEntity at error level.
                        Log.e("TAG", "checkApp IT=$it")
                        if (it.succ && it.data != null) {
                            // Any notice type other than "SILENT" shows the dialog.
                            if (it.data?.noticeType != "SILENT") {
                                AlertDialog.Builder(v.mActivity).apply {
                                    setMessage(it.data?.message ?: "")
                                    setTitle(v.mActivity.getString(R.string.index_have_new_version))
                                    // The button opens downloadUrl with ACTION_VIEW, or an empty
                                    // Uri when the URL is null. Like any AlertDialog button, it
                                    // also closes the dialog.
                                    setPositiveButton(v.mActivity.getString(R.string.upgrade)) { _, _ ->
                                        v.mActivity.startActivity(
                                            Intent(
                                                Intent.ACTION_VIEW,
                                                Uri.parse(it.data?.downloadUrl ?: "")
                                            )
                                        )
                                    }
                                    // "FORCE" makes the dialog non-cancelable and leaves out the
                                    // cancel button, so only the upgrade button remains. For any
                                    // other type, cancelling closes the dialog and then runs
                                    // setNewVersionPopupWindowShowState.
                                    if (it.data?.noticeType == "FORCE") {
                                        setCancelable(false)
                                    } else {
                                        setNegativeButton(v.mActivity.getString(R.string.cancel)) { dialog, _ ->
                                            dialog.dismiss()
                                            setNewVersionPopupWindowShowState()
                                        }
                                    }
                                    create()
                                    show()
                                }
                            } else {
                                if (isNewVersionFirstInstall && "3.1.3" == "3.1.0") {
                                    setNewVersionPopupWindowShowState()
                                }
                            }
                        } else {
                            if (isNewVersionFirstInstall && "3.1.3" == "3.1.0") {
                                setNewVersionPopupWindowShowState()
                            }
                        }
                    }
                },
                IndexActivityPresenterCheckAppError,
                IndexActivityPresenterCheckAppDone,
                v.getRequestInstance().create(PeldarelService::class.java).check()
            )
        }

        /**
         * 开通TikTok模块且新版本首次安装时显示新版本提示
         */
        private fun setNewVersionPopupWindowShowState() {
            // Fetches module competence again and stores the same map and flags as
            // getModuleCompetence. It does not post the EventBus message or call getWorkplaceList.
            sendRequest(v.mActivity as RxAppCompatActivity,
                true,
                {
                    if (it is ModuleCompetenceEntry) {
                        if (it.succ) {
                            PeldarelApplication.isHaveLiveModule = it.data["live"] == 1
                            PeldarelApplication.isHavePodcastModule = it.data["oauth:podcast"] == 1
                            PeldarelApplication.moduleCompetenceEntry = it.data
                            // The popup branch is considered only when the "oauth:tiktok" module
                            // has the value 1.
                            if (PeldarelApplication.moduleCompetenceEntry["oauth:tiktok"] == 1) {
                                if (isNewVersionFirstInstall && "3.1.3" == "3.1.0") {
                                    // Inside the branch, abandoned keys are removed and
                                    // isNewVersionFirstInstall is set to false before the popup is
                                    // shown.
                                    removeAllAbandonmentKey()
                                    isNewVersionFirstInstall = false
                                    showNewVersionPopupWindow()
                                }
                            }
                        }
                    }
                },
                NewVersionPopupError,
                NewVersionPopupDone,
                v.getRequestInstance().create(PeldarelService::class.java).getModuleCompetence()
            )
        }

        /**
         * Set to true by the completion of oauthVKGroup. Nothing in this class sets it back to
         * false, so the presenter authorizes VK communities at most once.
         */
        private var isRequest = false
        /**
         * Does nothing when a request has already completed or when the VK SDK has no logged-in
         * user. Otherwise it looks up groupIds and passes the open groups to oauthVKGroup.
         * Failures are only printed.
         */
        fun getVKCommunities(groupIds: String) {
            if (isRequest) return
            if (!VK.isLoggedIn()) return
            VK.execute(VKGroupRequest(groupIds), object : VKApiCallback<ArrayList<VKCommunitiesInfo>> {
                override fun success(result: ArrayList<VKCommunitiesInfo>) {
                    oauthVKGroup(result)
                }

                override fun fail(error: Exception) {
                    error.printStackTrace()
                }
            })
        }

        /**
         * An inner class so that parse can use the presenter's gson. It calls groups.getById with
         * group_ids set to the given text.
         */
        private inner class VKGroupRequest(groupIds: String = "") : VKRequest<ArrayList<VKCommunitiesInfo>>("groups.getById") {
            init {
                addParam("group_ids", groupIds)
            }

            /**
             * Throws JSONException when the reply has no "response" array or an entry lacks
             * "is_closed", as org.json getters do.
             */
            override fun parse(r: JSONObject): ArrayList<VKCommunitiesInfo> {
                val list = ArrayList<VKCommunitiesInfo>()
                val jsonArray = r.getJSONArray("response")
                for (index in 0 until jsonArray.length()) {
                    // Only entries whose is_closed equals 0 are kept. Example: three groups with
                    // values 0, 1 and 0 give a list of two.
                    if (jsonArray.getJSONObject(index).getInt("is_closed") == 0) {
                        list.add(gson.fromJson(jsonArray.getJSONObject(index).toString(), VKCommunitiesInfo::class.java))
                    }
                }
                return list
            }

        }

        /**
         * 授权VK社交平台中的社群
         */
        private fun oauthVKGroup(vkCommunitiesData: ArrayList<VKCommunitiesInfo>) {
            // Sends the VK user id together with one group parameter per community; each parameter
            // passes the name twice and photo_100 twice. An empty community list still sends the
            // request, with no groups.
            sendRequest(v.mActivity as RxAppCompatActivity,
                false,
                OauthVKGroupSuccess,
                OauthVKGroupError,
                { isRequest = true },
                v.mActivity.getRetrofit().create(PeldarelService::class.java).oauthVKApp(
                    OauthVkAppParameter(VK.getUserId().toString(),
                        "", "", "VK", "", "",
                        arrayListOf<OauthVkGroupParameter>().apply {
                            vkCommunitiesData.forEach {
                                add(
                                    OauthVkGroupParameter(
                                        it.id, it.name, it.name, "VK",
                                        it.photo_100, it.photo_100
                                    )
                                )
                            }
                        })
                )
            )
        }

        /**
         * Requests a socket token only when logged in and the socket is not already open. The
         * token is requested for the current user's id.
         */
        fun getWsToken() {
            if (!isLogin || IndexActivity.webSocketService.isWebSocketOpen) return
            sendRequest(v.mActivity as RxAppCompatActivity,
                false,
                WsTokenSuccess,
                WsTokenError,
                WsTokenDone,
                v.getRequestInstance().create(PeldarelService::class.java).getWsToken(WsTokenParameter(PeldarelApplication.userInfoEntity.id))
            )
        }

        /**
         * Entry point of the startup chain. Its completion runs checkApp and then, depending on
         * login state, either getCurrWorkspaceId or getModuleCompetence.
         */
        fun getAppStatus() {
            sendRequest(v.mActivity as RxAppCompatActivity,
                true,
                IndexActivityPresenterAppStatusSuccess,
                IndexActivityPresenterAppStatusError,
                {
                    checkApp()
                    if (isLogin) {
                        getCurrWorkspaceId()
                    } else {
                        getModuleCompetence()
                    }
                },
                v.mActivity.getRetrofit().create(PeldarelService::class.java).getAppStatus()
            )
        }

        /**
         * First step of the comment count chain. Each step requires login.
         */
        fun getFacebookLatestCommentNum() {
            if (!isLogin) return
            sendRequest(
                v.mActivity as RxAppCompatActivity,
                false,
                {
                    // The next step runs whenever the response has the expected type, even when
                    // succ is false. A failed response keeps the previous count.
                    if (it is FacebookLatestCommentNumEntity) {
                        if (it.succ) {
                            commentNoReadNum = it.data.count
                        }
                        getLinkedInLatestCommentNum()
                    }
                },
                IndexActivityPresenterFacebookCommentNumError,
                IndexActivityPresenterFacebookCommentNumDone,
                v.getRequestInstance().create(PeldarelService::class.java).getFacebookLatestCommentNum(OauthCountParameter())
            )
        }

        private fun getLinkedInLatestCommentNum() {
            if (!isLogin) return
            sendRequest(
                v.mActivity as RxAppCompatActivity,
                false,
                {
                    // The LinkedIn and Weibo counts arrive as FacebookLatestCommentNumEntity. A
                    // response of another type stops the chain here.
                    if (it is FacebookLatestCommentNumEntity) {
                        if (it.succ) {
                            linkedInCommentNoReadNum = it.data.count
                        }
                        getWeiboLatestCommentNum()
                    }
                },
                IndexActivityPresenterLinkedInCommentNumError,
                IndexActivityPresenterLinkedInCommentNumDone,
                v.getRequestInstance().create(PeldarelService::class.java).getLinkedInLatestCommentNum(OauthCountParameter())
            )
        }

        private fun getWeiboLatestCommentNum() {
            if (!isLogin) return
            sendRequest(
                v.mActivity as RxAppCompatActivity,
                false,
                {
                    if (it is FacebookLatestCommentNumEntity) {
                        if (it.succ) {
                            weiboCommentNoReadNum = it.data.count
                        }
                        getYouTubeCommentList()
                    }
                },
                WeiboLatestCommentNumError,
                WeiboLatestCommentNumDone,
                v.getRequestInstance().create(PeldarelService::class.java).getWeiboLatestCommentNum(OauthCountParameter())
            )
        }

        private fun getYouTubeCommentList() {
            if (!isLogin) return
            sendRequest(
                v.mActivity as RxAppCompatActivity,
                false,
                {
                    // Last step: it records the YouTube refreshed flag and then refreshes the tab
                    // indicator and any attached comment pages.
                    if (it is YouTubeCommentPostsEntry) {
                        if (it.succ) {
                            isYoutubeRefreshed = it.data.refreshed
                        } else {
                            // A failure with code 500 leaves isYoutubeRefreshed as it was. Any other
                            // failure sets it to false.
                            if (it.code != 500) {
                                isYoutubeRefreshed = false
                            }
                        }
                        // The navigator is null until one has been set on the indicator. The check
                        // avoids calling notifyDataSetChanged on null.
                        if (v.mActivity.findViewById<MagicIndicator>(R.id.magicIndicator).navigator != null) {
                            v.mActivity.findViewById<MagicIndicator>(R.id.magicIndicator).navigator.notifyDataSetChanged()
                        }
                        // The comment page's count view is updated only while the fragment is attached.
                        v.mActivity.fragments.filterIsInstance<CommentFragment>().forEach {
                            if (it.isAdded) {
                                it.updateCommentCountView()
                            }
                        }
                    }
                },
                YouTubeCommentListError,
                YouTubeCommentListDone,
                v.getRequestInstance().create(PeldarelService::class.java).getYouTubeCommentPosts(
                    YouTubeCommentPostsParameter(1, "20", "")
                )
            )
        }

        /**
         * Shows a full-screen, non-focusable tip over the activity and dims the window to 0.3
         * until the tip is closed.
         */
        private fun showNewVersionPopupWindow() {
            PopupWindow(
                v.mActivity.layoutInflater.inflate(R.layout.layout_new_version_update_tip, null, false),
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                false
            ).apply {
                animationStyle = R.anim.anim_pop
                setBackgroundDrawable(ColorDrawable(Color.parseColor("#00000000")))
                isOutsideTouchable = false
                // Both the close icon and the acknowledge text only dismiss the popup. The dismiss
                // listener then restores the window's alpha.
                contentView.findViewById<AppCompatImageView>(R.id.closeIV).setOnClickListener { dismiss() }
                contentView.findViewById<AppCompatTextView>(R.id.knowTV).setOnClickListener { dismiss() }
                // Registered before showing, so every way of dismissing the popup returns the
                // alpha to 1.
                setOnDismissListener {
                    windowAlpha(1f)
                }
                // Anchored to the drawer layout with no offset.
                showAsDropDown(v.mActivity.findViewById<DrawerLayout>(R.id.drawerLayout), 0, 0)
                windowAlpha(0.3f)
            }
        }

        /**
         * Reassigning window.attributes calls setAttributes, which applies the change. Editing the
         * returned object without assigning it back would not update the window.
         */
        private fun windowAlpha(alpha: Float) {
            v.mActivity.window.attributes = v.mActivity.window.attributes.apply {
                this.alpha = alpha
            }
        }

        /**
         * Required override that does nothing here.
         */
        override fun onCreateView() {

        }

        /**
         * Required override that does nothing here; no click handling goes through this presenter.
         */
        override fun onClick(view: View) {

        }
    }
}
