/*
 * Shows the member agreement as an image. The presenter reaches the image view through
 * getMAgreementIV, and the activity itself only sets its layout and title.
 */
package cn.com.peldarel.exchange.agreement

import android.os.Bundle
import androidx.appcompat.widget.AppCompatImageView
import cn.com.peldarel.PeldarelBaseActivity
import cn.com.peldarel.R
import retrofit2.Retrofit

/**
 * 会员协议：协议以长图展示
 */
class MemberAgreementActivity :
    PeldarelBaseActivity<MemberAgreementContract.MemberAgreementPresenter, MemberAgreementContract.MemberAgreementView>(),
    MemberAgreementContract.MemberAgreementView {

    /**
     * Looked up lazily, so it resolves only after setLayoutId in onCreate has installed the
     * layout.
     */
    private val agreementIV: AppCompatImageView by lazy { findViewById(R.id.agreementIV) }

    override fun getMActivity(): MemberAgreementActivity = this

    override fun getMAgreementIV(): AppCompatImageView = agreementIV

    override fun getPresenterInstance() = MemberAgreementContract.MemberAgreementPresenter(this)

    override fun getRequestInstance(): Retrofit = getRetrofit()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setLayoutId(R.layout.activity_member_agreement)
        setTitle(getString(R.string.personal_center_member_agreement))
    }
}
