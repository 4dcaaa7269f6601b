package cn.com.peldarel.realm

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * 编辑已发布内容时保存的编辑数据，发布成功后清除
 */
open class EditPostDataRealm(
    /**
     * 被编辑内容的 id
     */
    @PrimaryKey
    var id: String = "",
) : RealmObject()
