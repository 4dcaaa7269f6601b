/*
 * Shows a two-level category picker: the category tree is fetched from PeldarelService, the parent
 * list is shown on the left and the children of the checked parent on the right. The current
 * choice is kept in four fields and returned when the send view is tapped. A preset choice arrives
 * through the "data" extra as a "parent-child" name. Once the request succeeds, the fields are
 * seeded from that preset, or else from the first child of the first parent. The adapters are then
 * built, and the seeded parent is checked and its children are shown.
 */
package cn.com.peldarel.release.bili

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.peldarel.PeldarelBaseActivity
import cn.com.peldarel.R
import cn.com.peldarel.api.BiliClassifyEntity
import cn.com.peldarel.api.BiliParentClassifyEntity
import cn.com.peldarel.api.PeldarelService
import cn.com.peldarel.constant.CCTV_CLASSIFY_CODE
import cn.com.peldarel.event.BiLiInfoEventEntity
import cn.com.peldarel.release.adapter.BiLiChildClassifyAdapter
import cn.com.peldarel.release.adapter.BiLiParentClassifyAdapter
import cn.tortaren.www.frame.api.sendRequest
import cn.tortaren.www.frame.ui.adapter.BaseRecyclerViewAdapter
import retrofit2.Retrofit

class BiLiClassifyActivity : PeldarelBaseActivity<BiLiClassifyActivityContract.ClassifyActivityPresenter,BiLiClassifyActivityContract.ClassifyActivityView>(),
    BiLiClassifyActivityContract.ClassifyActivityView {


    /**
     * Read lazily, the first time the success callback runs. A missing or mistyped "data" extra
     * makes the non-null cast throw.
     */
    private val mBiLiInfoEventEntity by lazy { intent.getSerializableExtra("data") as BiLiInfoEventEntity }
    /**
     * These four fields are the selection returned by the send view. They are written by the
     * seeding step and by clicks on child items.
     */
    private var checkParentPosition = 0
    private var checkId = ""
    private var parentName = ""
    private var name = ""

    override fun getPresenterInstance(): BiLiClassifyActivityContract.ClassifyActivityPresenter {
        return BiLiClassifyActivityContract.ClassifyActivityPresenter(this)
    }

    override fun getRequestInstance(): Retrofit = getRetrofit()

    override fun onCreate(savedInstanceState: Bundle?) {
        setGoneAppBarView(true)
        super.onCreate(savedInstanceState)
        setLayoutId(R.layout.activity_bili_classify)

        findViewById<AppCompatTextView>(R.id.backView).setOnClickListener {
            onBackPressed()
        }

        // Returns the selection as extras, with CCTV_CLASSIFY_CODE as the result code. It then
        // closes the screen.
        findViewById<AppCompatTextView>(R.id.sendView).setOnClickListener {
            val intent = Intent()
            intent.putExtra("parentName", parentName)
            intent.putExtra("name", name)
            intent.putExtra("id", checkId)
            intent.putExtra("parentPosition", checkParentPosition)
            setResult(CCTV_CLASSIFY_CODE, intent)
            onBackPressed()
        }

        getClassify()
    }

    private fun getClassify() {

        // Only a success callback with succ true and code 200 does anything. Any other reply, and
        // both failure callbacks, leave the lists empty.
        sendRequest(false, {
            if (it is BiliClassifyEntity && it.succ && it.code == 200) {
                // For "Games-Mobile", parentName becomes "Games" and name becomes "Mobile". The id
                // comes straight from classifyId.
                if (mBiLiInfoEventEntity.classifyName.split("-").size > 1){
                    checkId = mBiLiInfoEventEntity.classifyId
                    parentName = mBiLiInfoEventEntity.classifyName.split("-")[0]
                    // -1 means no index was passed, so the parent is found by name. The name is
                    // trimmed only for this match. If nothing matches, the index stays at its
                    // previous value, and if several parents match, the last one wins.
                    if (mBiLiInfoEventEntity.parentPosition == -1){
                        for ((i,o) in it.data.withIndex()){
                            if (o.name == parentName.trim()){
                                checkParentPosition = i
                            }
                        }
                    }else{
                        checkParentPosition = mBiLiInfoEventEntity.parentPosition
                    }

                    name = mBiLiInfoEventEntity.classifyName.split("-")[1]
                    findViewById<AppCompatTextView>(R.id.sendView).isEnabled = true
                }else{
                    //默认选中第一个父类的第一个子类
                    parentName = it.data[0].name
                    checkId = it.data[0].children?.get(0)?.id?: ""
                    name = it.data[0].children?.get(0)?.name?: ""
                    checkParentPosition = 0
                }

                findViewById<RecyclerView>(R.id.parentListView).layoutManager = LinearLayoutManager(this@BiLiClassifyActivity)
                findViewById<RecyclerView>(R.id.parentListView).adapter = BiLiParentClassifyAdapter(
                    it.data
                ).apply {
                    this.setOnItemClickListener(object : BaseRecyclerViewAdapter.ItemClickListener{
                        override fun onClick(holder: BaseRecyclerViewAdapter.BaseViewHolder, position: Int) {
                            // Switching parents only swaps the child rows. checkId, name and
                            // parentName keep the old choice until a child is clicked.
                            this@apply.setCheck(position)

                            val childrenAdapter = findViewById<RecyclerView>(R.id.childListView).adapter as BiLiChildClassifyAdapter
                            childrenAdapter.refreshAdapter(
                                it.data[position].children?: ArrayList()
                            )
                        }
                    })
                }

                findViewById<RecyclerView>(R.id.childListView).layoutManager = LinearLayoutManager(this@BiLiClassifyActivity)
                findViewById<RecyclerView>(R.id.childListView).adapter = BiLiChildClassifyAdapter(
                    it.data[0].children?: ArrayList()
                ).apply {
                    this.setOnItemClickListener(object : BaseRecyclerViewAdapter.ItemClickListener{
                        override fun onClick(holder: BaseRecyclerViewAdapter.BaseViewHolder, position: Int) {
                            // Each child row's tag holds its BiliParentClassifyEntity.
                            checkId = (holder.itemView.tag as BiliParentClassifyEntity).id
                            name = (holder.itemView.tag as BiliParentClassifyEntity).name

                            // The parent is read from the parent adapter's checked position, not
                            // from checkParentPosition. This way, a child picked after switching
                            // parents records the new parent.
                            parentName = it.data[findViewById<RecyclerView>(R.id.parentListView).adapter.let { it as BiLiParentClassifyAdapter }.checkedPosition].name
                            checkParentPosition = findViewById<RecyclerView>(R.id.parentListView).adapter.let { it as BiLiParentClassifyAdapter }.checkedPosition
                            this@apply.setCheckId(checkId)

                            findViewById<AppCompatTextView>(R.id.sendView).isEnabled = true
                        }
                    })

                    // Marks the seeded child so it shows as checked once its parent's list is
                    // loaded below.
                    this.setCheckId(checkId)
                }

                // The child adapter was built with the first parent's children. These steps check
                // and scroll to the seeded parent and replace the child rows with that parent's
                // children.
                findViewById<RecyclerView>(R.id.parentListView).adapter.let { it as BiLiParentClassifyAdapter }.setCheck(checkParentPosition)
                findViewById<RecyclerView>(R.id.parentListView).scrollToPosition(checkParentPosition)
                findViewById<RecyclerView>(R.id.childListView).adapter.let { it as BiLiChildClassifyAdapter }.refreshAdapter(
                    it.data[checkParentPosition].children?: ArrayList())
            }
        }, {}, {},
        getRetrofit().create(PeldarelService::class.java).getBiliClassify()
        )

    }
}
