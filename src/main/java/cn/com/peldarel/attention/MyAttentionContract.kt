/*
 * Presenter-driven list of followed albums: onCreateView installs the adapter and refresh hooks,
 * then loads page one. getAttentionList pages by offset, using albumList.size as the next start,
 * and the adapter is built over that same list. Tapping an album opens its detail screen, and the
 * delete listener confirms before cancelAttention drops the album locally and bumps a counter
 * readable through getDeleteAttentionNum.
 */
package cn.com.peldarel.attention

import android.content.Intent
import android.view.View
import cn.com.peldarel.R
import cn.com.peldarel.album.AlbumDetailActivity
import cn.com.peldarel.api.AlbumEntry
import cn.com.peldarel.api.AlbumListEntry
import cn.com.peldarel.api.AlbumParameter
import cn.com.peldarel.api.EmptyEntity
import cn.com.peldarel.api.MyAttentionParameter
import cn.com.peldarel.api.PeldarelService
import cn.com.peldarel.attention.adapter.MyAttentionAdapter
import cn.com.peldarel.player.fragment.other.dialog.DeleteItemDialog
import cn.tortaren.www.frame.api.sendRequest
import cn.tortaren.www.frame.ui.contract.BaseContract
import cn.tortaren.www.frame.util.showToast
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.scwang.smart.refresh.layout.api.RefreshLayout
import java.util.LinkedList

/**
 * 我的关注：关注的专辑（每页 10 条），点击进入专辑详情，长按取消关注
 */
class MyAttentionContract {

    /**
     * The presenter reads everything it needs from these members; mActivity also serves as the
     * request and navigation context.
     */
    interface MyAttentionView : BaseContract.BaseView {
        val mActivity: MyAttentionActivity
        val mRefreshLayout: RefreshLayout
        val mAdapterList: LinkedList<DelegateAdapter.Adapter<*>>
        val mAdapter: DelegateAdapter
    }

    class MyAttentionPersenter(val v: MyAttentionView) : BaseContract.BasePresenter<MyAttentionView>(v) {

        /**
         * Loaded albums in display order; cleared only when a request starts at offset 0.
         */
        private val albumList = arrayListOf<AlbumEntry>()

        /**
         * 在本页取消关注的专辑数
         */
        private var deleteAttentionNum = 0

        /**
         * A getter, so each use builds a fresh service from the view's Retrofit instance.
         */
        private val service get() = v.getRequestInstance().create(PeldarelService::class.java)

        /**
         * Created on first use in onCreateView; both listeners index into the list the adapter
         * hands back.
         */
        private val adapter by lazy {
            MyAttentionAdapter(albumList, LinearLayoutHelper()).apply {
                setOnAlbumDetailListener(object : MyAttentionAdapter.AlbumDetailClickListener {
                    override fun onAlbumDetailClick(position: Int, mData: MutableList<AlbumEntry>) {
                        // Passes the album as the "data" extra and marks it as already followed
                        // with "1".
                        v.mActivity.startActivity(Intent(v.mActivity, AlbumDetailActivity::class.java)
                            .putExtra("data", mData[position]).putExtra("isAttentioned", "1"))
                    }
                })
                setOnDeleteAlbumListener(object : MyAttentionAdapter.DeleteAlbumListener {
                    override fun onDeleteAlbumClick(position: Int, mData: MutableList<AlbumEntry>) {
                        // The cancel request is made only from the dialog's lambda, not on the
                        // click itself.
                        DeleteItemDialog(v.mActivity) { cancelAttention(mData[position]) }.apply {
                            setContentShow(v.mActivity.getString(R.string.podcast_cancel_attention_tip))
                        }.show()
                    }
                })
            }
        }

        override fun onCreateView() {
            v.mAdapterList.add(adapter)
            v.mAdapter.setAdapters(v.mAdapterList)
            v.mRefreshLayout.setOnRefreshListener { updateUI() }
            // Load-more uses the current item count as offset: with 20 albums loaded it asks for
            // items from 20.
            v.mRefreshLayout.setOnLoadMoreListener { getAttentionList(albumList.size) }
            updateUI()
        }

        override fun onClick(view: View?) {
        }

        fun getDeleteAttentionNum(): Int = deleteAttentionNum

        /**
         * 重新加载第一页
         */
        fun updateUI() = getAttentionList(0)

        private fun getAttentionList(startItem: Int) {
            sendRequest(v.mActivity, false, {
                if (it is AlbumListEntry && it.succ) {
                    // Offset 0 means a refresh, so old items are cleared before the new page is
                    // appended.
                    if (startItem == 0) albumList.clear()
                    albumList.addAll(it.data.list)
                    // A page shorter than 10 means the end was reached: 7 items turns load-more
                    // off, exactly 10 keeps it on.
                    v.mRefreshLayout.setNoMoreData(it.data.list.size < 10)
                    adapter.notifyDataSetChanged()
                }
            }, {
                showToast(v.mActivity, v.mActivity.getString(R.string.request_failure))
            }, {
                // Both indicators are stopped, since this call serves pull-to-refresh and
                // load-more alike.
                v.mRefreshLayout.finishRefresh()
                v.mRefreshLayout.finishLoadMore()
            }, service.getAttentionAlbumList(MyAttentionParameter(startItem, 10)))
        }

        private fun cancelAttention(album: AlbumEntry) {
            sendRequest(v.mActivity, false, {
                if (it is EmptyEntity) {
                    if (it.succ) {
                        // Counted and removed only when the server reports success; otherwise its
                        // message is shown and the list stays as it is.
                        deleteAttentionNum++
                        albumList.remove(album)
                        adapter.notifyDataSetChanged()
                    } else {
                        showToast(v.mActivity, it.msg)
                    }
                }
            }, {
                showToast(v.mActivity, v.mActivity.getString(R.string.podcast_cancel_attention_failure))
            }, {}, service.cancelAttentionAlbum(AlbumParameter(album.id)))
        }
    }
}
