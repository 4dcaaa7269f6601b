/*
 * Defines the view and presenter pair for the group-switching screen. When the view is created,
 * the presenter requests the user's groups and merges managed groups, then joined ones, into one
 * list. It binds that list to the screen's RecyclerView with an inline adapter. Tapping a row
 * stores the group id in intoMomentId and the role in PeldarelApplication.groupRole, posts
 * "changeGroup" on the default EventBus, and leaves the screen. The row binding and the click
 * handler share managesSize, the count of managed groups, to tell the two kinds of row apart.
 */
package cn.com.peldarel.index.fragment.moment.change

import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.peldarel.PeldarelApplication
import cn.com.peldarel.R
import cn.com.peldarel.api.GroupInfo
import cn.com.peldarel.api.GroupListEntity
import cn.com.peldarel.api.PeldarelService
import cn.com.peldarel.constant.intoMomentId
import cn.tortaren.www.frame.api.sendRequest
import cn.tortaren.www.frame.ui.adapter.BaseRecyclerViewAdapter
import cn.tortaren.www.frame.ui.contract.BaseContract
import cn.tortaren.www.frame.util.dp2px

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.trello.rxlifecycle4.components.support.RxAppCompatActivity

import org.greenrobot.eventbus.EventBus

class ChangeMomentActivityContract {

    interface ChangeMomentActivityView : BaseContract.BaseView {
        val mActivity: ChangeMomentActivity
    }

    class ChangeMomentActivityPresenter(val v: ChangeMomentActivityView) :
        BaseContract.BasePresenter<ChangeMomentActivityView>(v) {

        override fun onCreateView() {
            getGroupList()
            // The layout manager is set right after the request is started; the adapter is
            // attached only in the success callback.
            v.mActivity.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(
                v.mActivity
            )
        }

        private fun getGroupList() {
            sendRequest(v.mActivity as RxAppCompatActivity, false, {
                // Any response other than a successful GroupListEntity with code 200 is ignored,
                // and the list is left without an adapter.
                if (it is GroupListEntity && it.succ && it.code == 200) {
                    val list: ArrayList<GroupInfo> = arrayListOf()
                    // Managed groups are added first, so indices below managesSize are managed.
                    // For example, 2 managed and 3 joined groups give 5 rows, with rows 0 and 1
                    // managed.
                    var managesSize = 0
                    (it.data["manages"] as ArrayList<GroupInfo>?)?.let {
                        list += it
                        managesSize = it.size
                    }
                    (it.data["joins"] as ArrayList<GroupInfo>?)?.let { list += it }
                    val myGroupAdapter = object :
                        BaseRecyclerViewAdapter(list) {
                        override fun getLayoutResource(): Int =
                            R.layout.adapter_change_moment

                        override fun doThings(holder: BaseViewHolder, position: Int) {
                            Glide.with(v.mActivity).load(list[position].logoUrl).centerCrop()
                                .error(R.mipmap.icon_default_video)
                                .placeholder(R.mipmap.icon_default_video)
                                .transform(RoundedCorners(v.mActivity.dp2px(5f))).into(
                                    holder.itemView.findViewById<AppCompatImageView>(
                                        R.id.faceView
                                    )
                                )
                            holder.itemView.findViewById<AppCompatTextView>(R.id.nameView).text =
                                list[position].title
                            // The role label shows only on managed rows.
                            if (position < managesSize) {
                                holder.itemView.findViewById<AppCompatTextView>(R.id.roleView).visibility =
                                    View.VISIBLE
                            } else {
                                holder.itemView.findViewById<AppCompatTextView>(R.id.roleView).visibility =
                                    View.GONE
                            }
                        }
                    }
                    myGroupAdapter.setOnItemClickListener(object : BaseRecyclerViewAdapter.ItemClickListener {
                        override fun onClick(holder: BaseRecyclerViewAdapter.BaseViewHolder, position: Int) {
                            intoMomentId = list[position].id
                            if (position < managesSize) {
                                PeldarelApplication.groupRole = "manages"
                            } else {
                                PeldarelApplication.groupRole = "joins"
                            }
                            // Listeners of the "changeGroup" string event are told of the switch
                            // before the screen closes.
                            EventBus.getDefault().post("changeGroup")
                            v.mActivity.onBackPressed()
                        }
                    })
                    v.mActivity.findViewById<RecyclerView>(R.id.recyclerView).adapter = myGroupAdapter
                }
            }, {}, {}, v.getRequestInstance().create(PeldarelService::class.java).queryMyGroups())
        }

        override fun onClick(v: View?) {}
    }
}
