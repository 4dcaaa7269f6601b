/*
 * Lets the user build a list of up to nine text tags, starting from the comma-separated "tag"
 * extra, and returns them joined by commas as the result under CCTV_TAG_CODE. The list lives in
 * data, and each add or delete goes through setTagData, which redraws the flow layout, updates the
 * count label and sets the send and add buttons. A text watcher writes a remaining-length counter
 * into countView. The add handler reads that counter back to reject text that is too long.
 */
package cn.com.peldarel.release.cctv

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import cn.com.peldarel.PeldarelBaseActivity
import cn.com.peldarel.R
import cn.com.peldarel.constant.CCTV_TAG_CODE
import cn.com.peldarel.release.adapter.CCTVTagAdapter
import cn.tortaren.www.frame.util.showToast

import java.nio.charset.Charset

import kotlinx.android.synthetic.main.activity_cctv_tag.*

import retrofit2.Retrofit

/**
 * 添加标签
 */
class TagActivity : PeldarelBaseActivity<TagActivityContract.TagActivityPresenter, TagActivityContract.TagActivityView>(), TagActivityContract.TagActivityView {

    override fun getPresenterInstance(): TagActivityContract.TagActivityPresenter {
        return TagActivityContract.TagActivityPresenter(this)
    }

    override fun getRequestInstance(): Retrofit {
        return getRetrofit()
    }

    private val data = java.util.ArrayList<String>()
    private val tags = StringBuffer()

    /**
     * Tags passed in by the caller as one comma-separated string; empty when the extra is absent.
     */
    private val tempTags by lazy { intent.getStringExtra("tag").orEmpty() }

    override fun onCreate(savedInstanceState: Bundle?) {
        setGoneAppBarView(true)
        super.onCreate(savedInstanceState)
        setTitle(getString(R.string.choose_tag))
        setLayoutId(R.layout.activity_cctv_tag)

        // Appends each tag plus a comma, then drops the last comma, so [a, b] gives "a,b". Send is
        // enabled only with two or more tags, so the list is not empty here.
        sendView.setOnClickListener {
            data.forEach { tags.append(it + ",") }
            tags.deleteCharAt(tags.length - 1)
            val intent = Intent()
            intent.putExtra("tag", tags.toString())
            setResult(CCTV_TAG_CODE, intent)
            onBackPressed()
        }
        backView.setOnClickListener { onBackPressed() }

        addView.setOnClickListener {

            // Nine tags is the cap; the duplicate, length and empty checks run only below it.
            if (data.size == 9) {
                showToast(this, getString(R.string.tag_hint_01))
            } else {
                if (data.contains(textView.text.toString().trim())) {
                    showToast(this, "相同标签只能添加一次")
                } else if (countView.text.toString().toInt()<0) {
                    showToast(this, String.format(getString(R.string.live_limit_num_tip), "标签", 8))
                } else if (textView.text.toString().isEmpty()) {
                    showToast(this, getString(R.string.tag_hint_02))
                } else {
                    data.add(textView.text.toString().trim())
                    textView.setText("")
                    setTagData()
                }
            }
            // Sets the add button colour after each attempt: blue while there are fewer than nine
            // tags and the trimmed text has at most eight characters.
            if (data.size != 9 && textView.text.toString().trim().length <= 8) {
                addView.setBackgroundResource(R.drawable.bg_corner_blue)
            } else
                addView.setBackgroundResource(R.drawable.bg_corner_gray_dark)
        }

        textView.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
               // Remaining units = 8 minus half the GBK byte length, rounded up. GBK uses two
               // bytes per Chinese character and one per ASCII character, so "ab中" (4 bytes)
               // leaves 6 and nine Chinese characters leave -1.
               countView.setText((8 - Math.ceil(textView.text.toString().trim().toByteArray(Charset.forName("GBK")).size / 2.0).toInt()).toString())
                if (countView.text.toString().toInt() < 0) {
                    countView.setTextColor(Color.parseColor("#ff4a4a"))
                    addView.setBackgroundResource(R.drawable.bg_corner_gray_dark)
                } else {
                    countView.setTextColor(Color.parseColor("#bbbbbb"))
                    if (data.size < 9) {
                        addView.setBackgroundResource(R.drawable.bg_corner_blue)
                    }
                }
            }

        })

        //传入的已有标签
        if (tempTags.isNotEmpty()) data.addAll(tempTags.split(","))
        // Runs even with no incoming tags, so the empty list hides the tag views and disables send
        // from the start.
        setTagData()
    }

    fun setTagData() {
        if (data.isEmpty()) {
            tagView.visibility = View.GONE
            tagNumView.visibility = View.GONE
        } else {
            tagView.visibility = View.VISIBLE
            tagNumView.visibility = View.VISIBLE
        }
        // Shows the count against the nine-tag cap, e.g. three tags gives （3/9）.
        tagNumView.text = "（" + data.size + "/9）"
        //标签大于等于2个时才能发送
        sendView.isEnabled = data.size >= 2
        if (data.size < 9 && textView.text.toString().trim().length < 9) {
            addView.setBackgroundResource(R.drawable.bg_corner_blue)
        } else
            addView.setBackgroundResource(R.drawable.bg_corner_gray_dark)
        // A new adapter is built on every call; its delete callback removes the tapped position
        // from the adapter's list and calls setTagData again, so the label and buttons follow the
        // shorter list.
        val adapter = CCTVTagAdapter(data, this)
        adapter.setOnDeleteListener(object : CCTVTagAdapter.DeleteListener {
            override fun onDelete(position: Int) {
                adapter.data.removeAt(position)
                setTagData()
            }
        })
        flowLayout.setAdapter(adapter)
    }
}
