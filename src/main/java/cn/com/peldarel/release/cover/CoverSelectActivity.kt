/*
 * Acts as the view for CoverSelectPresenter. It exposes views that are found lazily, the video
 * path, duration and platform from its intent, and a main-looper handler. Through that handler, a
 * message whose what is 11 makes the presenter refresh its candidate frames. When UCrop reports
 * RESULT_OK, the screen returns mPresenter.path under videoCover with result code
 * VIDEO_COVER_SELECT and closes. A cancelled or failed crop keeps the screen open.
 */
package cn.com.peldarel.release.cover

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import cn.com.peldarel.PeldarelBaseActivity
import cn.com.peldarel.R
import cn.com.peldarel.constant.VIDEO_COVER_SELECT
import com.yalantis.ucrop.UCrop
import retrofit2.Retrofit

/**
 * 选择视频封面：从本地或网上视频均匀截取的候选帧中选一张，按平台比例裁剪后以 278 返回 videoCover
 */
class CoverSelectActivity : PeldarelBaseActivity<CoverSelectContract.CoverSelectPresenter, CoverSelectContract.CoverSelectView>(),
    CoverSelectContract.CoverSelectView {

    /**
     * Gives the presenter the activity itself, typed concretely.
     */
    override val mActivity: CoverSelectActivity get() = this
    override val mCancelTV: AppCompatTextView by lazy { findViewById(R.id.cancelTV) }
    override val mSaveTV: AppCompatTextView by lazy { findViewById(R.id.saveTV) }
    override val mCoverRV: RecyclerView by lazy { findViewById(R.id.coverRV) }
    override val mCoverShowIV: AppCompatImageView by lazy { findViewById(R.id.coverShowIV) }

    /**
     * 每截到一帧发来 11，刷新候选帧
     */
    override val mHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            // The handler is bound to the main looper, so notifyAdapter runs on the UI thread even
            // when the message is sent from a worker thread. Any other value of what is ignored.
            if (msg.what == 11) mPresenter.notifyAdapter()
        }
    }

    /**
     * A missing extra becomes an empty string, not null.
     */
    override val mVideoPath: String by lazy { intent.getStringExtra("videoPath") ?: "" }

    /**
     * 视频时长，毫秒；网上的视频为 0 时先读取
     */
    override val mDuration: Long by lazy { intent.getLongExtra("duration", 0) }

    /**
     * 平台：DOUYIN 裁成 3:4，LINKEDIN、TIKTOK 不裁，其余 16:9
     */
    val platformType: String by lazy { intent.getStringExtra("platformType") ?: "" }

    override fun getPresenterInstance() = CoverSelectContract.CoverSelectPresenter(this)

    override fun getRequestInstance(): Retrofit = getRetrofit()

    override fun onCreate(savedInstanceState: Bundle?) {
        setGoneAppBarView(true)
        super.onCreate(savedInstanceState)
        // The lazy view properties look views up in this layout, so they must first be read after
        // this call.
        setLayoutId(R.layout.activity_cover_select)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 裁剪后的图片写回了保存的文件
        if (requestCode == UCrop.REQUEST_CROP && resultCode == Activity.RESULT_OK) {
            // Uses VIDEO_COVER_SELECT as the result code instead of RESULT_OK, because that is the
            // value the callers compare resultCode against. The path is read from the presenter,
            // into which the crop was written.
            setResult(VIDEO_COVER_SELECT, Intent().putExtra("videoCover", mPresenter.path))
            onBackPressed()
        }
    }
}
