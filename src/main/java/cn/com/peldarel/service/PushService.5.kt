package cn.com.peldarel.service

import android.app.Service
import android.content.Intent
import android.content.ServiceConnection
import cn.com.peldarel.api.AuthAccountInfoParameter
import cn.com.peldarel.api.CensorPushContentTextEntity
import cn.com.peldarel.api.CensorPushContentTextParameter
import cn.com.peldarel.api.PeldarelService
import cn.com.peldarel.index.IndexActivity
import cn.com.peldarel.index.IndexActivity.Companion.tempMineListDataEntity
import cn.com.peldarel.realm.PushContentRealm
import cn.tortaren.www.frame.api.sendRequest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class PushService : Service() {

    companion object {
        /**
         * Set only by startService; calling stopService before startService throws, since these
         * are lateinit.
         */
        private lateinit var mActivity: IndexActivity
        private lateinit var conn: ServiceConnection

        fun startService(mActivity: IndexActivity, conn: ServiceConnection) {
            PushService.mActivity = mActivity
            PushService.conn = conn
            val intent = Intent(mActivity, PushService::class.java)
            // BIND_AUTO_CREATE creates the service on bind, so it lives only while this connection
            // stays bound.
            mActivity.bindService(intent, conn, BIND_AUTO_CREATE)
        }

        fun stopService() {
            mActivity.unbindService(conn)
        }
    }

    private var isEdit = false
    private var saveContentData: PushContentRealm? = null
    private var contentCensorValidToken = ""
    // 内容审核
    private fun censorPushContentText() {
        // 图文内容， list(图文内容的个数)
        val texts = arrayListOf<String>()
        // 图文标题， list(图文标题的个数)
        val titles = arrayListOf<String>()
        // 账户信息， list(待发布账号)
        val accounts = arrayListOf<AuthAccountInfoParameter>()
        // 来源， list(待发布账号)
        val sources = arrayListOf<String>()
        // 标签， list(待发布账号)
        val tags = arrayListOf<String>()
        // 描述， list(待发布账号)
        val descs = arrayListOf<String>()

        // Edit mode builds exactly one entry per list, for the single account in
        // tempMineListDataEntity.
        if (isEdit) {
            accounts.add(AuthAccountInfoParameter(tempMineListDataEntity?.socialAccountId.orEmpty()))
            // 匹配平台信息
            titles.add(tempMineListDataEntity?.topicTitle.orEmpty())
            texts.add(saveContentData?.text.orEmpty())
            // Every branch adds exactly one source, tag and desc, keeping those lists aligned
            // index-for-index with accounts.
            when (tempMineListDataEntity?.socialPlatform.orEmpty()) {
                "GOOGLE" -> {
                    sources.add("")
                    tags.add("")
                    descs.add(saveContentData?.youtubeDesc.orEmpty())
                }
                "YANGSHIPIN" -> {
                    sources.add("")
                    tags.add(saveContentData?.cctvTag.orEmpty())
                    descs.add("")
                }
                "BILIBILI" -> {
                    // A non-empty Bilibili title is appended as an extra text, so texts can be
                    // longer than titles and accounts.
                    if (saveContentData?.biliTitle.isNullOrEmpty().not()) texts.add(saveContentData?.biliTitle.orEmpty())
                    sources.add(saveContentData?.biliSource.orEmpty())
                    tags.add(saveContentData?.biliTag.orEmpty())
                    descs.add(saveContentData?.biliDesc.orEmpty())
                }
                else -> {
                    sources.add("")
                    tags.add("")
                    descs.add("")
                }
            }
        } else {
            // If saveContentData or platformInfo is null, every list stays empty and the request
            // is still sent.
            saveContentData?.platformInfo?.forEach { info ->
                accounts.add(AuthAccountInfoParameter(info.id.orEmpty()))
                titles.add(
                    if (saveContentData?.subjectContent.orEmpty().isEmpty()) {
                        if (saveContentData?.text.orEmpty().length > 20) {
                            saveContentData?.text.orEmpty().substring(0, 20)
                        } else {
                            if (saveContentData?.text.orEmpty().isEmpty()) {
                                "无主题 - ${
                                    SimpleDateFormat(
                                        "yyyy年M月d日",
                                        Locale.getDefault()
                                    ).format(
                                        Date()
                                    )
                                }"
                            } else {
                                saveContentData?.text.orEmpty()
                            }
                        }
                    } else {
                        saveContentData?.subjectContent.orEmpty()
                    }
                )
                // The same text is added once per account, before any Bilibili title for that
                // account.
                texts.add(saveContentData?.text.orEmpty())

                when (info.oauthType) {
                    "BILIBILI" -> {
                        if (saveContentData?.biliTitle.isNullOrEmpty().not()) texts.add(saveContentData?.biliTitle.orEmpty())
                        sources.add(saveContentData?.biliSource.orEmpty())
                        tags.add(saveContentData?.biliTag.orEmpty())
                        descs.add(saveContentData?.biliDesc.orEmpty())
                    }
                    "GOOGLE" -> {
                        sources.add("")
                        tags.add("")
                        descs.add(saveContentData?.youtubeDesc.orEmpty())
                    }
                    "YANGSHIPIN" -> {
                        sources.add("")
                        tags.add(saveContentData?.cctvTag.orEmpty())
                        descs.add("")
                    }
                    else -> {
                        sources.add("")
                        tags.add("")
                        descs.add("")
                    }
                }

            }
        }

        val request = mActivity.retrofit.create(PeldarelService::class.java).censorPushContentText(
            CensorPushContentTextParameter(
                texts,
                titles,
                accounts,
                sources,
                tags,
                descs
            )
        )
        mActivity.sendRequest(true, { it ->
            if (it is CensorPushContentTextEntity) {
                // Code 5000 is checked before succ: the censor findings are recorded for display,
                // but publishing still continues with the returned token.
                if (it.code == 5000) {
                    examineErrorMsgList.addAll(it.data.censorInfos)
                    contentCensorValidToken = it.data.contentCensorValidToken.orEmpty()
                    uploadSnapshotUrl()
                } else {
                    if (it.succ) {
                        contentCensorValidToken = it.data.contentCensorValidToken.orEmpty()
                        uploadSnapshotUrl()
                    } else {
                        pushFailed(it.msg)
                    }
                }
            }
        }, {
            it.printStackTrace()
            // Network or parse errors end the push with a generic failure message.
            pushFailed("发布失败")
        }, {}, {
            // Hands the request's disposable to the activity so the call can be cancelled.
            setCurrentDisposable(it)
        }, request)

    }

}
