package cn.com.peldarel.service

import android.app.Service
import android.content.Intent
import android.content.ServiceConnection
import android.util.Log
import cn.com.peldarel.api.PeldarelService
import cn.com.peldarel.api.UploadMediaObjInfoEntity
import cn.com.peldarel.api.UploadPicSquareResourceEntity
import cn.com.peldarel.api.UploadPicSquareResourceParameter
import cn.com.peldarel.index.IndexActivity
import cn.com.peldarel.realm.PushContentRealm
import cn.tortaren.www.frame.api.sendRequest
import com.luck.picture.lib.entity.LocalMedia
import java.util.TreeMap

class PushService : Service() {

    companion object {
        /**
         * Set by startService; calling stopService or uploading before that throws, because the
         * property is lateinit.
         */
        private lateinit var mActivity: IndexActivity
        /**
         * 启动推送服务
         */
        fun startService(mActivity: IndexActivity,conn: ServiceConnection) {
            this.mActivity = mActivity
            // Kept so stopService unbinds the same connection that was bound.
            this.conn = conn
            mActivity.bindService(Intent(mActivity,PushService::class.java),this.conn,BIND_AUTO_CREATE)
        }
        /**
         * 停止
         */
        fun stopService(){
            mActivity.unbindService(conn)
        }
    }

    private lateinit var data: List<LocalMedia>

    // 是否有从广场上传的资源
    private var isHavePicSquareUrl = false

    // 将要保存到数据库的内容
    private var saveContentData : PushContentRealm? = null

    //  延时发布时间
    private val timeList = ArrayList<String>()

    private val resourcesList = ArrayList<String>()

    // 资源详情 缺少额外字段
    private val resourceInfos = ArrayList<UploadMediaObjInfoEntity>()

    // 从广场上传的图片 上传成功后需要要预览或再发布
    private val uploadedPicSquareResourceMap = TreeMap<Int, UploadMediaObjInfoEntity?>()

    private var uploadImgRuntimeErrorInfo = ""

    val examineErrorImgList = ArrayList<String>()

    /**
     * 上传从广场选中的图片
     */
    private fun uploadPicSquareMedia(localMedia : LocalMedia, index : Int){
        isHavePicSquareUrl = true
        mActivity.sendRequest(false, {
            if (it is UploadPicSquareResourceEntity) {
                if (it.succ && it.data.size > 0){
                    if (!it.data[0].runtimeErrorInfo.isNullOrEmpty()){
                        // A runtime error on the first returned item aborts the whole publish.
                        cancelPublish(it.data[0].runtimeErrorInfo ?: "")
                    }else{
                        if (!it.data[0].errorInfo.isNullOrEmpty() || !it.data[0].runtimeErrorInfo.isNullOrEmpty()){
                            uploadImgRuntimeErrorInfo = it.data[0].runtimeErrorInfo ?: ""
                            examineErrorImgPositionList[index] = 2
                            if (!it.data[0].errorInfo.isNullOrEmpty()){
                                examineErrorImgList.addAll(it.data[0].errorInfo!!)
                            }
                        }else{
                            // Only accepted items get a map entry; rejected ones are recorded in
                            // the position and error lists instead.
                            uploadedPicSquareResourceMap[index] = it.data[0].obj
                        }
                        // Runs only once every item of data has an entry in the map.
                        if (data.size == uploadedPicSquareResourceMap.size){
                            if (examineErrorImgList.isNotEmpty() or examineErrorMsgList.isNotEmpty()){
                                examineError(true)
                            }
                            // TreeMap iterates in ascending index order, so resourcesList follows
                            // the selection order. Null objects are skipped.
                            uploadedPicSquareResourceMap.forEach { key, value ->
                                if (value == null){
                                    return@forEach
                                }
                                resourcesList.add(value.url ?: "")
                                resourceInfos += value
                            }
                            Log.e("TAG","uploadPicSquareMedia  uploadedPicSquareResourceMap.SIZE=${uploadedPicSquareResourceMap.size}  data.size=${data.size}   resourcesList.size=${resourcesList.size}")
                            // Emptied so a later batch does not count these entries.
                            uploadedPicSquareResourceMap.clear()
                            if (resourcesList.size == data.size){
                                // A null hint is treated as not enabled.
                                if (saveContentData?.scheduleHint ?: "" == "开启") {
                                    // The "schedule" type is sent only when currSelectTeamId is
                                    // the string "false".
                                    publishPushContentPrepare(
                                        if (IndexActivity.currSelectTeamId == "false") "schedule" else "",
                                        timeList
                                    ) { _, _ -> }
                                } else {
                                    publishPushContentPrepare(
                                        "", arrayListOf()
                                    ) { _, _ -> }
                                }
                            }
                        }
                    }
                }else{
                    cancelPublish(it.msg)
                }
            }
        },{
            it.printStackTrace()
            // A network or parse failure cancels the publish with a generic message.
            cancelPublish("发布失败")
        },{}, { currentDisposable = it },mActivity.retrofit.create(PeldarelService::class.java).uploadPicSquareResource(UploadPicSquareResourceParameter(localMedia.picSquareTags,localMedia.realPath,localMedia.picId)))

    }
}
