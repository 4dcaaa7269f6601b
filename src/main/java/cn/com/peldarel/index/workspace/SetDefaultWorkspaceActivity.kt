/*
 * Backs the screen for choosing a default workspace. It hands its toolbar, save text view,
 * workspace list, Retrofit instance and itself to the presenter through the view interface. It
 * also makes the toolbar's navigation button act as back.
 */
package cn.com.peldarel.index.workspace

import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView

import cn.com.peldarel.PeldarelBaseActivity
import cn.com.peldarel.R
import cn.com.peldarel.index.workspace.SetDefaultWorkspaceContract.SetDefaultWorkspacePresenter
import cn.com.peldarel.index.workspace.SetDefaultWorkspaceContract.SetDefaultWorkspaceView

import retrofit2.Retrofit

class SetDefaultWorkspaceActivity :
    PeldarelBaseActivity<SetDefaultWorkspacePresenter, SetDefaultWorkspaceView>(),
    SetDefaultWorkspaceView {

    /**
     * The presenter gets this activity as its view, so it reads the views and the request instance
     * through the members below.
     */
    override fun getPresenterInstance() = SetDefaultWorkspacePresenter(this)

    /**
     * Each view is looked up on first access and then cached, so that first access has to come
     * after the layout is set.
     */
    override val mWorkspaceRV by lazy { findViewById<RecyclerView>(R.id.workspaceRV) }
    override val mCloseToolBarView by lazy { findViewById<Toolbar>(R.id.closeToolBarView) }
    /**
     * Typed as TextView to match the view interface, although the lookup asks for an
     * AppCompatTextView.
     */
    override val mSaveTV: TextView by lazy { findViewById<AppCompatTextView>(R.id.saveTV) }
    override val mActivity = this
    override fun getRequestInstance(): Retrofit = getRetrofit()

    override fun onCreate(savedInstanceState: Bundle?) {
        setGoneAppBarView(true)
        super.onCreate(savedInstanceState)
        setLayoutId(R.layout.activity_set_default_workspace)

        // Leaves the screen without sending anything; only the save view triggers a request.
        mCloseToolBarView.setNavigationOnClickListener { onBackPressed() }

    }
}
