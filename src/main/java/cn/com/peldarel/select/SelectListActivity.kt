/*
 * Screen for picking either a language (type 0) or a time zone (any other type), acting as the
 * view in the SelectList presenter contract. It exposes intent extras, the cancel and complete
 * buttons, the RecyclerView and a vlayout DelegateAdapter with its sub-adapter list, which the
 * presenter fills. In time zone mode, the keyboard search action queries Realm for stored
 * TimeZoneInfo rows whose text contains the typed string. The results are pushed into the
 * RecyclerView's TimeZoneSelectListAdapter.
 */
package cn.com.peldarel.select

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import cn.com.peldarel.PeldarelBaseActivity
import cn.com.peldarel.R
import cn.com.peldarel.realm.TimeZoneInfo
import cn.com.peldarel.realm.TimeZoneRealm

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager

import io.realm.Case
import io.realm.Realm
import io.realm.RealmResults
import io.realm.Sort

import java.util.LinkedList

import retrofit2.Retrofit

class SelectListActivity : PeldarelBaseActivity<SelectListContract.SelectListPresenter, SelectListContract.SelectListView>(), SelectListContract.SelectListView {

    /**
     * Defaults to 0 when the "type" extra is missing, which selects language mode.
     */
    override fun getType() = intent.getIntExtra("type", 0)

    val mLayoutManager by lazy { VirtualLayoutManager(this) }

    /**
     * Built once on mLayoutManager and returned by getMAdapter on every call.
     */
    private val delegateAdapter by lazy { DelegateAdapter(mLayoutManager, true) }

    override fun getMAdapter() = delegateAdapter

    override fun getMActivity(): SelectListActivity = this

    /**
     * Looked up on each call rather than cached.
     */
    override fun getMCancel(): AppCompatTextView = findViewById<AppCompatTextView>(R.id.cancel)

    override fun getMComplete(): AppCompatTextView = findViewById<AppCompatTextView>(R.id.complete)

    override fun getTimeZoneStr(): String = intent.getStringExtra("timeZoneStr") ?: ""

    override fun getMSelectlistRV(): RecyclerView = findViewById<RecyclerView>(R.id.selectlistRV)

    override fun getLan(): String = intent.getStringExtra("lan") ?: ""

    override fun getPresenterInstance(): SelectListContract.SelectListPresenter {
        return SelectListContract.SelectListPresenter(this)
    }

    override fun getRequestInstance(): Retrofit {
        return getRetrofit()
    }

    /**
     * Sub-adapter list that the presenter reads through getMAdapterList.
     */
    private val delegateAdapterList by lazy { LinkedList<DelegateAdapter.Adapter<*>>() }

    override fun getMAdapterList() = delegateAdapterList

    override fun onCreate(savedInstanceState: Bundle?) {
        setGoneAppBarView(true)
        super.onCreate(savedInstanceState)
        setLayoutId(R.layout.activity_select_list)

        // Type 0 hides the search box; any other value shows it with the time zone title.
        when (getType()) {
            0 -> {
                findViewById<AppCompatTextView>(R.id.titleTV).text = getString(R.string.podcast_filter_language)
                findViewById<AppCompatEditText>(R.id.searchView).visibility = View.GONE
            }
            else -> {
                findViewById<AppCompatTextView>(R.id.titleTV).text = getString(R.string.release_select_time_zone)
                findViewById<AppCompatEditText>(R.id.searchView).visibility = View.VISIBLE
            }
        }
        // Installed in both modes, but the search box can only be typed in when visible. Returns
        // false for every action, so the event is reported as not consumed.
        findViewById<AppCompatEditText>(R.id.searchView).setOnEditorActionListener { _: TextView, actionId: Int, _: KeyEvent? ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Declared outside the transaction because the lambda assigns it; it stays null
                // when no matching record exists.
                var list: RealmResults<TimeZoneInfo>? = null
                // Case-insensitive match of the search text against stored time zones, most used first
                Realm.getDefaultInstance().executeTransaction {
                    // Takes only the first TimeZoneRealm record that matches the id filter.
                    val timeZone = it.where(TimeZoneRealm::class.java).equalTo("id", "").findFirst()
                    // The text is wrapped in asterisks, so it matches anywhere in the field;
                    // typing "tok" matches any text containing "tok". Any * or ? the user types
                    // also acts as a Realm wildcard.
                    list = timeZone?.timeZoneInfo?.where()?.like("text", "*${findViewById<AppCompatEditText>(R.id.searchView).text}*", Case.INSENSITIVE)?.sort("count", Sort.DESCENDING)?.findAll()
                }
                // Only a TimeZoneSelectListAdapter is refreshed; in language mode any other
                // adapter is left untouched.
                when (val adapter = getMSelectlistRV().adapter) {
                    is TimeZoneSelectListAdapter -> {
                        if (list != null) {
                            // Copies the results into a new ArrayList, the type refreshAdapter
                            // takes.
                            val listNew = ArrayList<TimeZoneInfo>()
                            listNew.addAll(list!!.toList())
                            adapter.refreshAdapter(listNew)
                        } else {
                            // With no stored record, the list is cleared by passing an empty list.
                            adapter.refreshAdapter(ArrayList<TimeZoneInfo>())
                        }
                    }
                }
            }
            false
        }
    }
}
