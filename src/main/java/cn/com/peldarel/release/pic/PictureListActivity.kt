/*
 * Hosts a full-screen picture list whose views and starting selection are exposed through
 * overridden properties of the view contract. The starting selection is read from the launching
 * intent. When a result arrives with request code and result code both equal to 1, the returned
 * selection map goes to the presenter's adapter, the shared select list is refilled, and the
 * presenter is told to recount.
 */
package cn.com.peldarel.release.pic

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import cn.com.peldarel.PeldarelBaseFullActivity
import cn.com.peldarel.R
import cn.com.peldarel.api.NetImageSelectEntity

import com.google.gson.Gson
import com.luck.picture.lib.entity.LocalMedia
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.smarx.notchlib.NotchScreenManager

import retrofit2.Retrofit

class PictureListActivity : PeldarelBaseFullActivity<PictureListContract.PictureListPresenter, PictureListContract.PictureListView>(),PictureListContract.PictureListView{

    override fun getPresenterInstance(): PictureListContract.PictureListPresenter {
        return PictureListContract.PictureListPresenter(this)
    }

    override fun getRequestInstance(): Retrofit {
        return getRetrofit()
    }

    override val mActivity = this

    /**
     * Each view is looked up only on first access, so none of these may be read before setLayoutId
     * runs in onCreate.
     */
    override val mBackIV: AppCompatImageView by lazy { findViewById(R.id.backIV) }
    override val mSearchIV: AppCompatImageView by lazy { findViewById(R.id.searchIV) }
    override val mTopTitleTV: AppCompatTextView by lazy { findViewById(R.id.topTitleTV) }
    override val mContentET: AppCompatEditText by lazy { findViewById(R.id.contentET) }
    override val mSearchTV: AppCompatTextView by lazy { findViewById(R.id.searchTV) }
    override val mSmartRefreshLayout: SmartRefreshLayout by lazy { findViewById(R.id.smartRefreshLayout) }
    override val mEmptyIV: AppCompatImageView by lazy { findViewById(R.id.emptyIV) }
    override val mRecyclerView: RecyclerView by lazy { findViewById(R.id.recyclerView) }
    override val mCheckedRecyclerView: RecyclerView by lazy { findViewById(R.id.checkedPicListView) }
    override val mPicSelectNumTV: AppCompatTextView by lazy { findViewById(R.id.picSelectNumTV) }
    override val mDefineTV: AppCompatTextView by lazy { findViewById(R.id.defineTV) }
    val isHomeEnter: Boolean by lazy { intent.getBooleanExtra("isHomeEnter",false) }
    /**
     * A missing "select" extra gives an empty list, so later code can clear and fill it without a
     * null check; the cast is unchecked, so a list of another element type fails only when an
     * element is read.
     */
    @Suppress("UNCHECKED_CAST")
    val select: ArrayList<LocalMedia> by lazy { intent.getSerializableExtra("select") as ArrayList<LocalMedia>? ?: ArrayList() }

    override fun onCreate(savedInstanceState: Bundle?) {
        setGoneAppBarView(true)
        super.onCreate(savedInstanceState)
        setLayoutId(R.layout.activity_picture_list)
        NotchScreenManager.getInstance().setDisplayInNotch(this)

    }

    @Suppress("UNCHECKED_CAST")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a result with both codes equal to 1 is applied; any other result leaves the
        // selection unchanged.
        if(requestCode == 1 && resultCode == 1){
            // The "select" extra is a JSON string parsed into NetImageSelectEntity, and its
            // selectMap is passed to the adapter; if mAdapter is null the map is dropped, but the
            // list below is still updated.
            mPresenter.mAdapter?.setSelectDataList(Gson().fromJson(data?.getStringExtra("select"),NetImageSelectEntity::class.java).selectMap)
            // The cast is to a non-null type, so the result must carry "mAllSelect".
            val mAllSelect = data?.getSerializableExtra("mAllSelect") as ArrayList<LocalMedia>
            // The returned list is the whole selection, so an empty one clears it.
            select.clear()
            select.addAll(mAllSelect)
            // Runs last, after both the adapter and select have been updated.
            mPresenter.setSelectedNum()
        }
    }
}
