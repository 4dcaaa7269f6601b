/*
 * Shows the signed-in user's avatar and nickname above a tabbed ViewPager of post, review and live
 * pages; the review page and its tab exist only when workplaceId is set. onViewCreated builds the
 * page list, reusing pages the child fragment manager already holds, then wires up the adapter,
 * the tab clicks and a page listener that restyles the tabs. The public refresh methods fan out
 * over the same list to whichever page types handle them, so the list order decides which position
 * means which page. An EventBus subscription, live from onCreate to onDestroy, redraws the user
 * header when profile data changes.
 */
package cn.com.peldarel.index.fragment.mine

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import cn.com.peldarel.PeldarelApplication
import cn.com.peldarel.R
import cn.com.peldarel.api.MineListDataEntity
import cn.com.peldarel.constant.workplaceId
import cn.com.peldarel.event.ContentSortByTopicEventEntity
import cn.com.peldarel.index.IndexActivity
import cn.com.peldarel.index.fragment.mine.examine.ExamineParentFragment
import cn.com.peldarel.index.fragment.mine.live.LiveListFragment
import cn.com.peldarel.index.fragment.mine.send.SendPostFragment
import cn.com.peldarel.person.PersonalInfoActivity
import cn.com.peldarel.setting.SettingActivity
import cn.tortaren.www.frame.ui.BaseFragment
import cn.tortaren.www.frame.util.isForeground
import cn.jzvd.JzvdStd
import com.bumptech.glide.Glide
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Retrofit

class MineFragment : BaseFragment<MineFragmentContract.MineFragmentPresenter,MineFragmentContract.MineFragmentView,IndexActivity>(), MineFragmentContract.MineFragmentView {

    /**
     * Pages in pager order: SendPostFragment first, then ExamineParentFragment if the review page
     * is enabled, then LiveListFragment, so the list holds two or three entries and what sits at
     * index 1 depends on workplaceId.
     */
    val fragments = ArrayList<Fragment>()

    /**
     * The presenter gets this fragment as its view; its create-view and click hooks are empty.
     */
    override fun getPresenterInstance()= MineFragmentContract.MineFragmentPresenter(this)

    override fun getRequestInstance() =getRetrofit()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister in onDestroy; the subscription outlives the view, which is
        // why eventPost checks that a view exists.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =inflater.inflate(R.layout.fragment_mine,container,false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<AppCompatTextView>(R.id.settingView).setOnClickListener {
            parentActivity.startActivity(Intent(parentActivity, SettingActivity::class.java))
        }
        // onViewCreated can run again on the same instance, so the list is emptied first; without
        // this, the pages would be appended a second time.
        fragments.clear()
        // The home pager removes and re-adds this fragment; the pages the child manager restored
        // then are the ones this pager shows, so they are reused.
        // An empty Bundle is attached so the child's arguments are never null.
        fragments.add(childFragmentManager.fragments.firstOrNull { it is SendPostFragment } ?: SendPostFragment::class.java.newInstance().apply { arguments=Bundle() })
        // The review page is built only when workplaceId is neither empty nor the text "false";
        // otherwise its tab is hidden and the live page moves to index 1.
        if(workplaceId!="false"&&workplaceId.isNotEmpty()){
            fragments.add(childFragmentManager.fragments.firstOrNull { it is ExamineParentFragment } ?: ExamineParentFragment::class.java.newInstance().apply { arguments=Bundle() })
            requireView().findViewById<LinearLayoutCompat>(R.id.examineLayout).visibility=View.VISIBLE
        }else{
            requireView().findViewById<LinearLayoutCompat>(R.id.examineLayout).visibility=View.GONE
        }
        requireView().findViewById<LinearLayoutCompat>(R.id.liveManageLayout).visibility=View.VISIBLE
        fragments.add(childFragmentManager.fragments.firstOrNull { it is LiveListFragment } ?: LiveListFragment::class.java.newInstance().apply {
            val bundle=Bundle()
            bundle.putBoolean("isMine",true)
            arguments=bundle
        })

        showUserInfo()
        requireView().findViewById<AppCompatTextView>(R.id.nicknameView).setOnClickListener {
            parentActivity.startActivity(Intent(parentActivity, PersonalInfoActivity::class.java))
        }
        // Tapping the avatar forwards to the nickname's click, so both open PersonalInfoActivity.
        requireView().findViewById<AppCompatImageView>(R.id.faceView).setOnClickListener {
            requireView().findViewById<AppCompatTextView>(R.id.nicknameView).performClick()
        }

        // A limit equal to the page count keeps every page's view alive, so no page is torn down
        // when another tab is selected.
        requireView().findViewById<ViewPager>(R.id.viewPager).offscreenPageLimit=fragments.size
        requireView().findViewById<ViewPager>(R.id.viewPager).adapter= object:FragmentStatePagerAdapter(childFragmentManager,BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT){
            override fun getItem(position: Int): Fragment=fragments[position]

            override fun getCount()=fragments.size

            // POSITION_NONE tells the pager that every page may have moved, so any data-set change
            // makes it re-instantiate all pages.
            override fun getItemPosition(`object`: Any)=POSITION_NONE

            // A restored page is already added and is shown as it is; the saved state, which holds
            // the restored pages by their positions in the previous page set, is not restored.
            override fun instantiateItem(container: ViewGroup, position: Int): Any=fragments[position].takeIf { it.isAdded } ?: super.instantiateItem(container, position)

            override fun restoreState(state: Parcelable?, loader: ClassLoader?) {}
        }
        requireView().findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(object:ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // The listener can fire while this fragment is detached; returning early keeps
                // requireView and parentActivity from being used then.
                if(!isAdded){
                    return
                }
                // Playing videos are released on a page change only when isForeground reports true
                // for the parent activity's class name.
                if(parentActivity.isForeground(parentActivity.javaClass.name)){
                    JzvdStd.releaseAllVideos()
                }
                // Every page change refreshes the dialogs of the post and review pages, whichever
                // page was selected.
                fragments.forEach {
                    if(it is SendPostFragment){
                        it.refreshTeamAndPlatformAccountDialog()
                    }else if(it is ExamineParentFragment){
                        it.refreshTeamAndPlatformAccountDialog()
                    }
                }
                // The selected tab gets dark text (#303133) and a visible underline; the other
                // tabs get grey text (#bbbbbb) and hidden underlines.
                when(position){
                    0->{
                        requireView().findViewById<TextView>(R.id.sendPostTv).setTextColor(Color.parseColor("#303133"))
                        requireView().findViewById<TextView>(R.id.examineTv).setTextColor(Color.parseColor("#bbbbbb"))
                        requireView().findViewById<TextView>(R.id.liveManageTv).setTextColor(Color.parseColor("#bbbbbb"))
                        requireView().findViewById<View>(R.id.sendLine).visibility=View.VISIBLE
                        requireView().findViewById<View>(R.id.examineLine).visibility=View.GONE
                        requireView().findViewById<View>(R.id.liveManageLine).visibility=View.GONE
                    }
                    1->{
                        // Position 1 is ambiguous: with pages [SendPost, LiveList] and no review
                        // page, selecting index 1 must highlight the live tab, so the page type
                        // decides.
                        if(fragments[1] is ExamineParentFragment){
                            requireView().findViewById<TextView>(R.id.sendPostTv).setTextColor(Color.parseColor("#bbbbbb"))
                            requireView().findViewById<View>(R.id.sendLine).visibility=View.GONE
                            requireView().findViewById<TextView>(R.id.examineTv).setTextColor(Color.parseColor("#303133"))
                            requireView().findViewById<View>(R.id.examineLine).visibility=View.VISIBLE
                            requireView().findViewById<TextView>(R.id.liveManageTv).setTextColor(Color.parseColor("#bbbbbb"))
                            requireView().findViewById<View>(R.id.liveManageLine).visibility=View.GONE
                        }else{
                            requireView().findViewById<TextView>(R.id.sendPostTv).setTextColor(Color.parseColor("#bbbbbb"))
                            requireView().findViewById<TextView>(R.id.examineTv).setTextColor(Color.parseColor("#bbbbbb"))
                            requireView().findViewById<TextView>(R.id.liveManageTv).setTextColor(Color.parseColor("#303133"))
                            requireView().findViewById<View>(R.id.sendLine).visibility=View.GONE
                            requireView().findViewById<View>(R.id.examineLine).visibility=View.GONE
                            requireView().findViewById<View>(R.id.liveManageLine).visibility=View.VISIBLE
                        }
                    }
                    // Reachable only when all three pages are present.
                    2->{
                        requireView().findViewById<TextView>(R.id.sendPostTv).setTextColor(Color.parseColor("#bbbbbb"))
                        requireView().findViewById<TextView>(R.id.examineTv).setTextColor(Color.parseColor("#bbbbbb"))
                        requireView().findViewById<TextView>(R.id.liveManageTv).setTextColor(Color.parseColor("#303133"))
                        requireView().findViewById<View>(R.id.sendLine).visibility=View.GONE
                        requireView().findViewById<View>(R.id.examineLine).visibility=View.GONE
                        requireView().findViewById<View>(R.id.liveManageLine).visibility=View.VISIBLE
                    }
                }
            }

        })

        requireView().findViewById<LinearLayoutCompat>(R.id.sendPostLayout).setOnClickListener {
            requireView().findViewById<ViewPager>(R.id.viewPager).currentItem=0
        }
        requireView().findViewById<LinearLayoutCompat>(R.id.examineLayout).setOnClickListener {
            requireView().findViewById<ViewPager>(R.id.viewPager).currentItem=1
        }
        // With only two pages, ViewPager clamps item 2 to the last index, 1, which is the live
        // page, so the live tab still works.
        requireView().findViewById<LinearLayoutCompat>(R.id.liveManageLayout).setOnClickListener {
            requireView().findViewById<ViewPager>(R.id.viewPager).currentItem=2
        }
    }

    private fun showUserInfo() {
        // Reads the shared user entity on each call; the default face is shown while loading and
        // if the load fails.
        Glide.with(this).load(PeldarelApplication.userInfoEntity.avatar).circleCrop().error(R.mipmap.icon_default_face)
            .placeholder(R.mipmap.icon_default_face).into(requireView().findViewById<AppCompatImageView>(R.id.faceView))

        requireView().findViewById<AppCompatTextView>(R.id.nicknameView).text=PeldarelApplication.userInfoEntity.nick
    }

    /**
     * 个人信息修改后（PersonalInfoActivity 发出 "refreshUserInfo"）重新显示头像和昵称
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventPost(message: Any) {
        // Events of any type reach this subscriber; only the "refreshUserInfo" string acts, and
        // only while a view exists for showUserInfo to write into.
        if (message == "refreshUserInfo" && view != null) showUserInfo()
    }

    //0全部，1发布，2审核
    fun refreshData(refreshType:Int=0){
        // LiveListFragment is reset for every refreshType, including values other than 0, 1 and 2,
        // while the post and review pages refresh only for their own type or 0.
        fragments.forEach {
            if(it is SendPostFragment){
                if(refreshType==0||refreshType==1){
                    it.refreshData()
                }
            }else if(it is ExamineParentFragment){
                if(refreshType==0||refreshType==2){
                    it.refreshData()
                }
            }else if(it is LiveListFragment){
                    it.resetData()
            }
        }
    }

    /**
     * Forwards the deleted-topic data to the post and review pages; the live page is skipped.
     */
    fun refreshDialogDataForDelete(data: ContentSortByTopicEventEntity){
        fragments.forEach {
            if(it is SendPostFragment){
                it.refreshDialogDataForDelete(data)
            }else if(it is ExamineParentFragment){
                it.refreshDialogDataForDelete(data)
            }
        }
    }

    /**
     * Same fan-out for a deleted list item: the post and review pages only.
     */
    fun refreshDataForDelete(data: MineListDataEntity){
        fragments.forEach {
            if(it is SendPostFragment){
                it.refreshDataForDelete(data)
            }else if(it is ExamineParentFragment){
                it.refreshDataForDelete(data)
            }
        }
    }

    /**
     * Lets the host refresh both pages' dialogs without switching tabs, the same work the page
     * listener does on every change.
     */
    fun refreshTeamAndPlatformAccountDialog(){
        fragments.forEach {
            if(it is SendPostFragment){
                it.refreshTeamAndPlatformAccountDialog()
            }else if(it is ExamineParentFragment){
                it.refreshTeamAndPlatformAccountDialog()
            }
        }
    }

    /**
     * Requires the view to exist; ViewPager clamps out-of-range values, so num 5 with three pages
     * selects index 2.
     */
    fun showCurrFragment(num:Int) {
        requireView().findViewById<ViewPager>(R.id.viewPager).currentItem=num
    }

    /**
     * Assumes the review page is enabled; with two pages fragments[1] is LiveListFragment and the
     * cast throws ClassCastException.
     */
    fun goneExamineTabLayout(){
        (fragments[1] as ExamineParentFragment).goneExamineTabLayout()
    }

}
