/*
 * Styles a pager title tab for the selected and deselected states and switches the fragment's
 * content to match. On selection the tab's name and arrow turn black and its underline shows. The
 * index and arrow view are recorded on the presenter, where other callbacks, such as the
 * sort-dialog dismiss action, can reset that arrow. Index 0 shows the moment layout and send
 * button and hides the file layout; any other index does the reverse. On deselection the name and
 * arrow turn grey and the underline is hidden.
 */
package cn.com.peldarel.index.fragment.moment

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat

import cn.com.peldarel.R
import cn.com.peldarel.index.fragment.moment.MomentFragmentContract.MomentFragmentPresenter
import cn.com.peldarel.widget.FloatingMagnetView

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class MomentTitleChangeListener(
    private val view: CommonPagerTitleView,
    private val presenter: MomentFragmentPresenter
) : CommonPagerTitleView.OnPagerTitleChangeListener {
    override fun onSelected(index: Int, totalCount: Int) {
        view.findViewById<AppCompatTextView>(R.id.nameView)
            .setTextColor(Color.BLACK)
        view.findViewById<AppCompatImageView>(R.id.arrowView)
            .imageTintList = ColorStateList.valueOf(Color.BLACK)
        view.findViewById<View>(R.id.line01)
            .visibility = View.VISIBLE
        // Overwritten on each selection, so the presenter always holds the latest selected tab and
        // its arrow.
        presenter.selectIndicator = index
        presenter.indicatorArrowView = view.findViewById<AppCompatImageView>(R.id.arrowView)
        // Only index 0 is treated as the moment tab; for example, index 1 and index 2 both show
        // the file layout.
        if (index == 0) {
            // The non-null assertion throws if the fragment has no view yet, or no longer has one,
            // when a tab is selected.
            presenter.v.mFragment.view!!
                .findViewById<LinearLayoutCompat>(R.id.momentLayout)
                .visibility = View.VISIBLE
            presenter.v.mFragment.view!!
                .findViewById<LinearLayoutCompat>(R.id.fileLayout)
                .visibility = View.GONE
            presenter.v.mFragment.view!!
                .findViewById<FloatingMagnetView>(R.id.sendView)
                .visibility = View.VISIBLE
        } else {
            presenter.v.mFragment.view!!
                .findViewById<LinearLayoutCompat>(R.id.momentLayout)
                .visibility = View.GONE
            presenter.v.mFragment.view!!
                .findViewById<FloatingMagnetView>(R.id.sendView)
                .visibility = View.GONE
            presenter.v.mFragment.view!!
                .findViewById<LinearLayoutCompat>(R.id.fileLayout)
                .visibility = View.VISIBLE
        }
    }

    /**
     * The grey here matches the grey arrow tint, so a deselected tab's name and arrow look alike.
     */
    override fun onDeselected(index: Int, totalCount: Int) {
        view.findViewById<AppCompatTextView>(R.id.nameView)
            .setTextColor(Color.parseColor("#999999"))
        view.findViewById<View>(R.id.line01)
            .visibility = View.GONE
        view.findViewById<AppCompatImageView>(R.id.arrowView)
            .imageTintList = ColorStateList.valueOf(Color.parseColor("#999999"))
    }

    /**
     * The scroll-progress callbacks are left empty, so styling changes only when selection
     * changes, not during swipes.
     */
    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
    }

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
    }
}
