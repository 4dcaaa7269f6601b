/*
 * Lets the user set a cover for the LinkedInInfoEventEntity passed in under "data". It launches
 * CoverSelectActivity with platformType LINKEDIN, which skips cropping, and stores the returned
 * videoCover path on that same entity. showCover repaints the image after each change. Send posts
 * the entity to EventBus and closes the screen.
 */
package cn.com.peldarel.release.linked

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import cn.com.peldarel.PeldarelBaseActivity
import cn.com.peldarel.R
import cn.com.peldarel.constant.VIDEO_COVER_SELECT
import cn.com.peldarel.event.LinkedInfoEventEntity
import cn.com.peldarel.release.cover.CoverSelectActivity
import com.bumptech.glide.Glide
import org.greenrobot.eventbus.EventBus
import retrofit2.Retrofit

/**
 * 完善领英信息：视频封面，完成后把 LinkedInfoEventEntity 发到 EventBus
 */
class CompleteLinkedInfoActivity :
    PeldarelBaseActivity<CompleteLinkedInfoActivityContract.CompleteLinkedInfoActivityPresenter, CompleteLinkedInfoActivityContract.CompleteLinkedInfoActivityView>(),
    CompleteLinkedInfoActivityContract.CompleteLinkedInfoActivityView {

    /**
     * 已填的信息，"data" 中须为 LinkedInfoEventEntity；编辑的是同一实例
     */
    private val mLinkedInfoEventEntity by lazy { intent.getSerializableExtra("data") as LinkedInfoEventEntity }

    override fun getPresenterInstance() = CompleteLinkedInfoActivityContract.CompleteLinkedInfoActivityPresenter(this)

    override fun getRequestInstance(): Retrofit = getRetrofit()

    override fun onCreate(savedInstanceState: Bundle?) {
        setGoneAppBarView(true)
        super.onCreate(savedInstanceState)
        setLayoutId(R.layout.activity_complete_linked_info)

        findViewById<AppCompatTextView>(R.id.backView).setOnClickListener { onBackPressed() }
        findViewById<AppCompatImageView>(R.id.coverIV).setOnClickListener {
            // Path and duration come from this screen's own intent, and a missing duration becomes
            // 0.
            startActivityForResult(Intent(this, CoverSelectActivity::class.java)
                .putExtra("videoPath", intent.getStringExtra("videoPath"))
                .putExtra("duration", intent.getLongExtra("duration", 0))
                .putExtra("platformType", "LINKEDIN"), VIDEO_COVER_SELECT)
        }
        findViewById<AppCompatTextView>(R.id.sendView).setOnClickListener {
            // Posts the same instance that was read from the intent, with the chosen cover.
            EventBus.getDefault().post(mLinkedInfoEventEntity)
            onBackPressed()
        }
        showCover()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Accepts only the result code VIDEO_COVER_SELECT that CoverSelectActivity sets. Any other
        // result, or no data, changes nothing.
        if (resultCode == VIDEO_COVER_SELECT && data != null) {
            mLinkedInfoEventEntity.cover = data.getStringExtra("videoCover") ?: ""
            showCover()
        }
    }

    /**
     * 显示封面；有封面才能完成
     */
    private fun showCover() {
        // When the cover becomes empty, the image shown earlier is not cleared.
        if (mLinkedInfoEventEntity.cover.isNotEmpty()) {
            Glide.with(this).load(mLinkedInfoEventEntity.cover).centerCrop().into(findViewById(R.id.coverIV))
        }
        // An empty returned path disables send again.
        findViewById<AppCompatTextView>(R.id.sendView).isEnabled = mLinkedInfoEventEntity.cover.isNotEmpty()
    }
}
