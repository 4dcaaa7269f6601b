package cn.com.peldarel.index

import android.os.Bundle
import cn.com.peldarel.R
import com.mediabrowser.xiaxl.client.MusicManager
import com.trello.rxlifecycle4.components.support.RxAppCompatActivity

/**
 * 首页
 */
class IndexActivity : RxAppCompatActivity() {

    companion object {
        /**
         * 音频播放
         */
        var mMusicManager: MusicManager? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_index)
    }
}
