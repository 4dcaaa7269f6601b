package cn.com.peldarel.download

/**
 * 正在下载的音频 id；退出登录或注销账号时清空
 */
val downloadingId: MutableSet<String> = mutableSetOf()
