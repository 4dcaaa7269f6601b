/*
 * Provides EditPersonalInfoPresenter with the edit screen's input field and save button, plus the
 * "type" and "content" extras from the launching intent. The "title" extra becomes the page title.
 */
package cn.com.peldarel.person.edit

import android.os.Bundle
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import cn.com.peldarel.PeldarelBaseActivity
import cn.com.peldarel.R
import retrofit2.Retrofit

/**
 * 修改昵称或公司：个人信息页打开，带 title、type（0 昵称、1 公司）、content（当前的值）
 */
class EditPersonalInfoActivity :
    PeldarelBaseActivity<EditPersonalInfoContract.EditPersonalInfoPresenter, EditPersonalInfoContract.EditPersonalInfoView>(),
    EditPersonalInfoContract.EditPersonalInfoView {

    override val mActivity: EditPersonalInfoActivity by lazy { this }
    override val mContentET: AppCompatEditText by lazy { findViewById(R.id.contentET) }
    override val mSaveView: AppCompatTextView by lazy { findViewById(R.id.saveView) }
    /**
     * A missing "type" extra defaults to 0, which is the nickname case.
     */
    override val mType: Int by lazy { intent.getIntExtra("type", 0) }
    /**
     * A missing "content" extra starts the field empty rather than null.
     */
    override val mContent: String by lazy { intent.getStringExtra("content") ?: "" }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(intent.getStringExtra("title") ?: "")
        setLayoutId(R.layout.activity_edit_personal_info)
    }

    override fun getPresenterInstance() = EditPersonalInfoContract.EditPersonalInfoPresenter(this)

    override fun getRequestInstance(): Retrofit = getRetrofit()
}
