/*
 * Full-screen filter page. Its lazy properties expose the incoming selection read from extras,
 * plus a date picker. The presenter reads these to build the filter rows. onCreate hides the app
 * bar, sets the layout and wires the back button.
 */
package cn.com.peldarel.condition

import android.os.Bundle
import androidx.appcompat.widget.AppCompatImageView
import cn.com.peldarel.PeldarelBaseActivity
import cn.com.peldarel.R
import cn.com.peldarel.condition.ConditionActivityContract.ConditionActivityPresenter
import cn.com.peldarel.condition.ConditionActivityContract.ConditionActivityView
import cn.com.peldarel.constant.FRAGMENT_HISTORY_POST
import retrofit2.Retrofit

/**
 * 内容的全屏筛选：团队、成员、平台、账号、发布状态和日期范围，确定后以 ConditionEventEntity 发出并关闭。
 * 进入时按 extras 选中当前条件：currType、teamId、memberId、platformId、oAuthId、statusData（状态名称）、
 * startData、endData（yyyy-MM-dd）
 */
class ConditionActivity : PeldarelBaseActivity<ConditionActivityPresenter, ConditionActivityView>(), ConditionActivityView {

    /**
     * A plain getter returning this, so the presenter reaches the activity through the view
     * interface.
     */
    override val mActivity: ConditionActivity get() = this

    /**
     * Defaults to FRAGMENT_HISTORY_POST when the caller sends no type.
     */
    val currType by lazy { intent.getIntExtra("currType", FRAGMENT_HISTORY_POST) }
    /**
     * The four ids stay null when absent, unlike the text extras below, which become "".
     */
    val teamId: String? by lazy { intent.getStringExtra("teamId") }
    val memberId: String? by lazy { intent.getStringExtra("memberId") }
    val platformId: String? by lazy { intent.getStringExtra("platformId") }
    val oAuthId: String? by lazy { intent.getStringExtra("oAuthId") }
    val statusData by lazy { intent.getStringExtra("statusData") ?: "" }
    val startData by lazy { intent.getStringExtra("startData") ?: "" }
    val endData by lazy { intent.getStringExtra("endData") ?: "" }

    /**
     * 选开始、结束日期的弹窗
     */
    val timePicker by lazy { ConditionTimePopWindow(this) }

    override fun getPresenterInstance() = ConditionActivityPresenter(this)

    override fun getRequestInstance(): Retrofit = getRetrofit()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate so the flag is already set when the base class's onCreate
        // runs.
        setGoneAppBarView(true)
        super.onCreate(savedInstanceState)
        setLayoutId(R.layout.activity_condition)
        // The back icon goes through onBackPressed, so it closes the page like the system back
        // key.
        findViewById<AppCompatImageView>(R.id.backView).setOnClickListener { onBackPressed() }
    }
}
