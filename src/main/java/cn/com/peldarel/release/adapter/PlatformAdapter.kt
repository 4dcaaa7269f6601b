/*
 * Shows a list of OauthInfoEntity records as tiles inside a FlowLayout. Two sentinel ids turn a
 * record into an "add platform" tile or a "show more" text tile, and every other record becomes a
 * tile with an avatar, a nickname and a source icon. FlowLayout drives the adapter through
 * getItemCount, onCreateViewHolder and onBindViewHolder, and binding reads only mData and the
 * context. Taps go to the one ItemClickListener set through setOnItemClickListener, and until one
 * is set they do nothing.
 */
package cn.com.peldarel.release.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.com.peldarel.R
import cn.com.peldarel.api.OauthInfoEntity
import cn.com.peldarel.utils.setOauthSource
import cn.com.peldarel.widget.FlowLayout
import cn.tortaren.www.frame.util.dp2px
import cn.tortaren.www.frame.util.getDeviceWidth
import com.bumptech.glide.Glide

class PlatformAdapter(private val mData: List<OauthInfoEntity>, private val context: Context) :
    FlowLayout.Adapter<PlatformAdapter.PlatformHolder>() {


    /**
     * Nullable so tiles can be bound before a listener exists; each click handler checks it before
     * calling.
     */
    private var onMoreListener: ItemClickListener? = null


    fun setOnItemClickListener(mListener: ItemClickListener) {
        onMoreListener = mListener
    }


    /**
     * 加载子item的视图
     *
     * @param parent 自定义的流式布局
     * @return 通过inflate得到的子item视图
     */
    override fun onCreateViewHolder(parent: ViewGroup): PlatformHolder {
        // Inflates with attachToRoot false, so the FlowLayout decides where and when the child is
        // added.
        val view = LayoutInflater.from(context)
            .inflate(R.layout.adapter_activity_release_platform, parent, false)
        return PlatformHolder(view)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    /**
     *  展示数据item的内容
     *
     * @param holder   存了item所有内容的容器
     * @param position 数据集合对应下标
     */
    override fun onBindViewHolder(holder: PlatformHolder, position: Int) {
        // Posted so it runs after layout, because the width is zero before that. A tile wider than
        // half of the screen width minus dp2px(30f) is capped to that value; otherwise it wraps
        // its content. For example, with a 1080 px screen and dp2px(30f) returning 90, the cap is
        // (1080 - 90) / 2 = 495 px.
        holder.itemView.post {
            if (holder.itemView.width > (getDeviceWidth(context) - context.dp2px(30f)) / 2) {
                holder.itemView.layoutParams = ViewGroup.LayoutParams(
                    (getDeviceWidth(context) - context.dp2px(
                        30f
                    )) / 2, ViewGroup.LayoutParams.WRAP_CONTENT
                )
            } else {
                holder.itemView.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
        }
        // Holders can carry state from an earlier record, so all three views are made visible
        // again before a branch hides the ones it does not use.
        holder.itemView.findViewById<AppCompatTextView>(R.id.nickView).visibility = View.VISIBLE
        holder.itemView.findViewById<AppCompatImageView>(R.id.typeView).visibility = View.VISIBLE
        holder.itemView.findViewById<AppCompatImageView>(R.id.imgView).visibility = View.VISIBLE
        // Matched by exact id string. The add tile shows only the add icon, hides the nickname and
        // source icon, and reports taps as onPlatform.
        if (mData[position].id == "localAddPlatform") {
            //添加平台按钮
            holder.itemView.findViewById<AppCompatTextView>(R.id.nickView).visibility = View.GONE
            holder.itemView.findViewById<AppCompatImageView>(R.id.typeView).visibility = View.GONE
            holder.itemView.findViewById<AppCompatImageView>(R.id.imgView)
                .setImageResource(R.mipmap.icon_send_add_platform)
            holder.itemView.setOnClickListener {
                if (onMoreListener != null) {
                    onMoreListener!!.onPlatform()
                }
            }
        } else if (mData[position].id == "moreCount") {
            holder.itemView.findViewById<AppCompatImageView>(R.id.imgView).visibility = View.GONE
            holder.itemView.findViewById<AppCompatImageView>(R.id.typeView).visibility = View.GONE
            //点击展开更多
            holder.itemView.findViewById<AppCompatTextView>(R.id.nickView).maxWidth =
                getDeviceWidth(context)
            holder.itemView.findViewById<AppCompatTextView>(R.id.nickView).text = mData[position].nick
            holder.itemView.setOnClickListener {
                if (null != onMoreListener) {
                    onMoreListener!!.onMore()
                }
            }
        } else {
            // A null oauthType is passed as an empty string. The callback then compares the value
            // it receives with two literals: those two get their own icon with a 68:28 or 88:28
            // width ratio, and any other value gets a 1:1 ratio.
            holder.itemView.findViewById<AppCompatTextView>(R.id.nickView).text = mData[position].nick
            (mData[position].oauthType ?: "").setOauthSource(
                holder.itemView.findViewById(R.id.typeView),
                1
            ) {
                if (it == "DOUYIN") {
                    holder.itemView.findViewById<AppCompatImageView>(R.id.typeView)
                        .setImageResource(R.mipmap.icon_platform_douyin_28)
                    ((holder.itemView.findViewById<AppCompatImageView>(R.id.typeView)
                        .layoutParams) as? ConstraintLayout.LayoutParams)?.dimensionRatio =
                        "w,68:28"
                } else if (it == "TIKTOK") {
                    holder.itemView.findViewById<AppCompatImageView>(R.id.typeView)
                        .setImageResource(R.mipmap.icon_platform_tiktok_28)
                    ((holder.itemView.findViewById<AppCompatImageView>(R.id.typeView)
                        .layoutParams) as? ConstraintLayout.LayoutParams)?.dimensionRatio =
                        "w,88:28"
                } else {
                    ((holder.itemView.findViewById<AppCompatImageView>(R.id.typeView)
                        .layoutParams) as? ConstraintLayout.LayoutParams)?.dimensionRatio = "w,1:1"
                }
            }
            // The avatar is circle-cropped and falls back to the default face both while loading
            // and when the load fails.
            Glide.with(context).load(mData[position].avatar).circleCrop()
                .error(R.mipmap.icon_default_face).placeholder(R.mipmap.icon_default_face)
                .into(holder.itemView.findViewById<AppCompatImageView>(R.id.imgView))
            // Ordinary records use the same onPlatform callback as the add tile.
            holder.itemView.setOnClickListener {
                if (onMoreListener != null) {
                    onMoreListener!!.onPlatform()
                }
            }
        }
    }

    /**
     * 用来存储子item中的所有内容
     */
    inner class PlatformHolder(v: View) : FlowLayout.ViewHolder(v)

    /**
     * Callbacks for tile taps. No position or record is passed, so the receiver has to rely on its
     * own state to know which tile was tapped.
     */
    interface ItemClickListener {
        /**
         * 点击添加平台
         */
        fun onPlatform()


        /**
         * 点击更多
         */
        fun onMore()
    }

}
