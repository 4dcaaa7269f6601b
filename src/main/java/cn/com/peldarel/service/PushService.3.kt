package cn.com.peldarel.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import cn.com.peldarel.PeldarelApplication
import cn.com.peldarel.api.CheckOneClickReleaseEntity
import cn.com.peldarel.api.CheckOneClickReleaseParameter
import cn.com.peldarel.api.PeldarelService
import cn.com.peldarel.api.PushTopicEntity
import cn.com.peldarel.api.PushTopicParameter
import cn.com.peldarel.index.IndexActivity
import cn.com.peldarel.realm.PushContentRealm
import cn.tortaren.www.frame.api.sendRequest
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

class PushService: Service() {

    /**
     * 伴生对象
     */
    companion object {
        private lateinit var conn: ServiceConnection

        private lateinit var mActivity: IndexActivity

        /**
         * 开始请求服务
         */
        fun startService(mActivity: IndexActivity, conn: ServiceConnection){
            // Both are kept in the companion so stopService can unbind the same connection later;
            // calling stopService before startService throws, since the lateinit fields are unset.
            PushService.mActivity = mActivity
            PushService.conn = conn
            mActivity.bindService(Intent(mActivity, PushService::class.java), conn,
                Context.BIND_AUTO_CREATE)
        }

        /**
         * 解绑请求服务
         */
        fun stopService(){
            mActivity.unbindService(conn)
        }
    }

    private var saveContentData: PushContentRealm? = null

    private var isAllPostSchedule = true

    //创建话题
    internal fun createTopic() {
        // Reset before every publish. When the team check below is skipped, it stays true, so
        // pushTopic is sent with false as its second argument.
        IndexActivity.isCanOneClickRelease = true
        //判断是否有一键发布条件
        if ((saveContentData?.teamId ?: "false") != "false" &&
            !saveContentData?.teamId.isNullOrEmpty()) {
            // With a team set, the one-click check for the listed platforms runs first. pushTopic
            // is sent only when that check returns succ and code 200.
            mActivity.sendRequest(false, {
                if (it is CheckOneClickReleaseEntity) {
                    if (it.succ && it.code == 200) {
                        IndexActivity.isCanOneClickRelease = it.data
                        // If there is no saved content, a passing check still sends nothing and
                        // cancels nothing.
                        if (saveContentData != null) {
                            val userKey = PeldarelApplication.userInfoEntity.id ?: ""
                            // Title rule: the subject if present, otherwise the first 20
                            // characters of the text, otherwise "无主题 - " plus today's date. For
                            // example, a 25-character text gives its first 20 characters.
                            val title = if (saveContentData?.subjectContent.orEmpty().isEmpty()) {
                                if (saveContentData?.text.orEmpty().length > 20) {
                                    (saveContentData?.text ?: "").substring(0, 20)
                                } else {
                                    saveContentData?.text.orEmpty().ifEmpty {
                                        "无主题 - ${SimpleDateFormat("yyyy年M月d日",
                                            Locale.getDefault()).format(
                                            Date())}"
                                    }
                                }
                            } else {
                                saveContentData?.subjectContent ?: ""
                            }
                            // The second argument is the inverse of the check result, so data =
                            // true sends false.
                            val param = PushTopicParameter(title, !IndexActivity.isCanOneClickRelease, isAllPostSchedule)
                            mActivity.sendRequest(true, {
                                if (it is PushTopicEntity) {
                                    if (it.succ) {
                                        pushContent(it.data.id)
                                    } else {
                                        // A failure with code 4001 does not go through
                                        // cancelPublish.
                                        if (it.code != 4001) {
                                            cancelPublish(it.msg)
                                        }
                                    }
                                }
                            }, {
                                it.printStackTrace()
                                cancelPublish("发布失败")
                            }, {
                            }, {
                                setCurrentDisposable(it)
                            }, mActivity.retrofit.create(PeldarelService::class.java).pushTopic(userKey, param))
                        }
                    } else {
                        //不可以一键发布
                        cancelPublish(it.msg)
                    }
                }
            }, {
                //网络请求失败
                cancelPublish("发布失败")
            }, {
                //完成后
            }, mActivity.retrofit.create(PeldarelService::class.java).checkOneClickRelease(
                CheckOneClickReleaseParameter(
                    ArrayList<String>().apply {
                        // A null platform id is sent as an empty string, and a null platform list
                        // sends an empty list.
                        saveContentData?.platformInfo?.map { it2 ->
                            it2.id ?: ""
                        }?.forEach {
                            add(it)
                        }
                    })
            ))
        } else {
            // The team is null, empty or "false", so the one-click check is skipped.
            if (saveContentData != null) {
                val userKey = PeldarelApplication.userInfoEntity.id ?: ""
                //判断title
                val title = if (saveContentData?.subjectContent.orEmpty().isEmpty()) {
                    if (saveContentData?.text.orEmpty().length > 20) {
                        (saveContentData?.text ?: "").substring(0, 20)
                    } else {
                        saveContentData?.text.orEmpty().ifEmpty {
                            "无主题 - ${SimpleDateFormat("yyyy年M月d日",
                                Locale.getDefault()).format(
                                Date())}"
                        }
                    }
                } else {
                    saveContentData?.subjectContent ?: ""
                }
                val param = PushTopicParameter(title, !IndexActivity.isCanOneClickRelease, isAllPostSchedule)
                mActivity.sendRequest(true, {
                    if (it is PushTopicEntity) {
                        if (it.succ) {
                            pushContent(it.data.id)
                        } else {
                            if (it.code != 4001) {
                                cancelPublish(it.msg)
                            }
                        }
                    }
                }, {
                    it.printStackTrace()
                    cancelPublish("发布失败")
                }, {
                }, {
                    setCurrentDisposable(it)
                }, mActivity.retrofit.create(PeldarelService::class.java).pushTopic(userKey, param))
            }
        }
    }
}
