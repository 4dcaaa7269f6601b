/*
 * Backs a ViewPager with the fragments list of the IndexActivity that is passed in. Count and
 * items are read from that list on every call, so the pages follow its current contents. Only the
 * visible fragment is moved to resumed.
 */
package cn.com.peldarel.index

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter

class FragmentsPagerAdapter(private val activity: IndexActivity, fm: FragmentManager) :
    FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment = activity.fragments[position]

    override fun getCount(): Int = activity.fragments.size

    /**
     * Returning POSITION_NONE for every object makes the pager treat each page as removed on
     * notifyDataSetChanged, so it rebuilds all pages from the list.
     */
    override fun getItemPosition(`object`: Any) = PagerAdapter.POSITION_NONE
}
