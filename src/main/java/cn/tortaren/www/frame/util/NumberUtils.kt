package cn.tortaren.www.frame.util

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 数量的显示：一万起以"万"为单位并保留一位小数，如 12345 -> "1.2万"、1234 -> "1234"、12.5 -> "12.5"；
 * 数字、数字文字都可；不是数字的文字原样返回，null 为 "0"
 */
fun formatterNumber(number: Any?): String {
    val value = when (number) {
        null -> return "0"
        is Number -> BigDecimal(number.toString())
        else -> number.toString().trim().toBigDecimalOrNull() ?: return number.toString()
    }
    return if (value.abs() >= BigDecimal(10000)) {
        value.divide(BigDecimal(10000)).setScale(1, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString() + "万"
    } else {
        value.setScale(1, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()
    }
}

/**
 * 同 formatterNumber(number)
 */
@JvmName("formatterNumberOf")
fun Any?.formatterNumber(): String = formatterNumber(this)
