/*
 * Maps platform type strings to an icon and a name resource. setOauthSource sets the icon, and
 * getCurrOauthTypeName resolves the name; any type not in the map falls back to leaving the image
 * alone or returning the type itself.
 */
package cn.com.peldarel.utils

import android.content.Context
import androidx.appcompat.widget.AppCompatImageView
import cn.com.peldarel.R

/**
 * 平台类型对应的图标与名称；"GOOGLE" 即 YouTube，"YANGSHIPIN" 即央视频
 */
private val oauthSources = mapOf(
    "FACEBOOK" to (R.mipmap.icon_platform_facebook to R.string.platform_name_facebook),
    "TWITTER" to (R.mipmap.icon_platform_twitter to R.string.platform_name_twitter),
    "GOOGLE" to (R.mipmap.icon_platform_youtube to R.string.platform_name_youtube),
    "INSTAGRAM" to (R.mipmap.icon_platform_instagram to R.string.platform_name_instagram),
    "VK" to (R.mipmap.icon_platform_vk to R.string.platform_name_vk),
    "BILIBILI" to (R.mipmap.icon_platform_bilibili to R.string.platform_name_bilibili),
    "YANGSHIPIN" to (R.mipmap.icon_platform_cctv to R.string.platform_name_yangshipin),
    "DOUYIN" to (R.mipmap.icon_platform_douyin to R.string.platform_name_douyin),
    "TIKTOK" to (R.mipmap.icon_platform_tiktok to R.string.platform_name_tiktok),
    "LINKEDIN" to (R.mipmap.icon_platform_linkedin to R.string.platform_name_linkedin),
    "WEIBO" to (R.mipmap.icon_platform_weibo to R.string.platform_name_weibo),
)

/**
 * 给图片控件设置平台图标，设置后回调平台类型，调用方可再替换图标
 * @param type 平台类型，未知的平台不设置图标
 * @param style 0 列表图标，1 发布页小图标；两种样式用同一组图标
 */
fun setOauthSource(type: String, view: AppCompatImageView, style: Int, onSet: (String) -> Unit) {
    // An unknown type leaves the view's current image unchanged. The style argument is not read
    // here, so both styles get the same icon.
    oauthSources[type]?.let { view.setImageResource(it.first) }
    // onSet runs for every type, known or unknown, and only after the icon is set, so any image
    // the caller sets in it replaces the one set here.
    onSet(type)
}

/**
 * 同 [setOauthSource]，以平台类型调用
 */
@JvmName("setOauthSourceOf")
fun String.setOauthSource(view: AppCompatImageView, style: Int, onSet: (String) -> Unit) =
    setOauthSource(this, view, style, onSet)

/**
 * 平台类型的显示名称，未知的平台原样返回
 */
fun getCurrOauthTypeName(context: Context, type: String): String =
    oauthSources[type]?.let { context.getString(it.second) } ?: type
