/*
 * Lets the user edit a topic that starts from the "hint" extra and posts the trimmed result on the
 * EventBus as a SubjectEventEntity before closing. The "isHaveCCTV" extra switches on a length
 * rule measured in GBK bytes. A live counter is recomputed on every edit by setTextCount, and the
 * same limit is checked again on submit. Without that flag, any text, including empty text, is
 * accepted.
 */
package cn.com.peldarel.release.subject

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import cn.com.peldarel.PeldarelBaseActivity
import cn.com.peldarel.R
import cn.com.peldarel.event.SubjectEventEntity
import com.spx.library.showToast
import java.nio.charset.Charset
import kotlinx.android.synthetic.main.activity_edit_subject.*
import org.greenrobot.eventbus.EventBus
import retrofit2.Retrofit

/**
 * 修改/输入话题
 */
class EditSubjectActivity : PeldarelBaseActivity<EditSubjectActivityContract.EditSubjectActivityPresenter,
        EditSubjectActivityContract.EditSubjectActivityView>(), EditSubjectActivityContract.EditSubjectActivityView {

    /**
     * Read once from the launching intent and false when absent; it controls both the length check
     * on submit and whether the counter and hint views are shown.
     */
    private val isHaveCCTV: Boolean by lazy { intent.getBooleanExtra("isHaveCCTV", false) }

    override fun getPresenterInstance(): EditSubjectActivityContract.EditSubjectActivityPresenter {
        return EditSubjectActivityContract.EditSubjectActivityPresenter(this)
    }

    override fun getRequestInstance(): Retrofit {
        return getRetrofit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setGoneAppBarView(true)
        super.onCreate(savedInstanceState)
        // The synthetic view references used below need this layout to be set first.
        setLayoutId(R.layout.activity_edit_subject)
        submitView.setOnClickListener {
            val b: Boolean
            if (isHaveCCTV) {
                // Remaining length in units of two GBK bytes
                val count = 100.0 - textView.text.toString().toByteArray(Charset.forName("GBK")).size / 2.0
                // GBK uses two bytes per Chinese character and one per ASCII character, so the
                // accepted range is 12 to 200 bytes. For example, 12 bytes gives 94 and is
                // accepted, 10 bytes gives 95 and is rejected, empty text gives 100 and is
                // rejected, and 202 bytes gives -1. The untrimmed text is measured even though the
                // trimmed text is posted.
                b = if (count < 0 || count > 94) {
                    false
                } else {
                    true
                }
            } else {
                b = true
            }

            if (b) {
                // Listeners receive the trimmed text, then the screen closes.
                EventBus.getDefault().post(SubjectEventEntity(textView.text.toString().trim()))
                onBackPressed()
            } else {
                showToast(this@EditSubjectActivity, getString(R.string.topic_hint_01))
            }
        }

        textView.setText(intent.getStringExtra("hint"))
        // Places the cursor at the end of the prefilled text.
        textView.setSelection(textView.text.toString().length)

        clearView.setOnClickListener {
            textView.setText("")
        }
        closeView.setOnClickListener {
            onBackPressed()
        }

        textView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (isHaveCCTV) {
                    // Keeps the counter in step with each edit, but only when the limit applies.
                    setTextCount()
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })

        if (isHaveCCTV) {
            countView.visibility = View.VISIBLE
            cctvHintView.visibility = View.VISIBLE
            setTextCount()
        } else {
            countView.visibility = View.GONE
            cctvHintView.visibility = View.GONE
        }

    }

    private fun setTextCount() {
        // Rounds half-units up, so 5 GBK bytes shows 97. Because of this, a text the submit check
        // accepts never shows a negative count.
        countView.text = (100 - Math.ceil(textView.text.toString().toByteArray(Charset.forName("GBK")).size / 2.0)).toInt().toString()
        // A negative count turns the text red; zero or more shows it grey.
        if (countView.text.toString().toInt() < 0) {
            countView.setTextColor(Color.parseColor("#ff4a4a"))
        } else {
            countView.setTextColor(Color.parseColor("#bbbbbb"))
        }
    }
}
