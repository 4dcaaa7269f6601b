package cn.com.peldarel.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatSeekBar

/**
 * 播放进度条：最大值为音频时长、进度为播放位置，均为毫秒
 */
class MediaSeekBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatSeekBar(context, attrs)
