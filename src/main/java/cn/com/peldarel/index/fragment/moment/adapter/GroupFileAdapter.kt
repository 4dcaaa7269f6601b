/*
 * Binds group file entries to rows that show the file name and the creation date. The name is set
 * as title plus extension. Once the text view has laid out, a name longer than two lines is
 * rebuilt so the title is cut and the extension stays visible after an ellipsis.
 */
package cn.com.peldarel.index.fragment.moment.adapter

import android.graphics.Color
import android.text.SpannableStringBuilder

import androidx.appcompat.widget.AppCompatTextView

import cn.com.peldarel.R
import cn.com.peldarel.api.GroupFileEntity
import cn.com.peldarel.index.fragment.moment.MomentFragment
import cn.com.peldarel.utils.sdfX
import cn.tortaren.www.frame.ui.adapter.BaseRecyclerViewAdapter

import java.text.SimpleDateFormat

class GroupFileAdapter(var mData: ArrayList<GroupFileEntity>,mFragment: MomentFragment) :
    BaseRecyclerViewAdapter(mData) {
    override fun getLayoutResource(): Int = R.layout.adapter_group_file

    override fun getItemId(position: Int): Long = position.toLong()

    override fun doThings(holder: BaseViewHolder, position: Int) {
        setTextLineWithIcon(
            holder.itemView.findViewById(R.id.nameView),
            mData[position].title,
            mData[position].ext
        )
        // createdTime is parsed with the shared sdfX format and shown again as a date only; a
        // value that format cannot parse makes parse throw.
        holder.itemView.findViewById<AppCompatTextView>(R.id.timeView)
            .setText(SimpleDateFormat("yyyy-MM-dd").format(sdfX.parse(mData[position].createdTime)))
    }

    // 文字超过两行时截断，并在末尾保留扩展名
    private fun setTextLineWithIcon(tv: AppCompatTextView, text: String, ext: String) {
        tv.setText("$text$ext")
        // The line count is only known after layout, so the check runs in a posted task and not
        // right after setText.
        tv.post {
            val layout = tv.layout
            if (layout.lineCount <= 2) {
                return@post
            }
            if (text.isEmpty()) {
                return@post
            }
            // 截断位置
            var endPosition = 0
            if (layout.lineCount == 1) {
                endPosition = layout.getLineEnd(0)
            } else if (layout.lineCount > 2) {
                // 第二行末尾位置
                endPosition = layout.getLineEnd(1)
            }
            var lineOne: String = ""
            // endPosition is an index into the combined title and extension text. For example, if
            // the second line ends at 40 and ext is ".pdf", lineOne is the first 36 title
            // characters, followed by "..." and the extension.
            if (endPosition > 2) {
                // 减去扩展名长度，为末尾的扩展名留出位置
                lineOne = text.substring(0, endPosition - ext.length)
            }
            val builder = SpannableStringBuilder()
            builder.clear()
            builder.append(lineOne).append("...\t$ext")
            tv.text = builder
            tv.highlightColor = Color.TRANSPARENT
        }
    }
}
