package cn.com.peldarel.api

/**
 * 上传从图片广场选中的图片
 */
data class UploadPicSquareResourceParameter(
    /**
     *图片在广场中的标签
     */
    var picSquareTags: String,
    /**
     *图片地址
     */
    var url: String,
    /**
     *图片在广场中的id
     */
    var picId: String,
) : BaseParameter()
