/*
 * Receives the push service binding. On connect it casts the binder to PushServiceBinder and
 * stores its service in the shared IndexActivity.pushService. Disconnect leaves that field
 * unchanged.
 */
package cn.com.peldarel.index

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import cn.com.peldarel.service.PushService

class PushServiceConnection : ServiceConnection {

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        // A binder of any other type makes this cast throw.
        IndexActivity.pushService = (service as PushService.PushServiceBinder).service
    }

    override fun onServiceDisconnected(name: ComponentName?) {

    }
}
