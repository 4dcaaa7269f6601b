/*
 * Runs the picture-square picker. The presenter pages square images into picList and tracks
 * choices in the main adapter's selectMap. It mirrors that map into a horizontal strip of checked
 * pictures and, on confirm, merges the choice with the incoming activity.select list. The grid and
 * the strip both route taps to check, so either one toggles the same entry. Local pictures in
 * activity.select count toward MAX_SELECT but cannot be changed here.
 */
package cn.com.peldarel.release.pic

import android.content.Intent
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.peldarel.R
import cn.com.peldarel.api.PeldarelService
import cn.com.peldarel.api.PicSquareInfo
import cn.com.peldarel.api.PicSquareListEntity
import cn.com.peldarel.api.PicSquareListParameter
import cn.com.peldarel.constant.PIC_SQUARE_SELECT
import cn.tortaren.www.frame.api.sendRequest
import cn.tortaren.www.frame.ui.adapter.BaseRecyclerViewAdapter
import cn.tortaren.www.frame.ui.contract.BaseContract
import cn.tortaren.www.frame.util.showToast
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * 图片广场：浏览、按标签搜索、选择图片
 */
class PictureListContract {

    interface PictureListView : BaseContract.BaseView {
        /**
         * The presenter reads select, isHomeEnter and getRetrofit from this activity.
         */
        val mActivity: PictureListActivity
        val mBackIV: AppCompatImageView
        val mSearchIV: AppCompatImageView
        val mTopTitleTV: AppCompatTextView
        val mContentET: AppCompatEditText
        val mSearchTV: AppCompatTextView
        val mSmartRefreshLayout: SmartRefreshLayout
        val mEmptyIV: AppCompatImageView
        val mRecyclerView: RecyclerView
        val mCheckedRecyclerView: RecyclerView
        val mPicSelectNumTV: AppCompatTextView
        val mDefineTV: AppCompatTextView
    }

    /**
     * 广场的图片以网址为 path、图片id 为 id、标签为 parentFolderName 的 LocalMedia 与本地图片一同返回
     */
    class PictureListPresenter(val v: PictureListView) : BaseContract.BasePresenter<PictureListView>(v) {

        /**
         * The same list instance backs mAdapter. It is cleared on refresh and appended to on
         * load-more.
         */
        private val picList = arrayListOf<PicSquareInfo>()
        /**
         * Rebuilt from selectMap by setSelectedNum; it backs the strip's adapter.
         */
        private val checkedList = arrayListOf<PicSquareInfo>()

        /** 见过的图片的标签：图片id -> 标签 */
        private val tagsMap = hashMapOf<String, String>()
        /**
         * Null until onCreateView, and check and setSelectedNum return early while it is null.
         */
        var mAdapter: PictureListAdapter? = null
        /**
         * Next page to request. It is reset to 1 on refresh and incremented only after a
         * successful page, so after pages 1 and 2 it holds 3.
         */
        private var pageNo = 1
        /**
         * Set only by search, and kept for later refreshes and load-more calls.
         */
        private var keyword = ""

        override fun onCreateView() {
            listOf(v.mBackIV, v.mSearchIV, v.mSearchTV, v.mDefineTV).forEach { it.setOnClickListener(this) }
            // The title depends on whether the screen was opened from home.
            v.mTopTitleTV.text = v.mActivity.getString(if (v.mActivity.isHomeEnter) R.string.pic_square_title else R.string.pic_square_choose)

            // 传入的选择中已有的广场图片
            v.mActivity.select.filter { PictureMimeType.isHasHttp(it.path) }.forEach {
                // Preselected square pictures are recognised by an http path. Their tag is kept so
                // that confirming can carry it back.
                tagsMap[it.id.toString()] = it.parentFolderName ?: ""
            }
            mAdapter = PictureListAdapter(picList).apply {
                // Seeds the selection with the same http items, keyed by their id as a string,
                // with path as the url.
                setSelectDataList(HashMap(v.mActivity.select.filter { PictureMimeType.isHasHttp(it.path) }
                    .associate { it.id.toString() to it.path }))
                setOnItemClickListener(object : BaseRecyclerViewAdapter.ItemClickListener {
                    override fun onClick(holder: BaseRecyclerViewAdapter.BaseViewHolder, position: Int) =
                        check(picList[position])
                })
            }
            // Three columns.
            v.mRecyclerView.layoutManager = GridLayoutManager(v.mActivity, 3)
            v.mRecyclerView.adapter = mAdapter
            v.mCheckedRecyclerView.layoutManager = LinearLayoutManager(v.mActivity, LinearLayoutManager.HORIZONTAL, false)
            // This adapter's selectMap is never filled, so strip thumbnails show no order label.
            v.mCheckedRecyclerView.adapter = PictureListAdapter(checkedList).apply {
                setOnItemClickListener(object : BaseRecyclerViewAdapter.ItemClickListener {
                    // Every strip item is in selectMap, so tapping one deselects it.
                    override fun onClick(holder: BaseRecyclerViewAdapter.BaseViewHolder, position: Int) =
                        check(checkedList[position])
                })
            }
            v.mSmartRefreshLayout.setOnRefreshListener { getPicList(true) }
            v.mSmartRefreshLayout.setOnLoadMoreListener { getPicList(false) }
            getPicList(true)
            setSelectedNum()
        }

        /** 本地图片的张数 */
        private fun localCount() = v.mActivity.select.count { !PictureMimeType.isHasHttp(it.path) }

        /**
         * 选中或取消一张图片，连同本地图片最多 9 张
         */
        private fun check(info: PicSquareInfo) {
            // Taps before onCreateView are ignored.
            val adapter = mAdapter ?: return
            // Deselecting is always allowed, even at the limit.
            if (adapter.selectMap.containsKey(info.id)) {
                adapter.selectMap.remove(info.id)
            } else if (localCount() + adapter.selectMap.size >= MAX_SELECT) {
                v.mActivity.showToast(v.mActivity.getString(R.string.pic_square_max, MAX_SELECT))
                return
            } else {
                adapter.selectMap[info.id] = info.url
            }
            // The whole grid is redrawn, because removing one pick changes the numbers of later
            // ones.
            adapter.notifyDataSetChanged()
            setSelectedNum()
        }

        /**
         * 显示已选张数与已选的图片
         */
        fun setSelectedNum() {
            val selectMap = mAdapter?.selectMap ?: return
            // For example, 2 local and 3 square pictures show 5 of 9.
            v.mPicSelectNumTV.text = v.mActivity.getString(R.string.pic_square_selected, localCount() + selectMap.size, MAX_SELECT)
            // Confirm needs at least one square pick; local pictures alone do not enable it.
            v.mDefineTV.isEnabled = selectMap.isNotEmpty()
            checkedList.clear()
            // Rebuilt in selection order with only the id and url.
            selectMap.forEach { (id, url) -> checkedList.add(PicSquareInfo(id, url)) }
            v.mCheckedRecyclerView.visibility = if (checkedList.isEmpty()) View.GONE else View.VISIBLE
            v.mCheckedRecyclerView.adapter?.notifyDataSetChanged()
        }

        /**
         * 第一页或下一页
         */
        fun getPicList(isRefresh: Boolean) {
            // On a failed request pageNo stays where it was, so retrying asks for the same page.
            if (isRefresh) pageNo = 1
            v.mActivity.sendRequest(false, {
                // A failed PicSquareListEntity shows its msg; responses of any other type are
                // ignored.
                if (it is PicSquareListEntity && it.succ) {
                    if (isRefresh) picList.clear()
                    picList.addAll(it.data)
                    // Collects each loaded picture's tags for use when confirming.
                    it.data.forEach { info -> tagsMap[info.id] = info.tags }
                    pageNo++
                    v.mSmartRefreshLayout.setEnableLoadMore(it.data.size == PAGE_SIZE)
                    v.mEmptyIV.visibility = if (picList.isEmpty()) View.VISIBLE else View.GONE
                    mAdapter?.notifyDataSetChanged()
                } else if (it is PicSquareListEntity) {
                    v.mActivity.showToast(it.msg)
                }
            }, {
                v.mActivity.showToast(v.mActivity.getString(R.string.pic_square_load_failure))
            }, {
                // Both indicators are stopped, covering whichever gesture started the request.
                v.mSmartRefreshLayout.finishRefresh()
                v.mSmartRefreshLayout.finishLoadMore()
            }, v.mActivity.getRetrofit().create(PeldarelService::class.java)
                .getPicSquareList(PicSquareListParameter(pageNo, PAGE_SIZE, keyword)))
        }

        override fun onClick(v: View) {
            val activity = this.v.mActivity
            when (v) {
                this.v.mBackIV -> activity.onBackPressed()
                // 搜索框代替标题
                this.v.mSearchIV -> {
                    this.v.mTopTitleTV.visibility = View.GONE
                    this.v.mContentET.visibility = View.VISIBLE
                    this.v.mSearchTV.visibility = View.VISIBLE
                }
                this.v.mSearchTV -> {
                    // The keyword is trimmed, then the list reloads from the first page, and the
                    // search field stays visible.
                    keyword = this.v.mContentET.text.toString().trim()
                    getPicList(true)
                }
                this.v.mDefineTV -> {
                    val selectMap = mAdapter?.selectMap ?: return
                    // 本地图片与仍选中的广场图片照旧，新选的广场图片接在后面
                    val result = ArrayList(activity.select.filter {
                        !PictureMimeType.isHasHttp(it.path) || selectMap.containsKey(it.id.toString())
                    })
                    val kept = result.map { it.id.toString() }
                    // Square pictures that were not in the incoming list are appended in selection
                    // order.
                    selectMap.filterKeys { it !in kept }.forEach { (id, url) ->
                        result.add(LocalMedia().apply {
                            // An id that is not numeric becomes 0.
                            this.id = id.toLongOrNull() ?: 0
                            path = url
                            realPath = url
                            // Every new square picture is marked JPEG, whatever its real format.
                            mimeType = PictureMimeType.MIME_TYPE_JPEG
                            // Empty when the picture's tags were never loaded.
                            parentFolderName = tagsMap[id] ?: ""
                        })
                    }
                    // Returns the merged list under "select" with result code PIC_SQUARE_SELECT.
                    activity.setResult(PIC_SQUARE_SELECT, Intent().putExtra("select", result))
                    activity.onBackPressed()
                }
            }
        }

        companion object {
            /**
             * Counts local and square pictures together.
             */
            const val MAX_SELECT = 9
            /**
             * Page size sent in the request and compared with each page's length.
             */
            const val PAGE_SIZE = 20
        }
    }
}
