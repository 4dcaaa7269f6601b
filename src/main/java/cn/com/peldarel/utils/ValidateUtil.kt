package cn.com.peldarel.utils

/**
 * 密码规则：8-20 位，同时包含字母和数字
 */
fun String.validatePassword(): Boolean =
    length in 8..20 && any { it.isLetter() } && any { it.isDigit() }
