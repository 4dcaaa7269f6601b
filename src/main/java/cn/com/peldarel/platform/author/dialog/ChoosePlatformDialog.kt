/*
 * Builds a dialog anchored to the bottom of the screen where the user picks a platform, and
 * reports the choice through onResult as a platform code plus the dialog. The constructor does all
 * of the wiring: layout and window setup, taps that dismiss, VIP tags driven by the activity's
 * allPerms, and click handlers that check allPerms first and then the balances in
 * packageQuotaInfos. It finishes by calling setPermissionStatus, which requests the module map,
 * stores parts of it in PeldarelApplication and hides the rows of platforms whose value there is
 * not 1. Callers build the object and then call show().
 */
package cn.com.peldarel.platform.author.dialog

import android.app.Dialog
import android.view.Gravity
import android.view.View
import android.view.Window
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import cn.com.peldarel.PeldarelApplication
import cn.com.peldarel.R
import cn.com.peldarel.api.PeldarelService
import cn.com.peldarel.api.ModuleCompetenceEntry
import cn.com.peldarel.platform.author.AuthorPlatformActivity
import cn.tortaren.www.frame.api.sendRequest
import cn.tortaren.www.frame.util.showToast
import com.trello.rxlifecycle4.components.support.RxAppCompatActivity

/**
 * mActivity is the dialog's context and supplies allPerms, packageQuotaInfos, strings and the
 * Retrofit instance. onResult runs only from a platform row click whose permission and quota
 * checks pass. It receives the platform code, for example "GOOGLE" for the YouTube row, and the
 * dialog. This class never dismisses the dialog on a successful pick, so closing it then is left
 * to the callback.
 */
class ChoosePlatformDialog(mActivity: AuthorPlatformActivity, onResult: (String,Dialog) -> Unit) {

    /**
     * Assigned first thing in init, before any other use, so it is always initialized once
     * construction ends. The private setter lets outside code read it, for example to dismiss it,
     * but not replace it.
     */
    lateinit var dialog: Dialog
        private set

    init {
        // The view is inflated with a null parent and handed to setContentView. Every later lookup
        // goes through dialog.findViewById rather than through rootView.
        dialog = Dialog(mActivity, R.style.SendPlatformDialogTheme)
        val rootView: View = View.inflate(mActivity, R.layout.dialog_author_platform, null)
        dialog.setContentView(rootView)
        // window may be null, and then gravity, animation and size are all skipped and the theme
        // decides them. Otherwise the dialog sits at the bottom, as wide as the screen and as tall
        // as its content.
        val dialogWin: Window? = dialog.window
        dialogWin?.setGravity(Gravity.BOTTOM)
        dialogWin?.setWindowAnimations(R.style.main_menu_animStyle)
        dialogWin?.setLayout(LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT)

        // Cancel only dismisses; onResult is not called.
        dialog.findViewById<AppCompatTextView>(R.id.cancelView).setOnClickListener {
            dialog.dismiss()
        }

        // mainLayout also dismisses when tapped. Platform rows have their own click listeners and
        // take their taps, so picking a row does not reach this listener.
        dialog.findViewById<LinearLayoutCompat>(R.id.mainLayout).setOnClickListener {
            dialog.dismiss()
        }

        // A VIP tag marks a platform the current package lacks. Each tag is hidden when allPerms
        // contains the matching "oauth:" key and shown otherwise. If allPerms is null, the ?. call
        // yields null, which is not equal to true, so every tag is shown. The tag named
        // youtobeVipTagView below is keyed on "oauth:google".
        if (mActivity.allPerms?.contains("oauth:instagram") == true) {
            dialog.findViewById<AppCompatImageView>(R.id.instagramVipTagView).visibility = View.GONE
        } else {
            dialog.findViewById<AppCompatImageView>(R.id.instagramVipTagView).visibility = View.VISIBLE
        }
        if (mActivity.allPerms?.contains("oauth:google") == true) {
            dialog.findViewById<AppCompatImageView>(R.id.youtobeVipTagView).visibility = View.GONE
        } else {
            dialog.findViewById<AppCompatImageView>(R.id.youtobeVipTagView).visibility = View.VISIBLE
        }
        if (mActivity.allPerms?.contains("oauth:facebook") == true) {
            dialog.findViewById<AppCompatImageView>(R.id.facebookVipTagView).visibility = View.GONE
        } else {
            dialog.findViewById<AppCompatImageView>(R.id.facebookVipTagView).visibility = View.VISIBLE
        }
        if (mActivity.allPerms?.contains("oauth:twitter") == true) {
            dialog.findViewById<AppCompatImageView>(R.id.twitterVipTagView).visibility = View.GONE
        } else {
            dialog.findViewById<AppCompatImageView>(R.id.twitterVipTagView).visibility = View.VISIBLE
        }
        if (mActivity.allPerms?.contains("oauth:yangshipin") == true) {
            dialog.findViewById<AppCompatImageView>(R.id.yangshipinVipTagView).visibility = View.GONE
        } else {
            dialog.findViewById<AppCompatImageView>(R.id.yangshipinVipTagView).visibility = View.VISIBLE
        }
        if (mActivity.allPerms?.contains("oauth:douyin") == true) {
            dialog.findViewById<AppCompatImageView>(R.id.douyinVipTagView).visibility = View.GONE
        } else {
            dialog.findViewById<AppCompatImageView>(R.id.douyinVipTagView).visibility = View.VISIBLE
        }
        if (mActivity.allPerms?.contains("oauth:tiktok") == true) {
            dialog.findViewById<AppCompatImageView>(R.id.tiktokVipTagView).visibility = View.GONE
        } else {
            dialog.findViewById<AppCompatImageView>(R.id.tiktokVipTagView).visibility = View.VISIBLE
        }
        if (mActivity.allPerms?.contains("oauth:vk") == true) {
            dialog.findViewById<AppCompatImageView>(R.id.vkVipTagView).visibility = View.GONE
        } else {
            dialog.findViewById<AppCompatImageView>(R.id.vkVipTagView).visibility = View.VISIBLE
        }
        if (mActivity.allPerms?.contains("oauth:bilibili") == true) {
            dialog.findViewById<AppCompatImageView>(R.id.bilibiliVipTagView).visibility = View.GONE
        } else {
            dialog.findViewById<AppCompatImageView>(R.id.bilibiliVipTagView).visibility = View.VISIBLE
        }
        if (mActivity.allPerms?.contains("oauth:linkedin") == true) {
            dialog.findViewById<AppCompatImageView>(R.id.linkedInVipTagView).visibility = View.GONE
        } else {
            dialog.findViewById<AppCompatImageView>(R.id.linkedInVipTagView).visibility = View.VISIBLE
        }
        if (mActivity.allPerms?.contains("oauth:weibo") == true) {
            dialog.findViewById<AppCompatImageView>(R.id.weiboVipTagView).visibility = View.GONE
        } else {
            dialog.findViewById<AppCompatImageView>(R.id.weiboVipTagView).visibility = View.VISIBLE
        }

        // Each platform uses its own account quota if present, otherwise the general "ACCOUNT" quota
        dialog.findViewById<LinearLayoutCompat>(R.id.facebookView).setOnClickListener {
            // Every row below follows these rules. Without the row's "oauth:" permission, the
            // upgrade-package toast appears. With it, the first packageQuotaInfos entry named
            // after the platform decides on its own: a balance above zero calls onResult, and zero
            // or less shows the quota-full toast. The first "ACCOUNT" entry is used the same way
            // only when no platform entry exists. Example: FACEBOOK_ACCOUNT with balance 0 and
            // ACCOUNT with balance 5 shows the toast and never reaches ACCOUNT.
            if (mActivity.allPerms?.contains("oauth:facebook") == true) {
                for (packageQuotaInfo in mActivity.packageQuotaInfos) {
                    if (packageQuotaInfo.name == "FACEBOOK_ACCOUNT") {
                        // The test is strictly greater than zero, so a negative balance is treated
                        // like an empty one.
                        if (packageQuotaInfo.balance > 0) {
                            onResult("FACEBOOK",dialog)
                        }else{
                            val string = mActivity.getString(R.string.login_oauth_full)
                            showToast(mActivity,string)
                        }
                        // Returning on the first name match means later entries with the same name
                        // are ignored and the "ACCOUNT" loop does not run.
                        return@setOnClickListener
                    }
                }
                // Reached only when no FACEBOOK_ACCOUNT entry exists. If there is no "ACCOUNT"
                // entry either, for instance when packageQuotaInfos is empty, both loops end
                // without a match and the click does nothing: no callback and no toast.
                for (packageQuotaInfo in mActivity.packageQuotaInfos) {
                    if (packageQuotaInfo.name == "ACCOUNT") {
                        if (packageQuotaInfo.balance > 0) {
                            onResult("FACEBOOK",dialog)
                        }else{
                            val string = mActivity.getString(R.string.login_oauth_full)
                            showToast(mActivity,string)
                        }
                        return@setOnClickListener
                    }
                }
            }else{
                // Shown when allPerms lacks the permission or is null, whatever the quota balances
                // are.
                val string = mActivity.getString(R.string.function_need_upgrade_package_to_use)
                showToast(mActivity,string)
            }
        }
        // Same rules as the Facebook row, with "oauth:twitter", the TWITTER_ACCOUNT quota and the
        // result code "TWITTER".
        dialog.findViewById<LinearLayoutCompat>(R.id.twitterView).setOnClickListener {
            if (mActivity.allPerms?.contains("oauth:twitter") == true) {
                for (packageQuotaInfo in mActivity.packageQuotaInfos) {
                    if (packageQuotaInfo.name == "TWITTER_ACCOUNT") {
                        if (packageQuotaInfo.balance > 0) {
                            onResult("TWITTER",dialog)
                        }else{
                            val string = mActivity.getString(R.string.login_oauth_full)
                            showToast(mActivity,string)
                        }
                        return@setOnClickListener
                    }
                }
                for (packageQuotaInfo in mActivity.packageQuotaInfos) {
                    if (packageQuotaInfo.name == "ACCOUNT") {
                        if (packageQuotaInfo.balance > 0) {
                            onResult("TWITTER",dialog)
                        }else{
                            val string = mActivity.getString(R.string.login_oauth_full)
                            showToast(mActivity,string)
                        }
                        return@setOnClickListener
                    }
                }
            }else{
                val string = mActivity.getString(R.string.function_need_upgrade_package_to_use)
                showToast(mActivity,string)
            }
        }
        // Here the names differ: the youtubeView row checks "oauth:google" and YOUTUBE_ACCOUNT but
        // reports "GOOGLE". A callback matching on "YOUTUBE" would therefore never see this row's
        // pick.
        dialog.findViewById<LinearLayoutCompat>(R.id.youtubeView).setOnClickListener {
            if (mActivity.allPerms?.contains("oauth:google") == true) {
                for (packageQuotaInfo in mActivity.packageQuotaInfos) {
                    if (packageQuotaInfo.name == "YOUTUBE_ACCOUNT") {
                        if (packageQuotaInfo.balance > 0) {
                            onResult("GOOGLE",dialog)
                        }else{
                            val string = mActivity.getString(R.string.login_oauth_full)
                            showToast(mActivity,string)
                        }
                        return@setOnClickListener
                    }
                }
                for (packageQuotaInfo in mActivity.packageQuotaInfos) {
                    if (packageQuotaInfo.name == "ACCOUNT") {
                        if (packageQuotaInfo.balance > 0) {
                            onResult("GOOGLE",dialog)
                        }else{
                            val string = mActivity.getString(R.string.login_oauth_full)
                            showToast(mActivity,string)
                        }
                        return@setOnClickListener
                    }
                }
            }else{
                val string = mActivity.getString(R.string.function_need_upgrade_package_to_use)
                showToast(mActivity,string)
            }
        }
        // The insView row checks "oauth:instagram" and INSTAGRAM_ACCOUNT and reports "INSTAGRAM".
        // Its permission key is the same one that drives the Instagram VIP tag above.
        dialog.findViewById<LinearLayoutCompat>(R.id.insView).setOnClickListener {
            if (mActivity.allPerms?.contains("oauth:instagram") == true) {
                for (packageQuotaInfo in mActivity.packageQuotaInfos) {
                    if (packageQuotaInfo.name == "INSTAGRAM_ACCOUNT") {
                        if (packageQuotaInfo.balance > 0) {
                            onResult("INSTAGRAM",dialog)
                        }else{
                            val string = mActivity.getString(R.string.login_oauth_full)
                            showToast(mActivity,string)
                        }
                        return@setOnClickListener
                    }
                }
                for (packageQuotaInfo in mActivity.packageQuotaInfos) {
                    if (packageQuotaInfo.name == "ACCOUNT") {
                        if (packageQuotaInfo.balance > 0) {
                            onResult("INSTAGRAM",dialog)
                        }else{
                            val string = mActivity.getString(R.string.login_oauth_full)
                            showToast(mActivity,string)
                        }
                        return@setOnClickListener
                    }
                }
            }else{
                val string = mActivity.getString(R.string.function_need_upgrade_package_to_use)
                showToast(mActivity,string)
            }
        }
        // Same rules with "oauth:vk", VK_ACCOUNT and code "VK". Once setPermissionStatus sets this
        // row to GONE it takes no clicks, so this handler cannot run.
        dialog.findViewById<LinearLayoutCompat>(R.id.vkView).setOnClickListener {
            if (mActivity.allPerms?.contains("oauth:vk") == true) {
                for (packageQuotaInfo in mActivity.packageQuotaInfos) {
                    if (packageQuotaInfo.name == "VK_ACCOUNT") {
                        if (packageQuotaInfo.balance > 0) {
                            onResult("VK",dialog)
                        }else{
                            val string = mActivity.getString(R.string.login_oauth_full)
                            showToast(mActivity,string)
                        }
                        return@setOnClickListener
                    }
                }
                for (packageQuotaInfo in mActivity.packageQuotaInfos) {
                    if (packageQuotaInfo.name == "ACCOUNT") {
                        if (packageQuotaInfo.balance > 0) {
                            onResult("VK",dialog)
                        }else{
                            val string = mActivity.getString(R.string.login_oauth_full)
                            showToast(mActivity,string)
                        }
                        return@setOnClickListener
                    }
                }
            }else{
                val string = mActivity.getString(R.string.function_need_upgrade_package_to_use)
                showToast(mActivity,string)
            }
        }
        // Same rules with "oauth:bilibili", BILIBILI_ACCOUNT and code "BILIBILI". The quota check
        // reads packageQuotaInfos at click time, so balances updated on the activity after
        // construction are seen here.
        dialog.findViewById<LinearLayoutCompat>(R.id.bilibiliView).setOnClickListener {
            if (mActivity.allPerms?.contains("oauth:bilibili") == true) {
                for (packageQuotaInfo in mActivity.packageQuotaInfos) {
                    if (packageQuotaInfo.name == "BILIBILI_ACCOUNT") {
                        if (packageQuotaInfo.balance > 0) {
                            onResult("BILIBILI",dialog)
                        }else{
                            val string = mActivity.getString(R.string.login_oauth_full)
                            showToast(mActivity,string)
                        }
                        return@setOnClickListener
                    }
                }
                for (packageQuotaInfo in mActivity.packageQuotaInfos) {
                    if (packageQuotaInfo.name == "ACCOUNT") {
                        if (packageQuotaInfo.balance > 0) {
                            onResult("BILIBILI",dialog)
                        }else{
                            val string = mActivity.getString(R.string.login_oauth_full)
                            showToast(mActivity,string)
                        }
                        return@setOnClickListener
                    }
                }
            }else{
                val string = mActivity.getString(R.string.function_need_upgrade_package_to_use)
                showToast(mActivity,string)
            }
        }
        // Same rules with "oauth:yangshipin", YANGSHIPIN_ACCOUNT and code "YANGSHIPIN". The
        // permission gate uses allPerms only, not the module map loaded by setPermissionStatus.
        dialog.findViewById<LinearLayoutCompat>(R.id.yangshipinView).setOnClickListener{
            if (mActivity.allPerms?.contains("oauth:yangshipin") == true) {
                for (packageQuotaInfo in mActivity.packageQuotaInfos) {
                    if (packageQuotaInfo.name == "YANGSHIPIN_ACCOUNT") {
                        if (packageQuotaInfo.balance > 0) {
                            onResult("YANGSHIPIN",dialog)
                        }else{
                            val string = mActivity.getString(R.string.login_oauth_full)
                            showToast(mActivity,string)
                        }
                        return@setOnClickListener
                    }
                }
                for (packageQuotaInfo in mActivity.packageQuotaInfos) {
                    if (packageQuotaInfo.name == "ACCOUNT") {
                        if (packageQuotaInfo.balance > 0) {
                            onResult("YANGSHIPIN",dialog)
                        }else{
                            val string = mActivity.getString(R.string.login_oauth_full)
                            showToast(mActivity,string)
                        }
                        return@setOnClickListener
                    }
                }
            }else{
                val string = mActivity.getString(R.string.function_need_upgrade_package_to_use)
                showToast(mActivity,string)
            }
        }
        // Same rules with "oauth:douyin", DOUYIN_ACCOUNT and code "DOUYIN".
        dialog.findViewById<LinearLayoutCompat>(R.id.douyinView).setOnClickListener {
            if (mActivity.allPerms?.contains("oauth:douyin") == true) {
                for (packageQuotaInfo in mActivity.packageQuotaInfos) {
                    if (packageQuotaInfo.name == "DOUYIN_ACCOUNT") {
                        if (packageQuotaInfo.balance > 0) {
                            onResult("DOUYIN",dialog)
                        }else{
                            val string = mActivity.getString(R.string.login_oauth_full)
                            showToast(mActivity,string)
                        }
                        return@setOnClickListener
                    }
                }
                for (packageQuotaInfo in mActivity.packageQuotaInfos) {
                    if (packageQuotaInfo.name == "ACCOUNT") {
                        if (packageQuotaInfo.balance > 0) {
                            onResult("DOUYIN",dialog)
                        }else{
                            val string = mActivity.getString(R.string.login_oauth_full)
                            showToast(mActivity,string)
                        }
                        return@setOnClickListener
                    }
                }
            }else{
                val string = mActivity.getString(R.string.function_need_upgrade_package_to_use)
                showToast(mActivity,string)
            }
        }
        // Same rules with "oauth:tiktok", TIKTOK_ACCOUNT and code "TIKTOK".
        dialog.findViewById<LinearLayoutCompat>(R.id.tiktokView).setOnClickListener {
            if (mActivity.allPerms?.contains("oauth:tiktok") == true) {
                for (packageQuotaInfo in mActivity.packageQuotaInfos) {
                    if (packageQuotaInfo.name == "TIKTOK_ACCOUNT") {
                        if (packageQuotaInfo.balance > 0) {
                            onResult("TIKTOK",dialog)
                        }else{
                            val string = mActivity.getString(R.string.login_oauth_full)
                            showToast(mActivity,string)
                        }
                        return@setOnClickListener
                    }
                }
                for (packageQuotaInfo in mActivity.packageQuotaInfos) {
                    if (packageQuotaInfo.name == "ACCOUNT") {
                        if (packageQuotaInfo.balance > 0) {
                            onResult("TIKTOK",dialog)
                        }else{
                            val string = mActivity.getString(R.string.login_oauth_full)
                            showToast(mActivity,string)
                        }
                        return@setOnClickListener
                    }
                }
            }else{
                val string = mActivity.getString(R.string.function_need_upgrade_package_to_use)
                showToast(mActivity,string)
            }
        }
        // Same rules with "oauth:linkedin", LINKEDIN_ACCOUNT and code "LINKEDIN".
        dialog.findViewById<LinearLayoutCompat>(R.id.linkedInView).setOnClickListener {
            if (mActivity.allPerms?.contains("oauth:linkedin") == true) {
                for (packageQuotaInfo in mActivity.packageQuotaInfos) {
                    if (packageQuotaInfo.name == "LINKEDIN_ACCOUNT") {
                        if (packageQuotaInfo.balance > 0) {
                            onResult("LINKEDIN",dialog)
                        }else{
                            val string = mActivity.getString(R.string.login_oauth_full)
                            showToast(mActivity,string)
                        }
                        return@setOnClickListener
                    }
                }
                for (packageQuotaInfo in mActivity.packageQuotaInfos) {
                    if (packageQuotaInfo.name == "ACCOUNT") {
                        if (packageQuotaInfo.balance > 0) {
                            onResult("LINKEDIN",dialog)
                        }else{
                            val string = mActivity.getString(R.string.login_oauth_full)
                            showToast(mActivity,string)
                        }
                        return@setOnClickListener
                    }
                }
            }else{
                val string = mActivity.getString(R.string.function_need_upgrade_package_to_use)
                showToast(mActivity,string)
            }
        }
        // Same rules with "oauth:weibo", WEIBO_ACCOUNT and code "WEIBO". Like every row, a
        // platform entry with zero balance blocks the pick even when ACCOUNT has balance.
        dialog.findViewById<LinearLayoutCompat>(R.id.weiboView).setOnClickListener {
            if (mActivity.allPerms?.contains("oauth:weibo") == true) {
                for (packageQuotaInfo in mActivity.packageQuotaInfos) {
                    if (packageQuotaInfo.name == "WEIBO_ACCOUNT") {
                        if (packageQuotaInfo.balance > 0) {
                            onResult("WEIBO",dialog)
                        }else{
                            val string = mActivity.getString(R.string.login_oauth_full)
                            showToast(mActivity,string)
                        }
                        return@setOnClickListener
                    }
                }
                for (packageQuotaInfo in mActivity.packageQuotaInfos) {
                    if (packageQuotaInfo.name == "ACCOUNT") {
                        if (packageQuotaInfo.balance > 0) {
                            onResult("WEIBO",dialog)
                        }else{
                            val string = mActivity.getString(R.string.login_oauth_full)
                            showToast(mActivity,string)
                        }
                        return@setOnClickListener
                    }
                }
            }else{
                val string = mActivity.getString(R.string.function_need_upgrade_package_to_use)
                showToast(mActivity,string)
            }
        }

        // Runs last, after every listener is attached. Hiding a row here is what makes its handler
        // unreachable, and rows it does not hide keep the visibility the layout gave them.
        setPermissionStatus(mActivity)
    }

    /**
     * Only shows the dialog and does not wait for setPermissionStatus. Rows of disabled platforms
     * may therefore still be visible until its success or error handler has run, if that happens
     * later.
     */
    fun show() {
        dialog.show()
    }

    // Hides the platforms whose module is not enabled for the account
    private fun setPermissionStatus(mActivity: AuthorPlatformActivity){
        // sendRequest receives, in order, the activity cast to RxAppCompatActivity, the flag true,
        // a success handler, an error handler, an empty handler, and the getModuleCompetence call
        // from a PeldarelService created from the activity's Retrofit.
        sendRequest(mActivity as RxAppCompatActivity,
            true,
            {
                // A result of any other type is ignored: no row is hidden and the
                // PeldarelApplication fields keep their earlier values.
                if (it is ModuleCompetenceEntry) {
                    // When succ is false, the else branch hides every platform row, as the error
                    // handler does, and leaves the PeldarelApplication fields unchanged.
                    if (it.succ) {
                        // A missing key gives null and turns the flag off.
                        val get = it.data["live"]
                        // A flag becomes true only for a value equal to 1. For example, 0 or 2
                        // sets it to false just as a missing key does.
                        PeldarelApplication.isHaveLiveModule = (get != null && get == 1)
                        val getPodcast = it.data["oauth:podcast"]
                        PeldarelApplication.isHavePodcastModule = (getPodcast != null && getPodcast == 1)
                        // Stored before the per-platform checks.
                        PeldarelApplication.moduleCompetenceEntry = it.data

                        // Each platform below is kept only when its "oauth:" value equals 1; null
                        // or any other value sets the row and its divider to GONE. Nothing here
                        // sets a row back to VISIBLE, so kept rows show whatever the layout
                        // started with.
                        val getFacebook = it.data["oauth:facebook"]
                        if (getFacebook == null || getFacebook != 1) {
                            // Facebook has no divider of its own and hides twitterLine. So
                            // twitterLine disappears when either Facebook or Twitter is off, even
                            // if the other row stays.
                            dialog.findViewById<View>(R.id.twitterLine).visibility = View.GONE
                            dialog.findViewById<LinearLayoutCompat>(R.id.facebookView).visibility = View.GONE
                        }
                        val getTwitter = it.data["oauth:twitter"]
                        if (getTwitter == null || getTwitter != 1) {
                            dialog.findViewById<View>(R.id.twitterLine).visibility = View.GONE
                            dialog.findViewById<LinearLayoutCompat>(R.id.twitterView).visibility = View.GONE
                        }
                        val getIns = it.data["oauth:instagram"]
                        if (getIns == null || getIns != 1) {
                            dialog.findViewById<View>(R.id.insLine).visibility = View.GONE
                            dialog.findViewById<LinearLayoutCompat>(R.id.insView).visibility = View.GONE
                        }
                        // Gated the same way, on "oauth:tiktok".
                        val getTiktok = it.data["oauth:tiktok"]
                        if (getTiktok == null || getTiktok != 1) {
                            dialog.findViewById<View>(R.id.tiktokLine).visibility = View.GONE
                            dialog.findViewById<LinearLayoutCompat>(R.id.tiktokView).visibility = View.GONE
                        }else{
                            // An enabled TikTok row also has tiktokMarkIV shown; no other platform
                            // has a mark set here.
                            dialog.findViewById<AppCompatImageView>(R.id.tiktokMarkIV).visibility =View.VISIBLE
                        }
                        val getVk = it.data["oauth:vk"]
                        if (getVk == null || getVk != 1) {
                            dialog.findViewById<View>(R.id.vkLine).visibility = View.GONE
                            dialog.findViewById<LinearLayoutCompat>(R.id.vkView).visibility = View.GONE
                        }
                        val getDouyin = it.data["oauth:douyin"]
                        if (getDouyin == null || getDouyin != 1) {
                            dialog.findViewById<View>(R.id.douyinLine).visibility = View.GONE
                            dialog.findViewById<LinearLayoutCompat>(R.id.douyinView).visibility = View.GONE
                        }
                        val getYangshipin = it.data["oauth:yangshipin"]
                        if (getYangshipin == null || getYangshipin != 1) {
                            dialog.findViewById<View>(R.id.yangshipinLine).visibility = View.GONE
                            dialog.findViewById<LinearLayoutCompat>(R.id.yangshipinView).visibility = View.GONE
                        }
                        // The YouTube row is gated on "oauth:google", the same key its click check
                        // and VIP tag use.
                        val getYoutube = it.data["oauth:google"]
                        if (getYoutube == null || getYoutube != 1) {
                            dialog.findViewById<View>(R.id.youtubeLine).visibility = View.GONE
                            dialog.findViewById<LinearLayoutCompat>(R.id.youtubeView).visibility = View.GONE
                        }
                        val getBilibili = it.data["oauth:bilibili"]
                        if (getBilibili == null || getBilibili != 1) {
                            dialog.findViewById<View>(R.id.bilibiliLine).visibility = View.GONE
                            dialog.findViewById<LinearLayoutCompat>(R.id.bilibiliView).visibility = View.GONE
                        }
                        val getLinkedIn = it.data["oauth:linkedin"]
                        if (getLinkedIn == null || getLinkedIn != 1) {
                            dialog.findViewById<View>(R.id.linkedInLine).visibility = View.GONE
                            dialog.findViewById<LinearLayoutCompat>(R.id.linkedInView).visibility = View.GONE
                        }
                        // Weibo is the last check. Since each check only hides views, the order of
                        // these blocks does not change the final result, except that twitterLine
                        // is shared.
                        val getWeibo = it.data["oauth:weibo"]
                        if (getWeibo == null || getWeibo != 1) {
                            dialog.findViewById<View>(R.id.weiboLine).visibility = View.GONE
                            dialog.findViewById<LinearLayoutCompat>(R.id.weiboView).visibility = View.GONE
                        }
                    } else {
                        // A response with succ false leaves no platform to pick. Every row is
                        // hidden along with the dividers listed, and only the other parts of the
                        // layout, such as cancelView, remain.
                        dialog.findViewById<LinearLayoutCompat>(R.id.facebookView).visibility = View.GONE
                        dialog.findViewById<View>(R.id.twitterLine).visibility = View.GONE
                        dialog.findViewById<LinearLayoutCompat>(R.id.twitterView).visibility = View.GONE
                        dialog.findViewById<View>(R.id.youtubeLine).visibility = View.GONE
                        dialog.findViewById<LinearLayoutCompat>(R.id.youtubeView).visibility = View.GONE
                        dialog.findViewById<View>(R.id.insLine).visibility = View.GONE
                        dialog.findViewById<LinearLayoutCompat>(R.id.insView).visibility = View.GONE
                        dialog.findViewById<View>(R.id.vkLine).visibility = View.GONE
                        dialog.findViewById<LinearLayoutCompat>(R.id.vkView).visibility = View.GONE
                        dialog.findViewById<View>(R.id.bilibiliLine).visibility = View.GONE
                        dialog.findViewById<LinearLayoutCompat>(R.id.bilibiliView).visibility = View.GONE
                        dialog.findViewById<View>(R.id.douyinLine).visibility = View.GONE
                        dialog.findViewById<LinearLayoutCompat>(R.id.douyinView).visibility = View.GONE
                        dialog.findViewById<View>(R.id.yangshipinLine).visibility = View.GONE
                        dialog.findViewById<LinearLayoutCompat>(R.id.yangshipinView).visibility = View.GONE
                        dialog.findViewById<View>(R.id.linkedInLine).visibility = View.GONE
                        dialog.findViewById<LinearLayoutCompat>(R.id.linkedInView).visibility = View.GONE
                        dialog.findViewById<View>(R.id.weiboLine).visibility = View.GONE
                        dialog.findViewById<LinearLayoutCompat>(R.id.weiboView).visibility = View.GONE
                    }
                }
            },
            {
                // The error handler hides the same rows and dividers as the succ false branch. So
                // any error that sendRequest reports leaves no platform selectable rather than all
                // of them. The empty handler after this one adds no behavior.
                dialog.findViewById<LinearLayoutCompat>(R.id.facebookView).visibility = View.GONE
                dialog.findViewById<View>(R.id.twitterLine).visibility = View.GONE
                dialog.findViewById<LinearLayoutCompat>(R.id.twitterView).visibility = View.GONE
                dialog.findViewById<View>(R.id.youtubeLine).visibility = View.GONE
                dialog.findViewById<LinearLayoutCompat>(R.id.youtubeView).visibility = View.GONE
                dialog.findViewById<View>(R.id.insLine).visibility = View.GONE
                dialog.findViewById<LinearLayoutCompat>(R.id.insView).visibility = View.GONE
                dialog.findViewById<View>(R.id.vkLine).visibility = View.GONE
                dialog.findViewById<LinearLayoutCompat>(R.id.vkView).visibility = View.GONE
                dialog.findViewById<View>(R.id.bilibiliLine).visibility = View.GONE
                dialog.findViewById<LinearLayoutCompat>(R.id.bilibiliView).visibility = View.GONE
                dialog.findViewById<View>(R.id.douyinLine).visibility = View.GONE
                dialog.findViewById<LinearLayoutCompat>(R.id.douyinView).visibility = View.GONE
                dialog.findViewById<View>(R.id.yangshipinLine).visibility = View.GONE
                dialog.findViewById<LinearLayoutCompat>(R.id.yangshipinView).visibility = View.GONE
                dialog.findViewById<View>(R.id.linkedInLine).visibility = View.GONE
                dialog.findViewById<LinearLayoutCompat>(R.id.linkedInView).visibility = View.GONE
                dialog.findViewById<View>(R.id.weiboLine).visibility = View.GONE
                dialog.findViewById<LinearLayoutCompat>(R.id.weiboView).visibility = View.GONE
            },
            {
            },
            mActivity.getRetrofit().create(PeldarelService::class.java).getModuleCompetence()
        )
    }

}
