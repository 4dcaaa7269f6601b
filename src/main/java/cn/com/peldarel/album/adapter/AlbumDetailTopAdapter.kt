/*
 * Binds the single header item of the album detail list: Glide loads the cover, the text views
 * take the title, source and summary, and the summary is shortened to two lines with a colored
 * toggle. The attention icon comes from the isAttentioned string given to the constructor and from
 * the album's isConcern, and binding writes the result back into isConcern. A tap on the icon goes
 * to the listener set through setOnAttentionClickListener, which must be set before the user can
 * tap.
 */
package cn.com.peldarel.album.adapter

import android.annotation.SuppressLint
import android.util.Log
import android.view.View

import androidx.appcompat.widget.AppCompatImageView

import cn.com.peldarel.R
import cn.com.peldarel.api.AlbumEntry
import cn.com.peldarel.constant.isLogin
import cn.com.peldarel.utils.isFastDoubleClick
import cn.tortaren.www.frame.ui.adapter.BaseRecyclerViewVlayoutAdapter
import cn.tortaren.www.frame.ui.adapter.CriViewHolder

import com.alibaba.android.vlayout.LayoutHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import kotlinx.android.synthetic.main.layout_album_detail_top.view.*

class AlbumDetailTopAdapter(
    mData: AlbumEntry,
    layoutHelper: LayoutHelper,
    isAttentioned: String
) :
    BaseRecyclerViewVlayoutAdapter<AlbumEntry>(mData, layoutHelper) {
    // Null until the setter is called; a tap before then throws because the listener is
    // dereferenced with !!.
    private var onAttentionClickListener: AttentionClickListener? = null


    @SuppressLint("CheckResult")
    override fun onBindData(holder: CriViewHolder, position: Int) {
        Glide.with(holder.itemView.context)
            .load(mData!!.cover)
            .centerCrop()
            .apply(RequestOptions().placeholder(R.drawable.picture_image_placeholder))
            .into(holder.itemView.albumImage)
        holder.itemView.albumTheme.text = mData?.title ?: ""
        holder.itemView.albumTitle.text = mData?.source ?: ""
        holder.itemView.introduction.text = mData?.summary ?: ""
        holder.itemView.introduction.limitTextViewString(
            "",
            mData?.summary ?: "",
            mData?.summary?.length ?: 0,
            holder.itemView.introduction,
            View.OnClickListener {
                Log.e("TAG", "limitTextViewString onClick")
            },
            2, "#7D7AF7", true
        )
        // Logged out shows the outline icon and leaves isConcern alone. Logged in with
        // isAttentioned "1" shows the filled icon and forces isConcern to "1". Otherwise the icon
        // follows isConcern, which is reset to exactly "1" or "0".
        if (isLogin) {
            if (isAttentioned == "1") {
                holder.itemView.attention.setImageResource(R.mipmap.icon_explore_album_attentioned)
                mData?.isConcern = "1"
            } else {
                if (mData?.isConcern == "1") {
                    holder.itemView.attention.setImageResource(R.mipmap.icon_explore_album_attentioned)
                    mData?.isConcern = "1"
                } else {
                    holder.itemView.attention.setImageResource(R.mipmap.icon_explore_album_attention)
                    mData?.isConcern = "0"
                }
            }
        } else {
            holder.itemView.attention.setImageResource(R.mipmap.icon_explore_album_attention)
        }

        holder.itemView.attention.setOnClickListener {
            // Rapid repeat taps are dropped; the listener gets the bound position, the icon view
            // and the album.
            if (!isFastDoubleClick()) {
                onAttentionClickListener!!.onAttentionClick(
                    position,
                    holder.itemView.attention,
                    mData!!
                )
            }
        }
    }


    override fun doThingsInViewHolder(itemView: View) {

    }

    override fun getItemViewTypeId(position: Int): Int {
        return R.layout.layout_album_detail_top
    }

    interface AttentionClickListener {
        fun onAttentionClick(position: Int, attentionIV: AppCompatImageView, mData: AlbumEntry)
    }
    //添加setter方法
    fun setOnAttentionClickListener(onAttentionClickListener: AttentionClickListener) {
        this.onAttentionClickListener = onAttentionClickListener
    }

    // Starts as "" and is replaced in init with the constructor value; because it is a public var,
    // a new value takes effect on the next bind.
    var isAttentioned: String=""

    init {
        this.isAttentioned = isAttentioned
    }

}
