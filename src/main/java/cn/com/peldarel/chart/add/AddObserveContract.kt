/*
 * Wires the add-observe search. The presenter sets up the result list and hooks both the search
 * button and the keyboard search action to search(). search() sends the trimmed keyword to
 * searchObserveOauth and, on success, replaces the list adapter with a new AddObserveAdapter given
 * the same keyword, showing the empty hint when there are no results. Every widget is looked up
 * through mActivity, so the view must be an AddObserveActivity.
 */
package cn.com.peldarel.chart.add

import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.peldarel.R
import cn.com.peldarel.api.OauthUserListEntity
import cn.com.peldarel.api.PeldarelService
import cn.com.peldarel.api.SearchObserveOauthParameter
import cn.com.peldarel.chart.adapter.AddObserveAdapter
import cn.tortaren.www.frame.api.sendRequest
import cn.tortaren.www.frame.ui.contract.BaseContract
import cn.tortaren.www.frame.util.showToast

/**
 * 添加观测社交号：搜索框、搜索结果和无结果提示
 */
class AddObserveContract {

    interface AddObserveView : BaseContract.BaseView {
        val mActivity: AddObserveActivity
    }

    class AddObservePresenter(val v: AddObserveView) : BaseContract.BasePresenter<AddObserveView>(v) {

        override fun onCreateView() {
            v.mActivity.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(v.mActivity)
            v.mActivity.findViewById<AppCompatTextView>(R.id.searchView).setOnClickListener(this)
            // 键盘上的搜索键同点"搜索"
            v.mActivity.findViewById<AppCompatEditText>(R.id.searchET).setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) search()
                // Returning true only for the search action consumes that event; other editor
                // actions are left to default handling.
                actionId == EditorInfo.IME_ACTION_SEARCH
            }
        }

        override fun onClick(view: View?) {
            when (view?.id) {
                R.id.searchView -> search()
            }
        }

        /**
         * 搜索框为空时只提示；结果列表按所搜文字高亮，没有结果时显示提示
         */
        fun search() {
            // The text is trimmed, so input of only spaces counts as empty and sends no request.
            val keyword = v.mActivity.findViewById<AppCompatEditText>(R.id.searchET).text.toString().trim()
            if (keyword.isEmpty()) {
                showToast(v.mActivity, v.mActivity.getString(R.string.observe_search_hint))
                return
            }
            sendRequest(v.mActivity, false, {
                if (it is OauthUserListEntity) {
                    // Both succ and code 200 are required; any other response shows the server's
                    // msg and leaves the previous results on screen.
                    if (it.succ && it.code == 200) {
                        v.mActivity.findViewById<RecyclerView>(R.id.recyclerView).adapter =
                            AddObserveAdapter(it.data, keyword, v.mActivity)
                        v.mActivity.findViewById<AppCompatTextView>(R.id.emptyView).visibility =
                            if (it.data.isEmpty()) View.VISIBLE else View.GONE
                    } else {
                        showToast(v.mActivity, it.msg)
                    }
                }
            }, {
                // A failed request only shows a toast; the list and the empty hint stay as they
                // were.
                showToast(v.mActivity, v.mActivity.getString(R.string.request_failure))
            }, {},
                v.getRequestInstance().create(PeldarelService::class.java)
                    .searchObserveOauth(SearchObserveOauthParameter(keyword))
            )
        }
    }
}
