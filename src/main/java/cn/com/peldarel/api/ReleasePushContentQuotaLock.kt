package cn.com.peldarel.api

/**
 * 释放发布额度锁
 */
data class ReleasePushContentQuotaLock(
    /**
     *社交账号id
     */
    var platformId: String,
    /**
     *发布前准备时得到的锁id
     */
    var lockId: String,
) : BaseParameter()
