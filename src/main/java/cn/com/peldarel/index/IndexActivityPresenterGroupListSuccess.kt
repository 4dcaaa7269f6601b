/*
 * Reads a GroupListEntity, which maps role names to group lists, sets
 * PeldarelApplication.groupRole and intoMomentId, then calls onResult. A preset intoMomentId picks
 * the role whose list contains it. Otherwise the first entries of the joins and manages lists
 * decide both role and id. Results that are not a GroupListEntity never reach onResult.
 */
package cn.com.peldarel.index

import cn.com.peldarel.PeldarelApplication
import cn.com.peldarel.api.GroupListEntity
import cn.com.peldarel.constant.intoMomentId
import cn.com.peldarel.utils.sdfX

class IndexActivityPresenterGroupListSuccess(private val onResult:(Boolean)->Unit): (Any) -> Unit {
    override fun invoke(result: Any) {
        if (result is GroupListEntity){
            // Becomes true only if some role's list is non-empty, and is passed to onResult at
            // both exits below.
            var flag = false

            if ( result.succ && result.code==200) {
                if (!result.data.isEmpty()){
                    for ((_,groups) in result.data){
                        if (groups.isNotEmpty()){
                            flag=true
                        }
                    }

                    //根据intoID就进入对应频道
                    if (intoMomentId.isNotEmpty()){
                        result.data.forEach { (role,list) ->
                            if (list.isNotEmpty()){
                                for (groupInfo in list){
                                    // The first match in the map's iteration order wins. Its role
                                    // is stored, intoMomentId is kept, and the date logic below is
                                    // skipped.
                                    if (groupInfo.id == intoMomentId){
                                        PeldarelApplication.groupRole = role
                                        onResult(flag)
                                        return
                                    }
                                }
                            }
                        }

                    }


                    // Only element 0 of each list is read, and a missing or empty list gives an
                    // empty string.
                    val joinsTimeStr = if (result.data["joins"].isNullOrEmpty()) {
                        ""
                    } else {
                        result.data["joins"]?.get(0)?.createdTime ?: ""

                    }

                    val managesTimeStr = if (result.data["manages"].isNullOrEmpty()) {
                        ""
                    } else {
                        result.data["manages"]?.get(0)?.createdTime ?: ""
                    }
                    var id = ""
                    //如果都存在，以最新时间为准
                    if (joinsTimeStr.isNotEmpty() && managesTimeStr.isNotEmpty()){
                        val joinsTime = sdfX.parse(joinsTimeStr)
                        val managesTime = sdfX.parse(managesTimeStr)
                        // A tie goes to manages, because only a strictly later joins time picks
                        // joins.
                        if (joinsTime.compareTo(managesTime)>0){
                            PeldarelApplication.groupRole = "joins"
                            id = result.data["joins"]?.get(0)?.id ?:""
                        }else{
                            PeldarelApplication.groupRole = "manages"
                            id = result.data["manages"]?.get(0)?.id ?:""

                        }
                    }
                    //如果都不存在，清空角色
                    else if (joinsTimeStr.isEmpty() && managesTimeStr.isEmpty() ){
                        // Here id stays empty, so intoMomentId is cleared as well.
                        PeldarelApplication.groupRole = ""
                    }
                    //如果有其中一个，就制定成那个角色
                    else{
                        //优先获取管理员角色
                        if (managesTimeStr.isNotEmpty()){
                            PeldarelApplication.groupRole = "manages"
                            id = result.data["manages"]?.get(0)?.id ?:""

                        }else{
                            PeldarelApplication.groupRole = "joins"
                            id = result.data["joins"]?.get(0)?.id ?:""

                        }

                    }
                    // This is reached only when no preset id matched, so an unmatched previous
                    // intoMomentId is replaced, possibly by an empty string.
                    intoMomentId = id

                }

            }
            // If succ is false, the code is not 200 or data is empty, this passes false.
            onResult(flag)

        }
    }


}
