/*
 * Lets the user edit a video title and description passed in through the launching intent, then
 * hands the edited values back by posting them on the default EventBus. The entity is read lazily
 * on first use in onCreate, and its fields fill the two text boxes. Each box's watcher refreshes a
 * byte counter and calls setIsCompleteInfo, which decides whether the send button is enabled.
 * Sending writes the trimmed text back into that same entity before posting it and closing the
 * screen.
 */
package cn.com.peldarel.release.youtube

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import cn.com.peldarel.PeldarelBaseActivity
import cn.com.peldarel.R
import cn.com.peldarel.event.YoutubeInfoEventEntity
import kotlinx.android.synthetic.main.activity_complete_youtube_info.*
import org.greenrobot.eventbus.EventBus
import java.nio.charset.Charset

class CompleteYoutubeInfoActivity : PeldarelBaseActivity<CompleteYoutubeInfoActivityContract.CompleteYoutubeInfoActivityPresenter
        , CompleteYoutubeInfoActivityContract.CompleteYoutubeInfoActivityView>()
    , CompleteYoutubeInfoActivityContract.CompleteYoutubeInfoActivityView {

    // The launching intent must carry a YoutubeInfoEventEntity under the "data" key, since the
    // non-null cast throws otherwise.
    private val mYoutubeInfoEventEntity by lazy {
        intent.getSerializableExtra("data") as YoutubeInfoEventEntity
    }

    override fun getPresenterInstance() =
        CompleteYoutubeInfoActivityContract.CompleteYoutubeInfoActivityPresenter(this)

    override fun getRequestInstance() = getRetrofit()

    override fun onCreate(savedInstanceState: Bundle?) {
        setGoneAppBarView(true)
        super.onCreate(savedInstanceState)
        setLayoutId(R.layout.activity_complete_youtube_info)

        // Title length is counted in GBK bytes, description length in UTF-8 bytes
        titleNameView.setText(mYoutubeInfoEventEntity.title)
        // GBK stores each common Chinese character in two bytes, so a title of two such characters
        // shows 4/100 here, where UTF-8 would count 6.
        titleCountView.text = "${mYoutubeInfoEventEntity.title.toByteArray(charset("GBK")).size}/100"

        descView.setText(mYoutubeInfoEventEntity.desc)
        descCountView.text = "${mYoutubeInfoEventEntity.desc.toByteArray(charset("utf-8")).size}/5000"

        backView.setOnClickListener {
            onBackPressed()
        }

        sendView.setOnClickListener {
            // Text is trimmed before posting, matching the trimmed checks in setIsCompleteInfo.
            mYoutubeInfoEventEntity.title = titleNameView.text.toString().trim()
            mYoutubeInfoEventEntity.desc = descView.text.toString().trim()
            EventBus.getDefault().post(mYoutubeInfoEventEntity)
            onBackPressed()
        }

        titleNameView.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // A null editable counts as zero bytes. The count here is untrimmed, so
                // surrounding spaces add to the shown number though not to the send check.
                val len = editable?.toString()?.toByteArray(charset("GBK"))?.size ?: 0
                titleCountView.text = "$len/100"
                titleCountView.setTextColor(Color.parseColor(if (len > 100) "#ff4a4a" else "#bbbbbb"))
                setIsCompleteInfo()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        descView.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                val len = editable?.toString()?.toByteArray(charset("utf-8"))?.size ?: 0
                descCountView.text = "$len/5000"

                editable?.toString()?.toByteArray(charset("utf-8"))?.forEach {
                    Log.e("jsmith", it.toString())
                }

                setIsCompleteInfo()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        // Runs once so the button state matches the prefilled text before any edit.
        setIsCompleteInfo()
    }

    private fun setIsCompleteInfo() {
        val len = descView.text.toString().toByteArray(charset("utf-8")).size
        descCountView.setTextColor(Color.parseColor(if (len > 5000) "#ff4a4a" else "#bbbbbb"))
        // A title of only spaces trims to empty and keeps the button disabled.
        sendView.isEnabled = titleNameView.text.toString().trim().length > 0 &&
            titleNameView.text.toString().trim().toByteArray(charset("GBK")).size <= 100 &&
            descView.text.toString().trim().toByteArray(charset("utf-8")).size <= 5000
    }
}
