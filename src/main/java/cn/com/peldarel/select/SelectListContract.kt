/*
 * Drives a selection screen that picks either a language fetched from the server or a time zone
 * stored in Realm. For languages, the presenter adds a SelectListAdapter to the view's
 * DelegateAdapter. For time zones, it sets a TimeZoneSelectListAdapter directly on the
 * RecyclerView. Row taps store the choice in languageName or chooseTimeZoneInfo and redraw the
 * list. Complete returns that choice, as an activity result for languages or an EventBus event for
 * time zones, and closes the screen.
 */
package cn.com.peldarel.select

import android.content.Intent
import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.peldarel.R
import cn.com.peldarel.api.PeldarelService
import cn.com.peldarel.api.LanguageEntry
import cn.com.peldarel.constant.SELECT_LAN_CODE
import cn.com.peldarel.realm.TimeZoneInfo
import cn.com.peldarel.realm.TimeZoneRealm
import cn.tortaren.www.frame.api.sendRequest
import cn.tortaren.www.frame.ui.adapter.BaseRecyclerViewAdapter
import cn.tortaren.www.frame.ui.adapter.BaseRecyclerViewVlayoutAdapter
import cn.tortaren.www.frame.ui.adapter.CriViewHolder
import cn.tortaren.www.frame.ui.contract.BaseContract
import cn.tortaren.www.frame.util.showToast

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.layout.LinearLayoutHelper

import io.realm.Realm
import io.realm.Sort

import java.util.LinkedList

import org.greenrobot.eventbus.EventBus

class SelectListContract {
    /**
     * Gives the presenter the widgets it uses, and getType picks the mode. getLan and
     * getTimeZoneStr give the value that is checked when the list first appears.
     */
    interface SelectListView : BaseContract.BaseView {
        fun getMSelectlistRV(): RecyclerView

        fun getMCancel(): androidx.appcompat.widget.AppCompatTextView

        fun getMComplete(): AppCompatTextView

        fun getMActivity(): SelectListActivity

        fun getType(): Int

        fun getLan(): String

        fun getTimeZoneStr(): String

        fun getMAdapterList(): LinkedList<DelegateAdapter.Adapter<*>>

        fun getMAdapter(): DelegateAdapter

    }

    class SelectListPresenter(val v: SelectListView) : BaseContract.BasePresenter<SelectListView>(v) {


        override fun onCreateView() {
            v.getMCancel().setOnClickListener(this)
            v.getMComplete().setOnClickListener(this)

            // Type 0 picks a language, any other type picks a time zone
            if (v.getType() == 0) {
                getLanguageList()
            } else {
                Realm.getDefaultInstance().executeTransaction {
                   val timeZoneRealm = it.where(TimeZoneRealm::class.java).equalTo("id","").findFirst()
                    // Sorting by count descending puts the most often confirmed zones first, since
                    // onClick raises count on each Complete. If no record is found the list stays
                    // null and the adapter gets an empty list.
                    timeZoneInfo = timeZoneRealm?.timeZoneInfo?.sort("count", Sort.DESCENDING)?.toList()?.let { ArrayList(it) }
                    // Preselects the stored record whose text equals the current zone, so Complete
                    // posts a zone even if the user taps nothing.
                    chooseTimeZoneInfo = timeZoneRealm?.timeZoneInfo?.where()?.equalTo("text",v.getTimeZoneStr())?.findFirst()
                }
                v.getMSelectlistRV().layoutManager = LinearLayoutManager(v.getMActivity())
                val adapter =
                        TimeZoneSelectListAdapter(timeZoneInfo?: arrayListOf(),v.getTimeZoneStr())

                adapter.setOnItemClickListener(object :BaseRecyclerViewAdapter.ItemClickListener{
                    override fun onClick(holder: BaseRecyclerViewAdapter.BaseViewHolder, position: Int) {
                        // The row's tag is cast to the TimeZoneInfo it shows. The adapter takes
                        // its text to place the check, and the presenter keeps the object for
                        // Complete.
                        adapter.chooseTimeZone = (holder.itemView.tag as TimeZoneInfo).text
                        chooseTimeZoneInfo = holder.itemView.tag as TimeZoneInfo
                        adapter.notifyDataSetChanged()
                    }
                })
                v.getMSelectlistRV().adapter = adapter

            }


        }

        var languageName = ""

        fun getLanguageList() {
            v.getMActivity().sendRequest(isShowLoadingDialog = false, onNext = { baseEntry ->
                run {
                    when (baseEntry) {
                        is LanguageEntry -> {
                            if (baseEntry.succ) {
                                val mAdapterList = v.getMAdapterList()

                                val adapter =
                                        SelectListAdapter(baseEntry.data as MutableList<String>, LinearLayoutHelper())

                                adapter.mSelectData = v.getLan()

                                adapter.setItemOnClickListener(object : BaseRecyclerViewVlayoutAdapter.ItemOnClickListener {
                                    override fun onClick(position: Int, holder: CriViewHolder) {
                                        adapter.mSelectData = baseEntry.data[position]
                                        languageName = baseEntry.data[position]
                                        // Notifying the parent DelegateAdapter rebinds every row,
                                        // so the old check is hidden and the new one shown.
                                        v.getMAdapter().notifyDataSetChanged()
                                    }
                                })

                                // The language adapter is appended to the view's list, and that
                                // whole list is handed to the DelegateAdapter before it is
                                // attached to the RecyclerView.
                                mAdapterList.add(adapter)

                                v.getMAdapter().setAdapters(v.getMAdapterList())

                                v.getMSelectlistRV().layoutManager = LinearLayoutManager(v.getMActivity())

                                v.getMSelectlistRV().adapter = v.getMAdapter()
                            }

                        }
                    }
                }
            }, onError = {
                if (!(it.message ?: "").contains("No network")) {
                    // A failure whose message contains "No network" shows no toast; any other
                    // failure shows the generic request-failure text.
                    v.getMActivity().showToast(v.getMActivity().getString(R.string.request_failure))
                }
            }, onComplete = {}, observable = *arrayOf(
                    v.getRequestInstance().create(PeldarelService::class.java).getLanguageListNoToken()
            ))

        }

        private var timeZoneInfo:ArrayList<TimeZoneInfo>? = null


        var chooseTimeZoneInfo : TimeZoneInfo? = null

        override fun onClick(view: View?) {
            if (view == v.getMCancel()) {
                v.getMActivity().finish()
            } else if (view == v.getMComplete()) {
                if (v.getType() == 0) {
                    if(languageName != ""){
                        // The result carries the picked name under the "lan" extra. If no row was
                        // tapped, the screen still closes but no result is set.
                        v.getMActivity().setResult(SELECT_LAN_CODE, Intent().putExtra("lan", languageName))
                    }
                    v.getMActivity().onBackPressed()
                } else {
                    // With no zone chosen, Complete does nothing and the screen stays open.
                    chooseTimeZoneInfo?.let { chooseTimeZoneInfo ->
                        Realm.getDefaultInstance().executeTransaction {
                            // The change is made inside a write transaction, which Realm requires
                            // for objects it manages. This count drives the descending sort when
                            // the list is built.
                            chooseTimeZoneInfo.count += 1
                        }
                        EventBus.getDefault().post(this.chooseTimeZoneInfo)
                        v.getMActivity().onBackPressed()
                    }
                }
            }
        }
    }
}
