/*
 * Edits the CCTVInfoEventEntity passed in under "data" through three child screens: classify, tag
 * and cover. Each child returns through onActivityResult, which writes into that same entity and
 * then calls showInfo to repaint every field. The branch is chosen by resultCode, which is how
 * CoverSelectActivity reports back. Send posts the entity to EventBus and closes the screen.
 */
package cn.com.peldarel.release.cctv

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import cn.com.peldarel.PeldarelBaseActivity
import cn.com.peldarel.R
import cn.com.peldarel.constant.CCTV_CLASSIFY_CODE
import cn.com.peldarel.constant.CCTV_TAG_CODE
import cn.com.peldarel.constant.VIDEO_COVER_SELECT
import cn.com.peldarel.event.CCTVInfoEventEntity
import cn.com.peldarel.release.cover.CoverSelectActivity
import com.bumptech.glide.Glide
import org.greenrobot.eventbus.EventBus
import retrofit2.Retrofit

/**
 * 完善央视频信息：分类、标签与封面，完成后把 CCTVInfoEventEntity 发到 EventBus
 */
class CompleteCCTVInfoActivity :
    PeldarelBaseActivity<CompleteCCTVInfoActivityContract.CompleteCCTVInfoActivityPresenter, CompleteCCTVInfoActivityContract.CompleteCCTVInfoActivityView>(),
    CompleteCCTVInfoActivityContract.CompleteCCTVInfoActivityView {

    /**
     * 已填的信息，"data" 中须为 CCTVInfoEventEntity；编辑的是同一实例
     */
    private val mCCTVInfoEventEntity by lazy { intent.getSerializableExtra("data") as CCTVInfoEventEntity }

    override fun getPresenterInstance() = CompleteCCTVInfoActivityContract.CompleteCCTVInfoActivityPresenter(this)

    override fun getRequestInstance(): Retrofit = getRetrofit()

    override fun onCreate(savedInstanceState: Bundle?) {
        setGoneAppBarView(true)
        super.onCreate(savedInstanceState)
        setLayoutId(R.layout.activity_complete_cctv_info)

        findViewById<AppCompatTextView>(R.id.backView).setOnClickListener { onBackPressed() }
        findViewById<AppCompatTextView>(R.id.classifyView).setOnClickListener {
            // Passes the whole entity under "data", so the classify screen receives the current
            // choice.
            startActivityForResult(Intent(this, ClassifyActivity::class.java).putExtra("data", mCCTVInfoEventEntity), CCTV_CLASSIFY_CODE)
        }
        findViewById<AppCompatTextView>(R.id.tagView).setOnClickListener {
            // Only the current tag text is sent, under "tag".
            startActivityForResult(Intent(this, TagActivity::class.java).putExtra("tag", mCCTVInfoEventEntity.tag), CCTV_TAG_CODE)
        }
        findViewById<AppCompatImageView>(R.id.coverIV).setOnClickListener {
            // Path and duration are forwarded from this screen's own intent, and a missing
            // duration becomes 0. The platformType CCTV makes CoverSelectActivity crop to 16:9,
            // because it is none of the named special cases.
            startActivityForResult(Intent(this, CoverSelectActivity::class.java)
                .putExtra("videoPath", intent.getStringExtra("videoPath"))
                .putExtra("duration", intent.getLongExtra("duration", 0))
                .putExtra("platformType", "CCTV"), VIDEO_COVER_SELECT)
        }
        findViewById<AppCompatTextView>(R.id.sendView).setOnClickListener {
            // Posts the same instance that was read from the intent, with every edit made on this
            // screen.
            EventBus.getDefault().post(mCCTVInfoEventEntity)
            onBackPressed()
        }
        showInfo()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A child screen that returns no data intent leaves the entity and the screen untouched.
        if (data == null) return
        // Matches on resultCode rather than requestCode; CoverSelectActivity sets
        // VIDEO_COVER_SELECT as its result code. An unmatched code with data still repaints.
        when (resultCode) {
            CCTV_CLASSIFY_CODE -> mCCTVInfoEventEntity.apply {
                classifyId = data.getStringExtra("id") ?: ""
                // Built as parentName-name, for example "Sports-Football". A missing extra appears
                // as the text null in its place.
                classifyName = "${data.getStringExtra("parentName")}-${data.getStringExtra("name")}"
                // Becomes -1 when the classify screen sends no position.
                parentPosition = data.getIntExtra("parentPosition", -1)
            }
            // A missing extra clears the tag to an empty string.
            CCTV_TAG_CODE -> mCCTVInfoEventEntity.tag = data.getStringExtra("tag") ?: ""
            VIDEO_COVER_SELECT -> mCCTVInfoEventEntity.cover = data.getStringExtra("videoCover") ?: ""
        }
        showInfo()
    }

    /**
     * 显示已填的信息；选了分类才能完成
     */
    private fun showInfo() {
        findViewById<AppCompatTextView>(R.id.classifyView).text = mCCTVInfoEventEntity.classifyName
        findViewById<AppCompatTextView>(R.id.tagView).text = mCCTVInfoEventEntity.tag
        // An empty cover leaves whatever image coverIV already shows.
        if (mCCTVInfoEventEntity.cover.isNotEmpty()) {
            Glide.with(this).load(mCCTVInfoEventEntity.cover).centerCrop().into(findViewById(R.id.coverIV))
        }
        // Only classifyId decides whether send is enabled; tag and cover may stay empty.
        findViewById<AppCompatTextView>(R.id.sendView).isEnabled = mCCTVInfoEventEntity.classifyId.isNotEmpty()
    }
}
