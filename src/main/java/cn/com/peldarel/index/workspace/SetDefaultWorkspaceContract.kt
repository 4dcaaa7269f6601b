/*
 * Pairs a view interface with a presenter for picking a default workspace. When the view is
 * created, the presenter copies the application's cached workplaces into a list and shows it in
 * the RecyclerView. It also listens for taps on the save view. A save tap sends the adapter's
 * selected workplace id to the server. On success it stores that id in the user info and closes
 * the screen; on failure it shows the server message.
 */
package cn.com.peldarel.index.workspace

import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.peldarel.PeldarelApplication
import cn.com.peldarel.R
import cn.com.peldarel.api.EmptyEntity
import cn.com.peldarel.api.PeldarelService
import cn.com.peldarel.api.SetDefaultTeamParameter
import cn.com.peldarel.api.WorkplaceListInfo
import cn.com.peldarel.index.adapter.SetDefaultWorkspaceAdapter
import cn.tortaren.www.frame.api.sendRequest
import cn.tortaren.www.frame.ui.contract.BaseContract

import com.spx.library.showToast
import com.trello.rxlifecycle4.components.support.RxAppCompatActivity

class SetDefaultWorkspaceContract {

    interface SetDefaultWorkspaceView : BaseContract.BaseView {
        /**
         * Typed as the concrete activity, which the presenter casts both to AppCompatActivity and
         * to RxAppCompatActivity.
         */
        val mActivity: SetDefaultWorkspaceActivity
        val mCloseToolBarView: Toolbar
        val mSaveTV: TextView
        val mWorkspaceRV: RecyclerView
    }


    class SetDefaultWorkspacePresenter(val v: SetDefaultWorkspaceView) :
        BaseContract.BasePresenter<SetDefaultWorkspaceView>(
            v
        ) {

        /**
         * Backs the adapter directly; entries are only appended, never cleared.
         */
        val dataList by lazy { arrayListOf<WorkplaceListInfo>() }

        override fun onCreateView() {
            v.mSaveTV.setOnClickListener(this)
            getWorkplaceData()
        }

        private fun getWorkplaceData() {
            // A null cached list leaves the list empty, and entries with workspaceType 0 are
            // skipped; for example, types [0, 1, 2] give two rows.
            PeldarelApplication.workplaceList?.forEach {
                if (it.workspaceType != 0) dataList.add(it)
            }
            v.mWorkspaceRV.layoutManager = LinearLayoutManager(v.mActivity)
            v.mWorkspaceRV.adapter =
                SetDefaultWorkspaceAdapter(dataList, v.mActivity as AppCompatActivity)
        }

        private fun setDefaultTeam() {
            // The selected id is read from the adapter when the request is built, so it reflects
            // the choice at the moment of the tap.
            sendRequest(
                v.mActivity as RxAppCompatActivity,
                false,
                observable = arrayOf(
                    v.getRequestInstance().create(PeldarelService::class.java).setDefaultTeam(
                        SetDefaultTeamParameter(
                            (v.mWorkspaceRV.adapter as SetDefaultWorkspaceAdapter).selectWorkplaceId
                        )
                    )
                ), onNext = {
                    if (it is EmptyEntity) if (it.succ) {
                        showToast(v.mActivity, v.mActivity.getString(R.string.index_set_success))
                        // The local default changes only after the server reports success.
                        PeldarelApplication.userInfoEntity.defaultWorkSpace =
                            (v.mWorkspaceRV.adapter as SetDefaultWorkspaceAdapter).selectWorkplaceId
                        v.mActivity.onBackPressed()
                    } else showToast(v.mActivity, it.msg)
                }, onError = {}, onComplete = {})
        }

        /**
         * The parameter shadows the presenter's v, so the view interface is reached as this.v.
         */
        override fun onClick(v: View?) {
            when (v) {
                this.v.mSaveTV -> setDefaultTeam()

                else -> {

                }
            }
        }


    }
}
