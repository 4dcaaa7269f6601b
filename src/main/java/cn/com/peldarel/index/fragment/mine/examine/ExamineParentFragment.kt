/*
 * Hosts the review pages in a ViewPager. There is always an ExamineFragment page, and a
 * ReviewListFragment second page only when the user's team permissions contain "audit:release";
 * one of two tab bars is shown to match. onViewCreated rebuilds the page list from children the
 * child fragment manager already holds, or from new instances. It then wires the tab buttons,
 * which switch pages or set the first page's audit-status filter. The public methods forward each
 * call, by type, to every page in the list, so callers don't need to know which pages exist.
 */
package cn.com.peldarel.index.fragment.mine.examine

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
import cn.com.peldarel.review.fragment.ReviewListFragment
import cn.tortaren.www.frame.ui.BaseFragment
import retrofit2.Retrofit

/**
 * The parent activity is IndexActivity, whose workplaceTeamPosition picks the team name shown in
 * the header.
 */
class ExamineParentFragment : BaseFragment<ExamineParentFragmentContract.ExamineParentFragmentPresenter, ExamineParentFragmentContract.ExamineParentFragmentView, IndexActivity>(), ExamineParentFragmentContract.ExamineParentFragmentView  {

    /**
     * List order is pager order: index 0 is always an ExamineFragment, and index 1 holds a
     * ReviewListFragment only when the permission is present.
     */
    val fragments = ArrayList<Fragment>()

    private var isOnViewCreated = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_examine_parent, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isOnViewCreated = true
        // The fragments list lives on the fragment, not the view, so it outlives a destroyed view.
        // Both the pager and the list are emptied before rebuilding, so a recreated view does not
        // get duplicate pages.
        // Pages the child manager restored (after the home pager re-adds the mine tab) are the
        // ones the pager shows, so they are reused.
        requireView().findViewById<ViewPager>(R.id.viewPager).removeAllViewsInLayout()
        fragments.clear()
        // A null permission list counts as no permission, which gives the single-page layout.
        if(PeldarelApplication.userInfoEntity.teamPerms?.contains("audit:release") == true){
            requireView().findViewById<LinearLayoutCompat>(R.id.examineTabLayout).visibility = View.VISIBLE
            requireView().findViewById<LinearLayoutCompat>(R.id.editorExamineTabLayout).visibility = View.GONE
            // A new page is created through its no-argument constructor and given an empty
            // arguments Bundle.
            fragments.add(childFragmentManager.fragments.firstOrNull { it is ExamineFragment } ?: ExamineFragment::class.java.newInstance().apply {
                arguments = Bundle()
            })
            fragments.add(childFragmentManager.fragments.firstOrNull { it is ReviewListFragment } ?: ReviewListFragment::class.java.newInstance().apply {
                arguments = Bundle()
            })
        } else {
            fragments.add(childFragmentManager.fragments.firstOrNull { it is ExamineFragment } ?: ExamineFragment::class.java.newInstance().apply {
                arguments = Bundle()
            })
            requireView().findViewById<LinearLayoutCompat>(R.id.editorExamineTabLayout).visibility = View.VISIBLE
            requireView().findViewById<LinearLayoutCompat>(R.id.examineTabLayout).visibility = View.GONE
        }

        // A team workplace is one whose id is neither empty nor "false". Only then is the team
        // name shown, and it falls back to empty text when the team data is null.
        if(workplaceId != "false" && workplaceId.isNotEmpty()) {
            requireView().findViewById<AppCompatTextView>(R.id.workplaceTeamNameView).visibility = View.VISIBLE
            requireView().findViewById<AppCompatTextView>(R.id.workplaceTeamNameView).text = PeldarelApplication.mTeamWithSocialAccountEntity?.data?.get(parentActivity.workplaceTeamPosition)?.name ?: ""
        } else {
            requireView().findViewById<AppCompatTextView>(R.id.workplaceTeamNameView).visibility = View.GONE
        }


        // Keeps every page (at most two) attached, so switching tabs never destroys a page's
        // state. Set before the adapter, so the pager does not add the restored pages again
        // before its saved state hands them back.
        requireView().findViewById<ViewPager>(R.id.viewPager).offscreenPageLimit = fragments.size
        // With this behavior only the current page reaches the resumed state; the other attached
        // page stays started.
        requireView().findViewById<ViewPager>(R.id.viewPager).adapter = object : FragmentStatePagerAdapter(childFragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getItem(position: Int): Fragment {
                return fragments[position]
            }

            override fun getCount(): Int {
                return fragments.size
            }

            // POSITION_NONE makes the pager treat every page as changed whenever the adapter is
            // notified, so pages are fetched again from getItem.
            override fun getItemPosition(`object`: Any): Int {
                return POSITION_NONE
            }
        }
        requireView().findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {

            }

            // This callback fires many times during a swipe, so every page's picker refresh runs
            // on each scroll step, not once per page change.
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                refreshTeamAndPlatformAccountDialog()
            }

            // Swipes restyle the two page buttons the same way the click handlers below do, so
            // tapping and swiping leave the same look.
            override fun onPageSelected(position: Int) {
                when(position) {
                    0 -> {
                        requireView().findViewById<AppCompatTextView>(R.id.submitExamineView).setBackgroundResource(R.drawable.bg_corner_blue)
                        requireView().findViewById<AppCompatTextView>(R.id.submitExamineView).setTextColor(Color.WHITE)
                        requireView().findViewById<AppCompatTextView>(R.id.holdExamineView).setBackgroundResource(R.drawable.bg_corner_white_shadow)
                        requireView().findViewById<AppCompatTextView>(R.id.holdExamineView).setTextColor(Color.parseColor("#666666"))
                    }
                    1 -> {
                        requireView().findViewById<AppCompatTextView>(R.id.holdExamineView).setBackgroundResource(R.drawable.bg_corner_blue)
                        requireView().findViewById<AppCompatTextView>(R.id.holdExamineView).setTextColor(Color.WHITE)
                        requireView().findViewById<AppCompatTextView>(R.id.submitExamineView).setBackgroundResource(R.drawable.bg_corner_white_shadow)
                        requireView().findViewById<AppCompatTextView>(R.id.submitExamineView).setTextColor(Color.parseColor("#666666"))
                    }

                }
            }

        })
        // Setting currentItem also triggers onPageSelected when the page actually changes, which
        // applies the same styling a second time.
        requireView().findViewById<AppCompatTextView>(R.id.submitExamineView).setOnClickListener {
            requireView().findViewById<AppCompatTextView>(R.id.submitExamineView).setBackgroundResource(R.drawable.bg_corner_blue)
            requireView().findViewById<AppCompatTextView>(R.id.submitExamineView).setTextColor(Color.WHITE)
            requireView().findViewById<AppCompatTextView>(R.id.holdExamineView).setBackgroundResource(R.drawable.bg_corner_white_shadow)
            requireView().findViewById<AppCompatTextView>(R.id.holdExamineView).setTextColor(Color.parseColor("#666666"))
            requireView().findViewById<ViewPager>(R.id.viewPager).currentItem = 0
        }
        requireView().findViewById<AppCompatTextView>(R.id.holdExamineView).setOnClickListener {
            requireView().findViewById<AppCompatTextView>(R.id.holdExamineView).setBackgroundResource(R.drawable.bg_corner_blue)
            requireView().findViewById<AppCompatTextView>(R.id.holdExamineView).setTextColor(Color.WHITE)
            requireView().findViewById<AppCompatTextView>(R.id.submitExamineView).setBackgroundResource(R.drawable.bg_corner_white_shadow)
            requireView().findViewById<AppCompatTextView>(R.id.submitExamineView).setTextColor(Color.parseColor("#666666"))
            requireView().findViewById<ViewPager>(R.id.viewPager).currentItem = 1
        }
        // The waiting and refused tabs set the first page's audit-status filter (0 or 1) and
        // reload it. The cast holds because index 0 is always an ExamineFragment.
        requireView().findViewById<AppCompatTextView>(R.id.examineWaitingView).setOnClickListener {
            requireView().findViewById<AppCompatTextView>(R.id.examineWaitingView).setBackgroundResource(R.drawable.bg_corner_blue)
            requireView().findViewById<AppCompatTextView>(R.id.examineWaitingView).setTextColor(Color.WHITE)
            requireView().findViewById<AppCompatTextView>(R.id.examineRefuseView).setBackgroundResource(R.drawable.bg_corner_white_shadow)
            requireView().findViewById<AppCompatTextView>(R.id.examineRefuseView).setTextColor(Color.parseColor("#666666"))
            (fragments[0] as ExamineFragment).setPushContentAuditStatus(0)
            (fragments[0] as ExamineFragment).refreshData()
        }
        requireView().findViewById<AppCompatTextView>(R.id.examineRefuseView).setOnClickListener {
            requireView().findViewById<AppCompatTextView>(R.id.examineRefuseView).setBackgroundResource(R.drawable.bg_corner_blue)
            requireView().findViewById<AppCompatTextView>(R.id.examineRefuseView).setTextColor(Color.WHITE)
            requireView().findViewById<AppCompatTextView>(R.id.examineWaitingView).setBackgroundResource(R.drawable.bg_corner_white_shadow)
            requireView().findViewById<AppCompatTextView>(R.id.examineWaitingView).setTextColor(Color.parseColor("#666666"))
            (fragments[0] as ExamineFragment).setPushContentAuditStatus(1)
            (fragments[0] as ExamineFragment).refreshData()
        }
    }

    /**
     * Both page types reload.
     */
    fun refreshData() {
        fragments.forEach {
            when (it) {
                is ReviewListFragment -> {
                    it.refreshData()
                }
                is ExamineFragment -> {
                    it.refreshData()
                }
            }
        }
    }

    /**
     * Only the ExamineFragment page handles deleted items; a ReviewListFragment page is left
     * alone.
     */
    fun refreshDataForDelete(data: MineListDataEntity) {
        fragments.forEach {
            if(it is ExamineFragment) {
                it.refreshDataForDelete(data)
            }
        }
    }

    /**
     * As with refreshDataForDelete, only the ExamineFragment page receives this.
     */
    fun refreshDialogDataForDelete(data: ContentSortByTopicEventEntity) {
        fragments.forEach {
            if(it is ExamineFragment) {
                it.refreshDialogDataForDelete(data)
            }
        }
    }

    /**
     * Every page hides its detail dialog, whichever pages are present.
     */
    fun hideDetailDialog() {
        fragments.forEach {
            when(it) {
                is ExamineFragment -> {
                    it.hideDetailDialog()
                }
                is ReviewListFragment -> {
                    it.hideDetailDialog()
                }
            }
        }
    }

    /**
     * Also called from the pager's scroll callback.
     */
    fun refreshTeamAndPlatformAccountDialog() {
        fragments.forEach {
            when (it) {
                is ExamineFragment -> {
                    it.refreshTeamAndPlatformAccountDialog()
                }
                is ReviewListFragment -> {
                    it.refreshTeamAndPlatformAccountDialog()
                }
            }
        }
    }

    fun showDetailDialog() {
        fragments.forEach {
            when(it) {
                is ExamineFragment -> {
                    it.showDetailDialog()
                }
                is ReviewListFragment -> {
                    it.showDetailDialog()
                }
            }
        }
    }

    /**
     * Uses the Retrofit instance supplied by the base class.
     */
    override fun getRequestInstance(): Retrofit {
        return getRetrofit()
    }

    /**
     * Each call creates a new presenter bound to this fragment as its view.
     */
    override fun getPresenterInstance(): ExamineParentFragmentContract.ExamineParentFragmentPresenter {
        return ExamineParentFragmentContract.ExamineParentFragmentPresenter(this)
    }

    /**
     * The tab bar stays hidden only until the next onViewCreated, which shows it again when the
     * permission is present.
     */
    fun goneExamineTabLayout() {
        requireView().findViewById<LinearLayoutCompat>(R.id.examineTabLayout).visibility = View.GONE
    }
}
