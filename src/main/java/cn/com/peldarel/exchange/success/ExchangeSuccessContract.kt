/*
 * Runs the screen shown after a package exchange succeeds: the view interface supplies the
 * activity, the package info and five text views, and the presenter fills them in and handles
 * taps. onCreateView registers the click listeners, writes the validity-date label, and then
 * starts a request that re-fetches the user's permissions. A successful reply replaces the
 * in-memory user entity but keeps the current app token, and copies selected fields into the
 * stored Realm user record. Each of the four buttons records a pageType and then closes this
 * screen through onBackPressed.
 */
package cn.com.peldarel.exchange.success

import android.content.Intent
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView

import cn.com.peldarel.PeldarelApplication
import cn.com.peldarel.api.ExchangePackageInfo
import cn.com.peldarel.api.PeldarelService
import cn.com.peldarel.api.UserCompetenceEntry
import cn.com.peldarel.constant.isLogin
import cn.com.peldarel.index.IndexActivity
import cn.com.peldarel.platform.author.AuthorPlatformActivity
import cn.com.peldarel.release.ReleaseActivity
import cn.tortaren.www.frame.api.sendRequest
import cn.tortaren.www.frame.ui.contract.BaseContract

import com.trello.rxlifecycle4.components.support.RxAppCompatActivity

import io.realm.Realm

import java.text.SimpleDateFormat

class ExchangeSuccessContract {
    interface ExchangeSuccessView : BaseContract.BaseView {
        val mActivity: ExchangeSuccessActivity

        // 套餐期限
        fun getPackageInfo(): ExchangePackageInfo

        // 套餐生效时间
        val mPackageEffectiveTimeTV: AppCompatTextView

        // 去添加自媒体平台
        val mGoToAddAuthorPlatformTV: AppCompatTextView

        // 去发布
        val mGoToReleaseTV: AppCompatTextView

        // 去我的
        val mGoToMyInfoTV: AppCompatTextView

        // 完成按钮
        val mCompleteTV: AppCompatTextView
    }

    class ExchangeSuccessPresenter(val v: ExchangeSuccessView) :
        BaseContract.BasePresenter<ExchangeSuccessView>(v), View.OnClickListener {
        /**
         * Stays -1 until a button is tapped; onClick sets 3 for the author-platform and My buttons
         * and 0 for the release and complete buttons.
         */
        var pageType: Int = -1

        override fun onCreateView() {
            // 添加监听
            initListener()
            val sdf = SimpleDateFormat("yyyy-MM-dd")
            // Each bound keeps only the text before its first space, so a value "A B" is shown as
            // "A"; a value with no space is shown unchanged.
            v.mPackageEffectiveTimeTV.text = "套餐生效日期：${
                if (v.getPackageInfo().goodsBeginTime.contains(" ")) {
                    v.getPackageInfo().goodsBeginTime.split(" ")[0]
                } else {
                    v.getPackageInfo().goodsBeginTime
                }
            }至${
                if (v.getPackageInfo().goodsEndTime.contains(" ")) {
                    v.getPackageInfo().goodsEndTime.split(" ")[0]
                } else {
                    v.getPackageInfo().goodsEndTime
                }
            }"

            // Runs after the label is written; the label does not depend on the reply.
            getUserCompetence()
        }

        fun initListener() {
            //去添加自媒体平台
            v.mGoToAddAuthorPlatformTV.setOnClickListener(this)
            //去发布
            v.mGoToReleaseTV.setOnClickListener(this)
            //去我的
            v.mGoToMyInfoTV.setOnClickListener(this)
            //完成
            v.mCompleteTV.setOnClickListener(this)
        }

        /**
         * 重新获取用户权限
         */
        fun getUserCompetence() {
            sendRequest(
                v.mActivity as RxAppCompatActivity,
                false,
                {
                    // The callback's result is type-checked before use, and the failure and third
                    // callbacks are empty, so an error leaves the stored user untouched.
                    if (it is UserCompetenceEntry) {
                        // Live creation is allowed only when the reply succeeded, its permission
                        // list contains "live", and the user is logged in.
                        if (it.succ) {

                            //判断处于直播权限
                            IndexActivity.createLive =
                                (it.succ && it.data.allPerms.contains("live")) && isLogin

                            // The old token is copied into the new entity before the swap, so the
                            // replacement keeps the current session's token rather than the one in
                            // the reply.
                            it.data.appToken = PeldarelApplication.userInfoEntity.appToken

                            PeldarelApplication.userInfoEntity = it.data
                            // Realm fields may only be written inside a transaction; if
                            // userInfoRealm is null, nothing is written, and null reply fields are
                            // stored as empty strings.
                            Realm.getDefaultInstance().executeTransaction { _ ->
                                PeldarelApplication.userInfoRealm?.appToken = it.data.appToken
                                    ?: ""
                                PeldarelApplication.userInfoRealm?.nick = it.data.nick ?: ""
                                PeldarelApplication.userInfoRealm?.company = it.data.company ?: ""
                                PeldarelApplication.userInfoRealm?.email = it.data.email ?: ""
                                PeldarelApplication.userInfoRealm?.avatar = it.data.avatar ?: ""
                            }

                        }
                    }
                },
                { //onFailed

                },
                {
                },
                observable = arrayOf(
                    v.getRequestInstance().create(PeldarelService::class.java).getUserCompetence()
                )
            )
        }

        /**
         *
         * 点击事件
         *
         */
        override fun onClick(view: View?) {
            // Compares the tapped view with each of the four views; any other view does nothing.
            when (view) {
                // 去添加自媒体平台(一律回到我的——>作者平台)
                v.mGoToAddAuthorPlatformTV -> {
                    // The new activity is started before this one closes, so it opens on top of
                    // the screen this one returns to.
                    pageType = 3
                    (v.mActivity as AppCompatActivity).startActivity(
                        Intent(
                            v.mActivity,
                            AuthorPlatformActivity::class.java
                        )
                    )

                    v.mActivity.onBackPressed()
                }
                // 去发布
                v.mGoToReleaseTV -> {
                    pageType = 0
                    // 跳转到发布
                    (v.mActivity as AppCompatActivity).startActivity(
                        Intent(
                            v.mActivity,
                            ReleaseActivity::class.java
                        )
                    )

                    v.mActivity.onBackPressed()
                }
                // 去我的
                v.mGoToMyInfoTV -> {
                    pageType = 3
                    // 返回
                    v.mActivity.onBackPressed()
                }
                // 完成按钮
                v.mCompleteTV -> {
                    pageType = 0
                    // 返回
                    v.mActivity.onBackPressed()
                }
            }
        }
    }
}
