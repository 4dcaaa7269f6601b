/*
 * Lets the user pick a two-level classification from the shared mCCTVClassifyData list and hands
 * the choice back through a result intent. The CCTVInfoEventEntity passed under the "data" extra
 * seeds the selection. If its classifyName contains "-", a previous choice is restored; otherwise
 * the first parent's first child is preselected. Clicking a parent checks it and reloads the child
 * list from that parent's entries. Clicking a child records its value and name, the checked
 * parent's name and the parent's position, and the send button returns these four values with
 * CCTV_CLASSIFY_CODE.
 */
package cn.com.peldarel.release.cctv

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import cn.com.peldarel.PeldarelBaseActivity
import cn.com.peldarel.R
import cn.com.peldarel.api.CCTVClassifyInfoEntity
import cn.com.peldarel.constant.CCTV_CLASSIFY_CODE
import cn.com.peldarel.event.CCTVInfoEventEntity
import cn.com.peldarel.index.IndexActivity.Companion.mCCTVClassifyData
import cn.com.peldarel.release.adapter.CCTVChildClassifyAdapter
import cn.com.peldarel.release.adapter.CCTVParentClassifyAdapter
import cn.tortaren.www.frame.ui.adapter.BaseRecyclerViewAdapter
import kotlinx.android.synthetic.main.activity_cctv_classify.*
import retrofit2.Retrofit

class ClassifyActivity :
    PeldarelBaseActivity<ClassifyActivityContract.ClassifyActivityPresenter, ClassifyActivityContract.ClassifyActivityView>(),
    ClassifyActivityContract.ClassifyActivityView {

    override fun getPresenterInstance(): ClassifyActivityContract.ClassifyActivityPresenter =
        ClassifyActivityContract.ClassifyActivityPresenter(this)

    override fun getRequestInstance(): Retrofit = getRetrofit()

    /**
     * Read on first access. The non-null cast throws if the "data" extra is absent.
     */
    private val mCCTVInfoEventEntity: CCTVInfoEventEntity by lazy {
        intent.getSerializableExtra("data") as CCTVInfoEventEntity
    }

    /**
     * Index into mCCTVClassifyData.data of the parent whose children are shown. It is returned
     * under "parentPosition".
     */
    private var checkParentPosition: Int = 0
    private var checkId = ""
    private var parentName = ""
    private var name = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        setGoneAppBarView(true)
        super.onCreate(savedInstanceState)
        setLayoutId(R.layout.activity_cctv_classify)

        backView?.setOnClickListener { onBackPressed() }

        // A value such as "Parent - Child" restores a choice. parentName becomes "Parent " and
        // name becomes " Child", with spaces kept. Any parts after a second "-" are ignored.
        if (mCCTVInfoEventEntity.classifyName.split("-").size > 1) {
            checkId = mCCTVInfoEventEntity.classifyId
            parentName = mCCTVInfoEventEntity.classifyName.split("-")[0]
            // A parentPosition of -1 means the parent is found by trimmed name. The loop does not
            // stop early, so the last match wins. With no match the position stays 0.
            if (mCCTVInfoEventEntity.parentPosition == -1) {
                mCCTVClassifyData?.data?.forEachIndexed { parentPosition, cctvClassifyInfoEntity ->
                    if (cctvClassifyInfoEntity.name == parentName.trim()) {
                        checkParentPosition = parentPosition
                    }
                }
            } else {
                checkParentPosition = mCCTVInfoEventEntity.parentPosition
            }
            name = mCCTVInfoEventEntity.classifyName.split("-")[1]

            // Outside the child click handler, this is the only place that enables send.
            sendView?.isEnabled = true
        } else {
            // With no prior choice, the first parent and its first child become the defaults. Null
            // data leaves the strings empty.
            parentName = mCCTVClassifyData?.data?.get(0)?.name ?: ""
            checkId = mCCTVClassifyData?.data?.get(0)?.data?.get(0)?.value ?: ""
            name = mCCTVClassifyData?.data?.get(0)?.data?.get(0)?.name ?: ""
            checkParentPosition = 0
        }


        // The four extras use the keys "parentName", "name", "id" and "parentPosition". setResult
        // must run before onBackPressed finishes the screen.
        sendView?.setOnClickListener {
            val intent = Intent()
            intent.putExtra("parentName", parentName)
            intent.putExtra("name", name)
            intent.putExtra("id", checkId)
            intent.putExtra("parentPosition", checkParentPosition)
            setResult(CCTV_CLASSIFY_CODE, intent)
            onBackPressed()
        }

        // 设置分类列表数据
        parentListView?.layoutManager = LinearLayoutManager(this)
        val parentAdapter = CCTVParentClassifyAdapter(
            mCCTVClassifyData?.data ?: arrayListOf()
        )
        (parentAdapter as BaseRecyclerViewAdapter).setOnItemClickListener(object :
            BaseRecyclerViewAdapter.ItemClickListener {
            override fun onClick(holder: BaseRecyclerViewAdapter.BaseViewHolder, position: Int) {
                // Checking a parent only swaps the child rows. checkId, name and parentName keep
                // the last child actually picked until another child is clicked.
                parentAdapter.setCheck(position)

                (childListView?.adapter as CCTVChildClassifyAdapter).refreshAdapter(
                    mCCTVClassifyData?.data?.get(position)?.data ?: arrayListOf()
                )
            }
        })
        parentListView?.adapter = parentAdapter

        childListView?.layoutManager = LinearLayoutManager(this)
        // Starts with the first parent's children. After the restored parent is checked below, the
        // list is replaced with that parent's children.
        val childAdapter = CCTVChildClassifyAdapter(
            mCCTVClassifyData?.data?.get(0)?.data ?: arrayListOf()
        )
        (childAdapter as BaseRecyclerViewAdapter).setOnItemClickListener(object :
            BaseRecyclerViewAdapter.ItemClickListener {
            override fun onClick(holder: BaseRecyclerViewAdapter.BaseViewHolder, position: Int) {
                // Each child row's tag holds its CCTVClassifyInfoEntity. The parent is taken from
                // the parent adapter's checkedPosition, not checkParentPosition, because the user
                // may have switched parents since the last pick.
                checkId = (holder.itemView.tag as CCTVClassifyInfoEntity).value
                name = (holder.itemView.tag as CCTVClassifyInfoEntity).name
                parentName = mCCTVClassifyData?.data?.let {
                    it[(parentListView?.adapter as CCTVParentClassifyAdapter).checkedPosition]?.name
                } ?: ""
                checkParentPosition =
                    (parentListView?.adapter as CCTVParentClassifyAdapter).checkedPosition

                childAdapter.setCheckId(checkId)
                sendView?.isEnabled = true
            }
        })
        // Set before the adapter is attached, so a restored child shows as checked.
        childAdapter.setCheckId(checkId)
        childListView?.adapter = childAdapter

        (parentListView?.adapter as CCTVParentClassifyAdapter).setCheck(checkParentPosition)
        // Checking and scrolling use checkParentPosition, for example 2 for a restored third
        // parent. The child list is then reloaded from that same index.
        parentListView?.scrollToPosition(checkParentPosition)

        (childListView?.adapter as CCTVChildClassifyAdapter).refreshAdapter(
            mCCTVClassifyData?.data?.get(checkParentPosition)?.data ?: arrayListOf()
        )
    }

}
