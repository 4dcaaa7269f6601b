/*
 * Sets up the player screen's five pages in a view pager with a tab strip, plus close and share
 * buttons. onCreateView builds the fragment list and swaps in any instances the fragment manager
 * kept across recreation. It then gives that one list to both the pager adapter and the tab
 * navigator, so they count and index alike. getFragments returns the same list.
 */
package cn.com.peldarel.player

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import cn.com.peldarel.PeldarelApplication
import cn.com.peldarel.R
import cn.com.peldarel.player.fragment.other.OtherListFragment
import cn.com.peldarel.player.fragment.play.PlayerFragment
import cn.com.peldarel.player.fragment.wait.WaitForPlayingFragment
import cn.com.peldarel.widget.MyViewPager
import cn.tortaren.www.frame.ui.contract.BaseContract
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

/**
 * 播放页：播放、待播放、收听记录、收藏、下载五页，顶部标签切换；分享当前节目
 */
class PlayerContract {

    interface PlayerView : BaseContract.BaseView {
        val mActivity: PlayerActivity
        val mPlayerMI: MagicIndicator
        val mCloseIV: AppCompatImageView
        val mShareIV: AppCompatImageView
        val mPlayerVP: MyViewPager
    }

    class PlayerPersenter(val v: PlayerView) : BaseContract.BasePresenter<PlayerView>(v) {

        private val fragments = arrayListOf<Fragment>()

        /**
         * The titles are indexed by tab position, so player_tabs needs at least as many entries as
         * there are fragments.
         */
        private val titles by lazy { v.mActivity.resources.getStringArray(R.array.player_tabs) }

        /**
         * 各页：0 播放，1 待播放，2～4 收听记录、收藏、下载
         */
        fun getFragments(): List<Fragment> = fragments

        override fun onCreateView() {
            // Positions 0 and 1 hold the player and the queue. OtherListFragment with arguments 1,
            // 2 and 3 fills positions 2, 3 and 4.
            fragments.add(PlayerFragment())
            fragments.add(WaitForPlayingFragment())
            (1..3).forEach { fragments.add(OtherListFragment.newInstance(it)) }
            // After recreation, FragmentPagerAdapter finds its fragments by the tag
            // "android:switcher:<pager id>:<position>" and reuses them instead of calling getItem.
            // Putting them back here makes getFragments return the fragments actually attached.
            for (i in fragments.indices) v.mActivity.supportFragmentManager.findFragmentByTag("android:switcher:${v.mPlayerVP.id}:$i")?.let { fragments[i] = it }
            // Only the selected page reaches resumed; the other pages stop at started.
            v.mPlayerVP.adapter = object : FragmentPagerAdapter(v.mActivity.supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                override fun getItem(position: Int): Fragment = fragments[position]

                override fun getCount(): Int = fragments.size
            }
            // A limit equal to the page count keeps all five pages alive once created, so
            // switching tabs does not rebuild them.
            v.mPlayerVP.offscreenPageLimit = fragments.size
            v.mPlayerMI.navigator = CommonNavigator(v.mActivity).apply {
                isAdjustMode = true
                adapter = object : CommonNavigatorAdapter() {
                    override fun getCount(): Int = fragments.size

                    override fun getTitleView(context: Context, index: Int): IPagerTitleView = SimplePagerTitleView(context).apply {
                        text = titles[index]
                        normalColor = Color.GRAY
                        selectedColor = Color.BLACK
                        setOnClickListener { v.mPlayerVP.currentItem = index }
                    }

                    override fun getIndicator(context: Context): IPagerIndicator = LinePagerIndicator(context).apply {
                        mode = LinePagerIndicator.MODE_WRAP_CONTENT
                    }
                }
            }
            // This keeps the tab strip in step with the pager's scrolling and selection. A tab tap
            // only sets currentItem and relies on this binding to move the indicator.
            ViewPagerHelper.bind(v.mPlayerMI, v.mPlayerVP)
            v.mCloseIV.setOnClickListener(this)
            v.mShareIV.setOnClickListener(this)
        }

        override fun onClick(view: View?) {
            when (view) {
                v.mCloseIV -> v.mActivity.onBackPressed()
                v.mShareIV -> {
                    // 用系统分享发送当前节目的标题和地址
                    val audio = PeldarelApplication.currAudioInfoEntry ?: return
                    val send = Intent(Intent.ACTION_SEND).setType("text/plain")
                        .putExtra(Intent.EXTRA_TEXT, "${audio.title} ${audio.resourceUrl.orEmpty()}")
                    v.mActivity.startActivity(Intent.createChooser(send, v.mActivity.getString(R.string.player_share)))
                }
            }
        }
    }
}
