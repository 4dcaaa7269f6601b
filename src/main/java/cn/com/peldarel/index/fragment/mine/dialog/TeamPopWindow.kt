package cn.com.peldarel.index.fragment.mine.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import cn.com.peldarel.R
import cn.com.peldarel.widget.MaxHeightRecyclerView
import com.google.gson.Gson

/**
 * Wraps a full-width, wrap-content PopupWindow whose tap on the backdrop view dismisses it and
 * then runs onDismiss.
 */
class TeamPopWindow(mActivity: AppCompatActivity, onDismiss:()->Unit) {

    lateinit var mActivity:AppCompatActivity
    lateinit var popupWindow:PopupWindow

    private val gson by lazy {
        Gson()
    }

    var teamCheckPosition = -1
    var platformCheckPosition = -1
    var oauthUserCheckPosition = -1

    init {
        this.mActivity = mActivity
        val view = LayoutInflater.from(mActivity).inflate(R.layout.pop_team,null,false)
        // Passing false makes the window non-focusable.
        val popWindow = PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,false)
        popWindow.animationStyle = R.anim.anim_pop
        // Fully transparent background, so only the inflated layout's own backdrop shows behind
        // the list.
        popWindow.setBackgroundDrawable(ColorDrawable(Color.parseColor("#00000000")))
        view.findViewById<MaxHeightRecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(mActivity)
        popWindow.setOnDismissListener {
            onDismiss()
        }
        // popupWindow is only read when the backdrop is tapped, which is after init has assigned
        // it on the last line.
        view.findViewById<View>(R.id.bgView).setOnClickListener {
            popupWindow.dismiss()
        }
        this.popupWindow = popWindow
    }

    fun show(type:Int, v: View, isExamine:Boolean = false, onResult:(listType:Int, onlyPosition:Int , platFormPosition:Int )->Unit) {
    }

}
