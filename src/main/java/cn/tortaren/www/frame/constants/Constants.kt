package cn.tortaren.www.frame.constants

//选择照片
const val RESULT_PHOTO = 0x111
