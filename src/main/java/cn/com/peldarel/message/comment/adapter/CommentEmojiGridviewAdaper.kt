/*
 * Shows a list of emoji strings as grid cells, each a read-only text field, and passes the tapped
 * cell's position to the one listener stored through setOnCommentEmojiClickListener; with no
 * listener set, a tap only logs.
 */
package cn.com.peldarel.message.comment.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

import androidx.appcompat.widget.AppCompatEditText

import cn.com.peldarel.R

class CommentEmojiGridviewAdaper(private val mData: ArrayList<String>,private val context: Context): BaseAdapter() {
    var mCommentEmojiClickListener: CommentEmojiClickListener? = null


    override fun getCount(): Int {
        return mData.size
    }

    override fun getItem(position: Int): Any {
        return mData[position]
    }

    /**
     * The position is the id, so ids change if the list is reordered.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Inflates a fresh cell on every call and ignores the recycled view v, so no state carries
     * over between positions. The field is made non-focusable and cursorless so it acts as a label
     * and a tap reaches the click listener instead of starting text entry.
     */
    override fun getView(position: Int, v: View?, parent: ViewGroup?): View {
        val convertView = LayoutInflater.from(context).inflate(R.layout.adapter_reply_comment_emoji,parent,false)
        convertView.findViewById<AppCompatEditText>(R.id.text1).isFocusable = false
        convertView.findViewById<AppCompatEditText>(R.id.text1).isCursorVisible = false
        convertView.findViewById<AppCompatEditText>(R.id.text1).isFocusableInTouchMode = false
        convertView.findViewById<AppCompatEditText>(R.id.text1).setText(mData[position])
        convertView.findViewById<AppCompatEditText>(R.id.text1).setOnClickListener {
            Log.e("TAG", "点击了表情！！！")
            mCommentEmojiClickListener?.onCommentEmojiClick(position)
        }
        return convertView
    }

    interface CommentEmojiClickListener{
        fun onCommentEmojiClick(position: Int)
    }

    fun setOnCommentEmojiClickListener(mCommentEmojiClickListener: CommentEmojiClickListener){
        this.mCommentEmojiClickListener = mCommentEmojiClickListener
    }

}
