package cn.com.peldarel.utils

/**
 * 两个微博数据工具各图表左轴的格式器：数值按 formatterNumber 显示，即 InitDataNumberFormatter。
 * 名字中的数字为图表在 initData 中的次序（2 总览，3 影响力，4 阅读，5 互动，7 粉丝活跃时段，
 * 8 视频播放，9 粉丝趋势，10 粉丝活跃天）。
 */
internal typealias ValueFormatter2_3 = InitDataNumberFormatter2
internal typealias ValueFormatter3_4_1 = InitDataNumberFormatter3
internal typealias ValueFormatter4_4_1 = InitDataNumberFormatter4
internal typealias ValueFormatter5_4_1 = InitDataNumberFormatter5
internal typealias ValueFormatter7_3 = InitDataNumberFormatter6
internal typealias ValueFormatter8_4_1 = InitDataNumberFormatter6
internal typealias ValueFormatter9_3 = InitDataNumberFormatter6
internal typealias ValueFormatter10_3 = InitDataNumberFormatter6
internal typealias InitData2Formatter3 = InitDataNumberFormatter2
internal typealias InitData3Formatter41 = InitDataNumberFormatter3
internal typealias InitData4Formatter41 = InitDataNumberFormatter4
internal typealias InitData5Formatter41 = InitDataNumberFormatter5
internal typealias InitData7Formatter3 = InitDataNumberFormatter6
internal typealias InitData8Formatter41 = InitDataNumberFormatter6
internal typealias InitData9Formatter3 = InitDataNumberFormatter6
internal typealias InitData10Formatter3 = InitDataNumberFormatter6
