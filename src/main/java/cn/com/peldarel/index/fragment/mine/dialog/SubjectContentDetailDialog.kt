/*
 * Keeps one lazily built dialog listing the content of a single topic. isOpened tracks whether a
 * topic is open even while the window is hidden. setData replaces mData, attaches a new
 * MineAdapter and shows the dialog; refresh reuses that list and adapter and closes the dialog
 * once the list is empty. hide and show take the window down and bring it back without losing the
 * data, and dismiss clears both isOpened and position.
 */
package cn.com.peldarel.index.fragment.mine.dialog

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.peldarel.R
import cn.com.peldarel.api.MineListByTopicDataEntity
import cn.com.peldarel.api.MineListDataEntity
import cn.com.peldarel.index.fragment.mine.adapter.MineAdapter

/**
 * 按话题查看时，一个话题下发到各账号的内容；点内容打开详情
 */
class SubjectContentDetailDialog(val mActivity: AppCompatActivity) {

    private val dialog: AppCompatDialog by lazy {
        AppCompatDialog(mActivity, R.style.SubjectContentDetailDialog).apply {
            setContentView(LayoutInflater.from(mActivity).inflate(R.layout.dialog_subject_content_detail, null, false))
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            findViewById<RecyclerView>(R.id.recyclerView)!!.layoutManager = LinearLayoutManager(mActivity)
            findViewById<AppCompatImageView>(R.id.closeView)!!.setOnClickListener { dismiss() }
            // Any close, including the close button, marks the dialog as closed, so a later show()
            // does nothing until setData runs again.
            setOnDismissListener { isOpened = false }
        }
    }

    /**
     * 打开中（横屏时暂时隐藏也算打开）
     */
    private var isOpened = false

    /**
     * 话题在列表中的位置，-1 为没有打开任何话题
     */
    var position = -1
        private set

    /**
     * Shared with the adapter made in setData, so refresh can change the contents in place and
     * only needs to notify.
     */
    private val mData = arrayListOf<MineListDataEntity>()

    /**
     * 显示话题下的内容并打开；返回列出内容的 MineAdapter
     */
    fun setData(data: MineListByTopicDataEntity, position: Int): MineAdapter {
        this.position = position
        mData.clear()
        mData.addAll(data.pushContents.orEmpty())
        // The title comes from the first content item, so a topic with no content shows an empty
        // title.
        val adapter = MineAdapter(mData, mActivity, false)
        dialog.findViewById<AppCompatTextView>(R.id.titleView)!!.text = mData.firstOrNull()?.topicTitle.orEmpty()
        dialog.findViewById<RecyclerView>(R.id.recyclerView)!!.adapter = adapter
        isOpened = true
        show()
        return adapter
    }

    /**
     * 话题的内容有删改时刷新；删到没有内容时关闭
     */
    fun refresh(data: MineListByTopicDataEntity) {
        mData.clear()
        mData.addAll(data.pushContents.orEmpty())
        dialog.findViewById<RecyclerView>(R.id.recyclerView)?.adapter?.notifyDataSetChanged()
        // Closing on an empty list goes through dismiss, which also sets position back to -1.
        if (mData.isEmpty()) dismiss()
    }

    /**
     * 已打开的对话框重新显示
     */
    fun show() {
        // Does nothing unless a topic is open and the activity is not finishing.
        if (isOpened && !mActivity.isFinishing) dialog.show()
    }

    /**
     * 暂时隐藏，之后可用 show 重新显示
     */
    fun hide() {
        // Unlike dismiss, this keeps isOpened true, so show() can bring the same content back.
        if (isOpened) dialog.hide()
    }

    fun dismiss() {
        // The state is reset before the window closes, so the dismiss listener and later show
        // calls see the dialog as closed.
        isOpened = false
        position = -1
        if (dialog.isShowing) dialog.dismiss()
    }
}
