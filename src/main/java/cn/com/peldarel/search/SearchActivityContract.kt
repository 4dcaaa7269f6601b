/*
 * Presenter for the search screen that turns a search into a list request and hands the result to
 * SearchResultActivity. Each of the four request methods shows a loading dialog and runs one or
 * two observables through sendRequest. When a list entity arrives with succ set, the method posts
 * "goToSearchResult" on EventBus, opens the result page with the search inputs and list data as
 * extras, dismisses the dialog and backs out of the search screen. The topic variants also request
 * the account header in the same call and keep a successful header in a shared field. That field
 * is attached only if it is set by the time the list arrives.
 */
package cn.com.peldarel.search

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import cn.com.peldarel.api.AuthAccountHeaderEntity
import cn.com.peldarel.api.AuthAccountHeaderParameter
import cn.com.peldarel.api.PeldarelService
import cn.com.peldarel.api.MineExamineByTopicParameter
import cn.com.peldarel.api.MineExamineParameter
import cn.com.peldarel.api.MineListByTopicEntity
import cn.com.peldarel.api.MineListEntity
import cn.com.peldarel.api.MineSendByTopicParameter
import cn.com.peldarel.api.MineSendParameter
import cn.com.peldarel.constant.workplaceId
import cn.tortaren.www.frame.api.sendRequest
import cn.tortaren.www.frame.ui.contract.BaseContract
import cn.tortaren.www.frame.util.showToast
import java.io.Serializable
import org.greenrobot.eventbus.EventBus

@Suppress("MoveLambdaOutsideParentheses")
class SearchActivityContract {
    /**
     * Contract the presenter relies on: through mActivity it reads loadingDialog,
     * supportFragmentManager, isExamine and isTopicSort, and it calls showToast and onBackPressed.
     */
    interface SearchActivityView : BaseContract.BaseView {
        val mActivity: SearchActivity
    }

    /**
     * Holds no per-request state apart from the header field and the time list, so concurrent
     * searches on one presenter share both.
     */
    class SearchActivityPresenter(val v: SearchActivityView) : BaseContract.BasePresenter<SearchActivityView>(v) {
        override fun onCreateView() {

        }


        /**
         * Only the topic requests set and read this field. It is read when the topic list arrives;
         * if no successful header response has been stored by then, the extra is left out. A
         * lateinit read before assignment throws.
         */
        private lateinit var authAccountHeaderEntity: AuthAccountHeaderEntity
        /**
         * Created empty on first access. This same list instance is sent as the time filter in
         * every request, twice in three of them, and is attached as the "time" extra. As an
         * ArrayList<String> it falls through to the Serializable branch when extras are built.
         */
        val time: ArrayList<String> by lazy {
            arrayListOf<String>()
        }

        /**
         * 携带参数打开搜索结果页
         */
        private fun startSearchResultActivity(activity: AppCompatActivity, vararg params: Pair<String, Any?>) {
            // Each pair becomes an extra under its key, with the Intent overload chosen by the
            // first branch of the when that matches the value's runtime type. For example,
            // isExamine as a Boolean uses the Boolean branch, and the time list uses the
            // Serializable branch.
            val intent = Intent(activity, SearchResultActivity::class.java)
            params.forEach {
                // A value that matches no branch, including null, is skipped without error, so
                // that key is simply absent from the Intent.
                when (val value = it.second) {
                    is Int -> intent.putExtra(it.first, value)
                    is Long -> intent.putExtra(it.first, value)
                    is CharSequence -> intent.putExtra(it.first, value)
                    is String -> intent.putExtra(it.first, value)
                    is Float -> intent.putExtra(it.first, value)
                    is Double -> intent.putExtra(it.first, value)
                    is Char -> intent.putExtra(it.first, value)
                    is Short -> intent.putExtra(it.first, value)
                    is Boolean -> intent.putExtra(it.first, value)
                    is Serializable -> intent.putExtra(it.first, value)
                    is Bundle -> intent.putExtra(it.first, value)
                    is Parcelable -> intent.putExtra(it.first, value)
                    is Array<*> -> when {
                        // isArrayOf tests the array's runtime element type, not its contents. An
                        // Array<Any> that holds only Strings matches none of these checks and is
                        // dropped.
                        value.isArrayOf<CharSequence>() -> intent.putExtra(it.first, value)
                        value.isArrayOf<String>() -> intent.putExtra(it.first, value)
                        value.isArrayOf<Parcelable>() -> intent.putExtra(it.first, value)
                    }
                    is IntArray -> intent.putExtra(it.first, value)
                    is LongArray -> intent.putExtra(it.first, value)
                    is FloatArray -> intent.putExtra(it.first, value)
                    is DoubleArray -> intent.putExtra(it.first, value)
                    is CharArray -> intent.putExtra(it.first, value)
                    is ShortArray -> intent.putExtra(it.first, value)
                    is BooleanArray -> intent.putExtra(it.first, value)
                }
            }
            // Launched from the activity passed in. The callers then call onBackPressed, so the
            // search screen closes behind the result page.
            activity.startActivity(intent)
        }

        /**
         * 列表请求
         */
        fun mineListRequest(platform: String, sendStatus: String, searchText: String) {
            // Every MineListEntity branch and onError dismiss this dialog. Any other emitted type
            // leaves it showing.
            v.mActivity.loadingDialog.show(v.mActivity.supportFragmentManager, "loading")
            // The response is typed as Any and dispatched with the when below. Any result that is
            // not a MineListEntity is ignored.
            sendRequest<Any>(v.mActivity, true, onNext = {
                when (it) {
                    is MineListEntity -> {
                        if (it.succ) {
                            // Posted before the result page starts, so subscribers to this string
                            // are told before the new activity is launched.
                            EventBus.getDefault().post("goToSearchResult")
                            startSearchResultActivity(v.mActivity as AppCompatActivity, "platform" to platform, "sendStatus" to sendStatus, "text" to searchText, "data" to it.data, "time" to time, "isExamine" to v.mActivity.isExamine, "isTopicSort" to v.mActivity.isTopicSort)
                        } else {
                            // On a failed response the server's msg is shown. The dialog is still
                            // dismissed and the screen still closes below, so the user does not
                            // stay on the search screen.
                            v.mActivity.showToast(it.msg)
                        }
                        v.mActivity.loadingDialog.dismiss()
                        // Runs on success and on a failed response, but not in onError. A network
                        // error therefore leaves the user on the search screen to try again.
                        v.mActivity.onBackPressed()
                    }
                }
            }, onError = {
                v.mActivity.showToast("搜索失败，请重试")
                v.mActivity.loadingDialog.dismiss()
            }, {}, observable = arrayOf(v.getRequestInstance().create(PeldarelService::class.java).mineSendList(MineSendParameter(searchText, platform, arrayListOf(), time, sendStatus, 1, 10, "", sendStatus, workplaceId, "", "", "", arrayListOf()))))

        }


        /**
         * Same flow as mineListRequest, but it asks for topic-grouped data and can attach the
         * account header.
         */
        fun mineListByTopicRequest(platform: String, sendStatus: String, searchText: String) {
            v.mActivity.loadingDialog.show(v.mActivity.supportFragmentManager, "loading")
            // Two observables feed this handler: the account header and the topic list. If the list
            // comes first, or the header fails, the result page opens without the header.
            sendRequest<Any>(v.mActivity, true, onNext = {
                when (it) {
                    is AuthAccountHeaderEntity -> {
                        if (it.succ) {
                            // The field is never cleared. A header stored by an earlier search is
                            // reused if a later header request fails.
                            authAccountHeaderEntity = it
                        }
                    }

                    is MineListByTopicEntity -> {
                        if (it.succ) {
                            EventBus.getDefault().post("goToSearchResult")
                            // The isInitialized check avoids the lateinit exception. The null it
                            // yields matches no branch in startSearchResultActivity, which is why
                            // the extra is missing.
                            startSearchResultActivity(v.mActivity as AppCompatActivity, "platform" to platform, "sendStatus" to sendStatus, "text" to searchText, "data" to it.data, "time" to time, "isExamine" to v.mActivity.isExamine, "isTopicSort" to v.mActivity.isTopicSort, "authAccountHeaderEntity" to (if (this@SearchActivityPresenter::authAccountHeaderEntity.isInitialized) authAccountHeaderEntity else null))
                        } else {
                            v.mActivity.showToast(it.msg)
                        }
                        v.mActivity.loadingDialog.dismiss()
                        v.mActivity.onBackPressed()
                    }
                }
            }, onError = {
                v.mActivity.showToast("搜索失败，请重试")
                v.mActivity.loadingDialog.dismiss()
            }, {}, observable = arrayOf(v.getRequestInstance().create(PeldarelService::class.java).authAccountHeader(AuthAccountHeaderParameter()), v.getRequestInstance().create(PeldarelService::class.java).mineSendListByTopic(MineSendByTopicParameter(searchText, platform, time, time, sendStatus, 1, 10, "", sendStatus, workplaceId, ""))))

        }

        /**
         * 列表请求
         */
        fun examineListRequest(pushContentAuditStatus: String, searchText: String, platform: String) {
            // Audit variant. The list again arrives as a MineListEntity, so the result handling
            // matches mineListRequest.
            v.mActivity.loadingDialog.show(v.mActivity.supportFragmentManager, "loading")
            sendRequest<Any>(v.mActivity, true, onNext = {
                when (it) {
                    is MineListEntity -> {
                        if (it.succ) {
                            EventBus.getDefault().post("goToSearchResult")
                            // The audit status travels under the "sendStatus" key, so the result
                            // page reads it from the same extra as the send lists.
                            startSearchResultActivity(v.mActivity as AppCompatActivity, "platform" to platform, "sendStatus" to pushContentAuditStatus, "text" to searchText, "data" to it.data, "time" to time, "isExamine" to v.mActivity.isExamine, "isTopicSort" to v.mActivity.isTopicSort)
                        } else {
                            v.mActivity.showToast(it.msg)
                        }
                        v.mActivity.loadingDialog.dismiss()
                        v.mActivity.onBackPressed()
                    }
                }
            }, onError = {
                v.mActivity.showToast("搜索失败，请重试")
                v.mActivity.loadingDialog.dismiss()
            }, {}, observable = arrayOf(v.getRequestInstance().create(PeldarelService::class.java).mineExamineList(MineExamineParameter(searchText, time, time, 1, 10, "", pushContentAuditStatus, workplaceId, "", platform))))
        }

        /**
         * 按话题的列表请求
         */
        fun examineListByTopicRequest(examineStatus: String, searchText: String, platform: String) {
            // Topic-grouped audit variant. examineStatus goes only into the request parameter.
            v.mActivity.loadingDialog.show(v.mActivity.supportFragmentManager, "loading")
            sendRequest<Any>(v.mActivity, true, onNext = {
                when (it) {
                    is AuthAccountHeaderEntity -> {
                        if (it.succ) {
                            authAccountHeaderEntity = it
                        }
                    }

                    is MineListByTopicEntity -> {
                        if (it.succ) {
                            EventBus.getDefault().post("goToSearchResult")
                            // The "sendStatus" extra is an empty string here whatever
                            // examineStatus was.
                            startSearchResultActivity(v.mActivity as AppCompatActivity, "platform" to platform, "sendStatus" to "", "text" to searchText, "data" to it.data, "time" to time, "isExamine" to v.mActivity.isExamine, "isTopicSort" to v.mActivity.isTopicSort, "authAccountHeaderEntity" to (if (this@SearchActivityPresenter::authAccountHeaderEntity.isInitialized) authAccountHeaderEntity else null))
                        } else {
                            v.mActivity.showToast(it.msg)
                        }
                        v.mActivity.loadingDialog.dismiss()
                        v.mActivity.onBackPressed()
                    }
                }
            }, onError = {
                v.mActivity.showToast("搜索失败，请重试")
                v.mActivity.loadingDialog.dismiss()
            }, {}, observable = arrayOf(v.getRequestInstance().create(PeldarelService::class.java).authAccountHeader(AuthAccountHeaderParameter()), v.getRequestInstance().create(PeldarelService::class.java).mineExamineListByTopic(MineExamineByTopicParameter(searchText, examineStatus, 1, 10, workplaceId, "", "", time, time, platform))))
        }

        /**
         * The View parameter v shadows the presenter's v property inside this method.
         */
        override fun onClick(v: View) {
        }
    }
}
