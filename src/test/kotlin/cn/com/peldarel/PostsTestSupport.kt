package cn.com.peldarel

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.Backend
import cn.com.peldarel.constant.isLogin
import cn.com.peldarel.constant.workplaceId
import cn.com.peldarel.index.IndexActivity
import cn.com.peldarel.realm.UserAccountInfoRealm
import io.realm.Realm
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * What the tests of the lists of posts share: the login the app saves, the home screen started in
 * a workspace, and the rows of a list.
 */
object PostsTestSupport {

    fun logIn(backend: Backend, account: String, userId: String, workspace: String) {
        val token = backend.tokenFor(account, "Peldarel2026")!!
        val appId = RuntimeEnvironment.getApplication().applicationInfo.uid.toString()
        Realm.getDefaultInstance().executeTransaction {
            PeldarelApplication.userInfoRealm = it.copyToRealmOrUpdate(UserAccountInfoRealm(token, "", "", "", appId, userId))
        }
        PeldarelApplication.userInfoEntity.id = userId
        PeldarelApplication.userInfoEntity.appToken = token
        isLogin = true
        workplaceId = workspace
    }

    /** The home screen once its startup chain has run. */
    fun startIndex(backend: Backend): IndexActivity {
        val screen = Screen.start(IndexActivity::class.java.name)
        assertTrue(Screen.waitFor(20000) { backend.received.any { it.route == "getYouTubeCommentPosts" } })
        Screen.waitFor(300) { false }
        return screen.activity as IndexActivity
    }

    /**
     * As Screen.waitFor, with the clock of the main looper moving on, so that the refresh
     * layout's animations run and start their loads.
     */
    fun waitMoving(timeoutMs: Long = 8000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
            if (done()) return true
            Thread.sleep(10)
        }
        return false
    }

    fun RecyclerView.rows(): List<View> {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        layout(0, 0, measuredWidth, measuredHeight)
        return (0 until childCount).map { getChildAt(it) }
    }

    fun View.text(id: Int): String = findViewById<TextView>(id).text.toString()
}
