/*
 * Handles a token response: the shared web socket service on IndexActivity is configured and
 * started only for a WsTokenEntity with succ true and code 200.
 */
package cn.com.peldarel.index

import cn.com.peldarel.PeldarelApplication
import cn.com.peldarel.api.WsTokenEntity

val WsTokenSuccess: (entity: Any) -> Unit = {
    entity: Any ->

    if (entity is WsTokenEntity) {
        if (entity.succ && entity.code == 200) {
            // The header joins "Bearer" directly to the token, and a wsurl W with user id 7 gives
            // W/7_Android?subscriptionType=Exclusive.
            IndexActivity.webSocketService.setInitInfo(
                "Bearer${entity.data.token}",
                "${entity.data.wsurl}/${PeldarelApplication.userInfoEntity.id}_Android?subscriptionType=Exclusive"
            )
            IndexActivity.webSocketService.init()

        }
    }
}
