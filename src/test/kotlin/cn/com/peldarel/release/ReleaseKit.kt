package cn.com.peldarel.release

import android.app.Activity
import android.content.Intent
import backend.Backend
import cn.com.peldarel.Screen
import cn.tortaren.www.frame.api.ApiManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.io.Serializable

/** The intent the composer sends to [cls], with typed extras. */
fun intentOf(cls: Class<out Activity>, vararg extras: Pair<String, Any>): Intent =
    Intent(RuntimeEnvironment.getApplication(), cls).apply {
        extras.forEach { (key, value) ->
            when (value) {
                is String -> putExtra(key, value)
                is Int -> putExtra(key, value)
                is Long -> putExtra(key, value)
                is Boolean -> putExtra(key, value)
                else -> putExtra(key, value as Serializable)
            }
        }
    }

/** Starts the screen [intent] names, as Android would. */
@Suppress("UNCHECKED_CAST")
fun <T : Activity> launch(intent: Intent): T =
    (Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup().get())
        .also { ShadowLooper.idleMainLooper() }

fun <T : Activity> launch(cls: Class<T>, vararg extras: Pair<String, Any>): T = launch(intentOf(cls, *extras))

/** What the screens post on EventBus while this is open. */
class Posted : AutoCloseable {
    val events = mutableListOf<Any>()

    init {
        EventBus.getDefault().register(this)
    }

    @Subscribe
    fun on(event: Any) {
        events += event
    }

    inline fun <reified T> last(): T = events.filterIsInstance<T>().last()

    override fun close() = EventBus.getDefault().unregister(this)
}

/** Points the app at [backend] and logs in as the seed's first user. */
fun logIn(backend: Backend, baseUrl: String) {
    System.setProperty(ApiManager.BASE_URL_PROPERTY, baseUrl)
    Screen.logIn(backend)
}
