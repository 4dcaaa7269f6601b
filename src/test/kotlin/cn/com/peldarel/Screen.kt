package cn.com.peldarel

import android.app.Activity
import android.app.Dialog
import androidx.fragment.app.Fragment
import android.app.Service
import android.content.ComponentName
import android.content.ContentProvider
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import backend.Backend
import cn.com.peldarel.constant.isLogin
import cn.com.peldarel.constant.workplaceId
import cn.com.peldarel.index.IndexActivity
import cn.com.peldarel.realm.UserAccountInfoRealm
import com.vk.api.sdk.VK
import com.vk.api.sdk.VKApiConfig
import com.vk.api.sdk.VKDefaultValidationHandler
import com.vk.api.sdk.VKOkHttpProvider
import io.realm.Realm
import android.widget.TextView
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * Runs a screen of the app as the host does: the application from the manifest, the activity
 * started by an Intent (the launcher's when no class is named), then reads the window back.
 */
class Screen(val activity: Activity) {

    /** The dialog shown over the activity, if one is showing. */
    val dialog: Dialog? get() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /** The visible texts of the activity's window, then of the dialog's. */
    fun texts(): List<String> =
        (listOf(activity.window.decorView) + listOfNotNull(dialog?.window?.decorView)).flatMap { visibleTexts(it) }

    /** Draws the activity's window, with the dialog over it, to a PNG file. */
    fun writePng(file: File): File {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        root.draw(canvas)
        dialog?.window?.decorView?.let {
            canvas.translate(((root.width - it.width) / 2).toFloat(), ((root.height - it.height) / 2).toFloat())
            it.draw(canvas)
        }
        file.absoluteFile.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    companion object {
        private var lastApplication: Any? = null

        /** The system property naming the VK stand-in (Backend.vkUrl), to which the VK SDK's API requests then go. */
        const val VK_API_URL_PROPERTY = "peldarel.vkApiUrl"

        /** Starts [className], or the launcher activity when it is null, with string [extras]. */
        fun start(className: String?, extras: Map<String, String> = emptyMap()): Screen {
            val context = RuntimeEnvironment.getApplication()
            // Each test gets a new application, but the activities, fragments and services of
            // earlier tests are never destroyed and stay on the process-wide default EventBus.
            if (context !== lastApplication) {
                lastApplication = context
                val bus = EventBus.getDefault()
                @Suppress("UNCHECKED_CAST")
                val subscribers = (EventBus::class.java.getDeclaredField("typesBySubscriber")
                    .apply { isAccessible = true }.get(bus) as Map<Any, *>).keys.toList()
                subscribers.filter {
                    when (it) {
                        is Activity -> it.application !== context
                        is Service -> it.application !== context
                        is Fragment -> it.activity?.application !== context
                        else -> false
                    }
                }.forEach { bus.unregister(it) }
            }
            // Android creates the manifest's content providers with the application; Robolectric leaves them out.
            context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
                @Suppress("UNCHECKED_CAST")
                Robolectric.setupContentProvider(Class.forName(it.name) as Class<ContentProvider>, it.authority)
            }
            // VKInitProvider has just set the VK SDK up for api.vk.com.
            System.getProperty(VK_API_URL_PROPERTY)?.let { pointVkAt(context, it) }
            // Android creates a manifest service when it is bound; Robolectric answers a bind with no service.
            context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SERVICES).services?.forEach {
                val bind = Intent().setClassName(context, it.name)
                @Suppress("UNCHECKED_CAST")
                val service = Robolectric.setupService(Class.forName(it.name) as Class<Service>)
                shadowOf(context).setComponentNameAndServiceForBindServiceForIntent(bind, ComponentName(context, it.name), service.onBind(bind))
            }
            val intent = if (className == null) {
                context.packageManager.getLaunchIntentForPackage(context.packageName)!!
            } else {
                Intent().setClassName(context, className)
            }
            extras.forEach { (key, value) -> intent.putExtra(key, value) }
            @Suppress("UNCHECKED_CAST")
            val activityClass = Class.forName(intent.component!!.className) as Class<Activity>
            val activity = Robolectric.buildActivity(activityClass, intent).setup().get()
            ShadowLooper.idleMainLooper()
            return Screen(activity)
        }

        /** Sets the VK SDK up as VKInitProvider does, with a client that sends what goes to api.vk.com to [url]. */
        private fun pointVkAt(context: Context, url: String) {
            val target = url.toHttpUrl()
            val provider = object : VKOkHttpProvider() {
                private var client = OkHttpClient.Builder().addInterceptor { chain ->
                    val request = chain.request()
                    chain.proceed(if (request.url.host != VKApiConfig.DEFAULT_API_DOMAIN) request else request.newBuilder().url(target.newBuilder()
                        .encodedPath(target.encodedPath.trimEnd('/') + request.url.encodedPath).encodedQuery(request.url.encodedQuery).build()).build())
                }.build()

                override fun getClient() = client

                override fun updateClient(f: VKOkHttpProvider.BuilderUpdateFunction) {
                    client = f.update(client.newBuilder()).build()
                }
            }
            VK.setConfig(VKApiConfig(context, VK.getAppId(context), VKDefaultValidationHandler(context), okHttpProvider = provider))
        }

        /** Saves the log-in of user [userId] with [token] as the app does after signing in. */
        fun logIn(token: String, userId: String) {
            val appId = RuntimeEnvironment.getApplication().applicationInfo.uid.toString()
            Realm.getDefaultInstance().executeTransaction {
                PeldarelApplication.userInfoRealm = it.copyToRealmOrUpdate(UserAccountInfoRealm(token, "", "", "", appId, userId))
            }
            PeldarelApplication.userInfoEntity.id = userId
            PeldarelApplication.userInfoEntity.appToken = token
            isLogin = true
        }

        /** Logs in the seed user [account] of [backend], in [workspace] when one is named; returns the token. */
        fun logIn(backend: Backend, account: String = "zhangwei@peldarel.com.cn", userId: String = "u1001", workspace: String? = null): String {
            val token = backend.tokenFor(account, "Peldarel2026")!!
            logIn(token, userId)
            workspace?.let { workplaceId = it }
            return token
        }

        /** The home screen once its startup chain has run (its last request answered). */
        fun startIndex(backend: Backend): IndexActivity {
            val before = backend.received.count { it.route == "getYouTubeCommentPosts" }
            val screen = start(IndexActivity::class.java.name)
            assertTrue(waitFor(20000) { backend.received.count { it.route == "getYouTubeCommentPosts" } > before })
            waitFor(300) { false }
            return screen.activity as IndexActivity
        }

        /** The text of the latest toast, a plain one or the app's own (a view with toast_notice). */
        fun toastText(): String? = ShadowToast.getTextOfLatestToast()
            ?: ShadowToast.getLatestToast()?.view?.findViewById<TextView>(cn.tortaren.www.frame.R.id.toast_notice)?.text?.toString()

        /**
         * Runs the main looper until [done] holds (answers of the stand-in arrive on other threads
         * and are delivered through it); false when [timeoutMs] passes first.
         */
        fun waitFor(timeoutMs: Long = 5000, done: () -> Boolean): Boolean {
            val end = System.currentTimeMillis() + timeoutMs
            while (System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper()
                if (done()) return true
                Thread.sleep(20)
            }
            return false
        }

        private fun visibleTexts(view: View): List<String> = when {
            !view.isShown -> emptyList()
            view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
            view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
            else -> emptyList()
        }
    }
}
