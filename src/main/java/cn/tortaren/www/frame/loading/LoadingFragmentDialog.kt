package cn.tortaren.www.frame.loading

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import cn.tortaren.www.frame.R
import org.greenrobot.eventbus.EventBus

/**
 * <pre>
 *     desc  : 加载LoadingDialog
 * </pre>
 */
class LoadingFragmentDialog public constructor() : DialogFragment() {

    companion object {
        /**
         * Settings travel in the arguments bundle so a fragment recreated through the no-arg
         * constructor keeps them. By default the dialog ignores back presses and outside touches
         * and hides the background view.
         */
        fun getInstance(msg: String, isCancelable:Boolean = false, isShowBackgroundView: Boolean = false): LoadingFragmentDialog {
            val loadingFragmentDialog = LoadingFragmentDialog()
            val bundle = Bundle()
            bundle.putString("title", msg)
            bundle.putBoolean("isCancelable",isCancelable)
            bundle.putBoolean("isShowBackgroundView",isShowBackgroundView)
            loadingFragmentDialog.arguments = bundle
            return loadingFragmentDialog
        }
    }

    /**
     * Called to have the fragment instantiate its user interface view.
     * This is optional, and non-graphical fragments can return null. This will be called between **[.onCreate]** and **[.onActivityCreated]**.
     *
     *
     * A default View can be returned by calling **[.Fragment]** in your
     * constructor. Otherwise, this method returns null.
     *
     *
     * It is recommended to **only** inflate the layout in this method and move
     * logic that operates on the returned View to **[.onViewCreated]**.
     *
     *
     * If you return a View from here, you will later be called in
     * **[.onDestroyView]** when the view is being released.
     *
     * @param inflater The LayoutInflater object that can be used to inflate any views in the fragment,
     * @param container If non-null, this is the parent view that the fragment's UI should be attached to. The fragment should not add the view itself, but this can be used to generate the LayoutParams of the view.
     * @param savedInstanceState If non-null, this fragment is being re-constructed from a previous saved state as given here.
     * @return Return the View for the fragment's UI, or null.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.load_view, container, false)
    }

    fun setTitle(title: String) {
        try {
            // This puts the title into the existing bundle and keeps the other settings. Setting
            // arguments can throw once state is saved, and the catch only logs that.
            val bundle = arguments ?: Bundle()
            bundle.putString("title", title)
            arguments = bundle
            // The view is null before onCreateView and after it is destroyed. In that case only
            // the bundle carries the title into onViewCreated.
            this.view?.findViewById<AppCompatTextView>(R.id.hintView)?.text = title
        } catch (e: Exception){
            e.printStackTrace()
        }
    }

    /**
     * Called immediately after **[.onCreateView]**
     * has returned, but before any saved state has been restored in to the view.
     * This gives subclasses a chance to initialize themselves once
     * they know their view hierarchy has been completely created.  The fragment's
     * view hierarchy is not however attached to its parent at this point.
     * @param view The View returned by **[.onCreateView]**.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     * from a previous saved state as given here.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //去阴影部分
        dialog?.window?.setBackgroundDrawable(ContextCompat.getDrawable(requireContext(), R.color.transparent))
        //手指触碰非dialog区域是否可dismiss
        dialog?.setCanceledOnTouchOutside(arguments?.getBoolean("isCancelable",false)?:false)
        //点返回键是否可dismiss
        isCancelable = arguments?.getBoolean("isCancelable",false)?:false
        // One flag drives back-press and outside-touch cancelling, so both are on or both are off.
        dialog?.setCancelable(arguments?.getBoolean("isCancelable",false)?:false)

        // Shows nothing if no title was put in the arguments.
        view.findViewById<AppCompatTextView>(R.id.hintView).text = arguments?.getString("title")
        view.findViewById<AppCompatTextView>(R.id.backgroundView).visibility =  if (arguments?.getBoolean("isShowBackgroundView",false) == true) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // Posts a plain String, so subscribers take String events and compare the text. The dialog
        // closes after posting.
        view.findViewById<AppCompatTextView>(R.id.backgroundView).setOnClickListener {
            EventBus.getDefault().post("backgroundPushPost")
            dismiss()
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            // Removes any earlier add of this same instance first, so a second show does not fail
            // as already added. Any failure, such as committing after state is saved, is only
            // logged and the dialog is not shown.
            manager
                .beginTransaction()
                .remove(this)
                .commit()

            super.show(manager, tag)
        } catch (e:Exception){
            e.printStackTrace()
        }
    }
}
