/*
 * Loads the user's package balance summary and fills a package detail screen with it: a header
 * with the package type icon, name and expiry, three quota bars (account, post, team), and a grid
 * of per-platform post quotas. onCreateView sets up the grid over the presenter's shared list and
 * then starts the request. The success callback reads each quota entry and either writes it
 * straight into the header bars or turns it into a grid item, then sorts the grid and refreshes
 * it. The VIP flag, package name and end time come from the first entry of the application's
 * stored user packages, not from the response.
 */
package cn.com.peldarel.exchange.detail

import android.content.Intent
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.peldarel.PeldarelApplication
import cn.com.peldarel.R
import cn.com.peldarel.api.PeldarelService
import cn.com.peldarel.api.PackageQuota
import cn.com.peldarel.api.UserPackagesBalanceListInfo
import cn.com.peldarel.api.UserSummaryBalanceEntry
import cn.com.peldarel.exchange.adapter.PackageDetailAdapter
import cn.com.peldarel.exchange.record.ExchangeRecordActivity
import cn.com.peldarel.utils.sdfX
import cn.tortaren.www.frame.api.sendRequest
import cn.tortaren.www.frame.ui.contract.BaseContract
import cn.tortaren.www.frame.util.showToast
import java.text.DateFormat
import java.text.SimpleDateFormat

class PackageDetailContract{

    /**
     * The presenter writes directly to these widgets. mActivity supplies the context, string
     * resources, the Retrofit instance and navigation.
     */
    interface PackageDetailView: BaseContract.BaseView{
        val mTypeIV: AppCompatImageView
        val mPackageNameTV: AppCompatTextView
        val mResetTimeTV: AppCompatTextView
        val mExpireTimeTV: AppCompatTextView
        val mGoToRecordTV: AppCompatTextView

        /**
         * Grid of per-platform post quotas, backed by the presenter's list.
         */
        val mPlatformRV: RecyclerView

        val mPlatformTotalTV: AppCompatTextView
        val mPlatformBalanceTV: AppCompatTextView
        val mPlatformPB: ProgressBar

        val mReleaseTotalTV: AppCompatTextView
        val mReleaseBalanceTV: AppCompatTextView
        val mReleasePB: ProgressBar

        /**
         * The divider and the four team views below it are always shown or hidden together, both
         * by setTeamViewState and by the TEAM branch of the response loop.
         */
        val mLine1: View
        val mTeamTitleTV: AppCompatTextView
        val mTeamTotalTV: AppCompatTextView
        val mTeamBalanceTV: AppCompatTextView
        val mTeamPB: ProgressBar

        val mActivity: PackageDetailActivity
    }

    /**
     * Registers itself as the click listener for the record link and owns the list the grid
     * adapter reads.
     */
    class PackageDetailPresenter(
        val v: PackageDetailView
    ): BaseContract.BasePresenter<PackageDetailView>(v){
        /**
         * The adapter is handed this same instance in onCreateView, so rows added here reach the
         * grid only after notifyDataSetChanged. getPackageBalance appends to it and does not clear
         * it first.
         */
        val list by lazy { ArrayList<UserPackagesBalanceListInfo>() }
        /**
         * Output format for the post reset date. The incoming string is parsed with sdfX before it
         * is reformatted here.
         */
        val sdf: DateFormat by lazy { SimpleDateFormat("yyyy-MM-dd") }

        /**
         * The adapter must be attached before the request starts, so the notifyDataSetChanged call
         * in the success callback reaches it.
         */
        override fun onCreateView() {
            v.mGoToRecordTV.setOnClickListener(this)
            // Disabling nested scrolling keeps the grid from scrolling on its own inside the page.
            v.mPlatformRV.isNestedScrollingEnabled = false
            // Two columns per row.
            v.mPlatformRV.layoutManager = GridLayoutManager(v.mActivity, 2)
            v.mPlatformRV.adapter = PackageDetailAdapter(list)
            getPackageBalance()
        }

        private fun getPackageBalance(){
            v.mActivity.sendRequest(true, {
                // Only a successful UserSummaryBalanceEntry is handled. Any other result leaves
                // the screen untouched.
                if (it is UserSummaryBalanceEntry && it.succ){
                    // Indexing [0] requires the stored userPackages list to be non-empty;
                    // otherwise it throws.
                    if (PeldarelApplication.userInfoEntity.userPackages[0].vip){
                        v.mTypeIV.setImageResource(R.mipmap.icon_package_vip)
                        v.mExpireTimeTV.text =
                            String.format(v.mActivity.getString(R.string.personal_center_package_maturity_time), PeldarelApplication.userInfoEntity.userPackages[0].endTime)
                    }else{
                        v.mTypeIV.setImageResource(R.mipmap.icon_package_vip_not)
                    }
                    // Sets the team section's visibility before the loop runs. The TEAM branch
                    // shows it again only for VIP users, so non-VIP users keep it hidden even if a
                    // TEAM entry arrives.
                    setTeamViewState(PeldarelApplication.userInfoEntity.userPackages[0].vip)
                    v.mPackageNameTV.text = PeldarelApplication.userInfoEntity.userPackages[0].packageName

                    // The when branches are checked in order. Entries named ACCOUNT, POST or TEAM
                    // fill the fixed bars and never reach the grid. Other entries whose group is
                    // POST become grid rows, and everything else is ignored.
                    for (item in it.data){
                        when{
                            item.name == "ACCOUNT" -> {
                                v.mPlatformTotalTV.text = String.format(v.mActivity.getString(R.string.personal_center_quota_num), item.quota)
                                v.mPlatformBalanceTV.text = String.format(v.mActivity.getString(R.string.personal_center_balance_num), item.balance)
                                v.mPlatformPB.max = item.quota
                                // Each bar shows the amount used, not the amount left. For
                                // example, quota 10 and balance 3 give max 10 and progress 7.
                                v.mPlatformPB.progress = item.quota - item.balance
                            }
                            item.name == "POST" -> {
                                if (PeldarelApplication.userInfoEntity.userPackages[0].vip){
                                    // The reset date is shown only for VIP packages. The timestamp
                                    // is parsed with sdfX and reformatted as yyyy-MM-dd.
                                    v.mResetTimeTV.text =
                                        String.format(v.mActivity.getString(R.string.personal_center_package_post_reset_time),
                                            sdf.format(sdfX.parse(item.resetTime))
                                        )
                                }
                                v.mReleaseTotalTV.text =
                                    String.format(v.mActivity.getString(R.string.personal_center_package_quota_post_num), item.quota)
                                v.mReleaseBalanceTV.text =
                                    String.format(v.mActivity.getString(R.string.personal_center_package_balance_post_num), item.balance)
                                v.mReleasePB.max = item.quota
                                v.mReleasePB.progress = item.quota - item.balance
                            }
                            item.name == "TEAM" -> {
                                if (PeldarelApplication.userInfoEntity.userPackages[0].vip){
                                    v.mLine1.visibility = View.VISIBLE
                                    v.mTeamTitleTV.visibility = View.VISIBLE
                                    v.mTeamTotalTV.visibility = View.VISIBLE
                                    v.mTeamBalanceTV.visibility = View.VISIBLE
                                    v.mTeamPB.visibility = View.VISIBLE
                                    v.mTeamTotalTV.text = String.format(v.mActivity.getString(R.string.personal_center_quota_num), item.quota)
                                    v.mTeamBalanceTV.text = String.format(v.mActivity.getString(R.string.personal_center_balance_num), item.balance)
                                    v.mTeamPB.max = item.quota
                                    v.mTeamPB.progress = item.quota - item.balance
                                }
                            }
                            // Per-platform post quotas are shown in the grid
                            item.group == "POST" -> {
                                // Translates the quota into a row that carries a display name and
                                // a sort key.
                                list.add(getCurPackageInfo(item))
                            }
                        }
                    }
                    // Sorting by platformType gives a fixed platform order regardless of response
                    // order. sortBy is stable, so rows with equal types keep their arrival order.
                    list.sortBy { it.platformType }
                    v.mPlatformRV.adapter?.notifyDataSetChanged()

                    // Hides the grid when no per-platform rows were produced.
                    if (list.size == 0) v.mPlatformRV.visibility = View.GONE
                }
            }, {
                // The failure callback only shows a toast, so values already on screen stay as
                // they were.
                v.mActivity.showToast(v.mActivity.getString(R.string.request_failure))
            }, {

            }, v.mActivity.getRetrofit().create(PeldarelService::class.java).summaryBalance())
        }

        /**
         * Copies name, desc, group, quota and balance into a grid row. For known platform names it
         * also sets platformType (0 for FACEBOOK_POST up to 12 for PODCAST_POST), which drives the
         * sort order, and showName, which is a localized label. For example, TWITTER_POST becomes
         * type 1 with the Twitter string. Unmatched names leave both fields as the constructor set
         * them.
         */
        private fun getCurPackageInfo(packageQuota: PackageQuota):UserPackagesBalanceListInfo{
            val item = UserPackagesBalanceListInfo(packageQuota.name, packageQuota.desc, packageQuota.group, packageQuota.quota, packageQuota.balance)
            when(packageQuota.name){
                "FACEBOOK_POST" -> {
                    item.platformType = 0
                    item.showName = v.mActivity.getString(R.string.personal_center_facebook)
                }
                "TWITTER_POST" -> {
                    item.platformType = 1
                    item.showName = v.mActivity.getString(R.string.personal_center_twitter)
                }
                "YOUTUBE_POST" -> {
                    item.platformType = 2
                    item.showName = v.mActivity.getString(R.string.personal_center_youtube)
                }
                "INSTAGRAM_POST" -> {
                    item.platformType = 3
                    item.showName = v.mActivity.getString(R.string.personal_center_instagram)
                }
                "TIKTOK_POST" -> {
                    item.platformType = 4
                    item.showName = v.mActivity.getString(R.string.personal_center_tiktok)
                }
                "LINKEDIN_POST" -> {
                    item.platformType = 5
                    item.showName = v.mActivity.getString(R.string.personal_center_linkedin)
                }
                "VK_POST" -> {
                    item.platformType = 6
                    item.showName = v.mActivity.getString(R.string.personal_center_vk)
                }
                "WEIBO_POST" -> {
                    item.platformType = 7
                    item.showName = v.mActivity.getString(R.string.personal_center_weibo)
                }
                "BILIBILI_POST" -> {
                    item.platformType = 8
                    item.showName = v.mActivity.getString(R.string.personal_center_bilibili)
                }
                "DOUYIN_POST" -> {
                    item.platformType = 9
                    item.showName = v.mActivity.getString(R.string.personal_center_douyin)
                }
                "WECHAT_MP_POST" -> {
                    item.platformType = 10
                    item.showName = v.mActivity.getString(R.string.personal_center_webchat_mp)
                }
                "YANGSHIPIN_POST" -> {
                    item.platformType = 11
                    item.showName = v.mActivity.getString(R.string.personal_center_yangshipin)
                }
                "PODCAST_POST" -> {
                    item.platformType = 12
                    item.showName = v.mActivity.getString(R.string.podcast)
                }
            }
            return item
        }

        /**
         * Switches the divider, title, totals and progress bar of the team section between VISIBLE
         * and GONE as one unit.
         */
        private fun setTeamViewState(isShow:Boolean){
            if (isShow){
                v.mLine1.visibility = View.VISIBLE
                v.mTeamTitleTV.visibility = View.VISIBLE
                v.mTeamTotalTV.visibility = View.VISIBLE
                v.mTeamBalanceTV.visibility = View.VISIBLE
                v.mTeamPB.visibility = View.VISIBLE
            }else{
                v.mLine1.visibility = View.GONE
                v.mTeamTitleTV.visibility = View.GONE
                v.mTeamTotalTV.visibility = View.GONE
                v.mTeamBalanceTV.visibility = View.GONE
                v.mTeamPB.visibility = View.GONE
            }
        }

        /**
         * Only the record link is handled. It opens ExchangeRecordActivity on top of this screen.
         */
        override fun onClick(view: View) {
            when(view){
                v.mGoToRecordTV -> {
                    v.mActivity.startActivity(Intent(v.mActivity, ExchangeRecordActivity::class.java))
                }
            }
        }
    }
}
