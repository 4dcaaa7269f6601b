package cn.com.peldarel.release

import android.content.Intent
import android.view.View
import android.widget.EditText
import backend.Backend
import cn.com.peldarel.PeldarelApplication
import cn.com.peldarel.R
import cn.com.peldarel.Screen
import cn.com.peldarel.api.OauthInfoEntity
import cn.com.peldarel.constant.CCTV_CLASSIFY_CODE
import cn.com.peldarel.constant.CHOOSE_PLATFORM_CODE
import cn.com.peldarel.constant.PIC_SQUARE_SELECT
import cn.com.peldarel.constant.isLogin
import cn.com.peldarel.constant.isPushContent
import cn.com.peldarel.event.ScheduleEventEntity
import cn.com.peldarel.event.SubjectEventEntity
import cn.com.peldarel.event.YoutubeInfoEventEntity
import cn.com.peldarel.index.IndexActivity
import cn.com.peldarel.platform.PlatformActivity
import cn.com.peldarel.realm.UserAccountInfoRealm
import cn.com.peldarel.widget.FlowLayout
import cn.tortaren.www.frame.api.ApiManager
import com.luck.picture.lib.entity.LocalMedia
import io.realm.Realm
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class ReleaseActivityTest {

    private val backend = Backend()
    private val baseUrl = backend.start()

    @Before
    fun setUp() {
        System.setProperty(ApiManager.BASE_URL_PROPERTY, baseUrl)
        val token = backend.tokenFor("zhangwei@peldarel.com.cn", "Peldarel2026")!!
        Realm.getDefaultInstance().executeTransaction {
            PeldarelApplication.userInfoRealm = it.copyToRealmOrUpdate(UserAccountInfoRealm(token, "", "", "",
                RuntimeEnvironment.getApplication().applicationInfo.uid.toString(), "u1001"))
        }
        PeldarelApplication.userInfoEntity.id = "u1001"
        PeldarelApplication.userInfoEntity.appToken = token
        isLogin = true
        Screen.start(IndexActivity::class.java.name)
        assertTrue(Screen.waitFor { backend.received.any { it.route == "getYouTubeCommentPosts" } })
        Screen.waitFor(300) { false }
    }

    @After
    fun tearDown() {
        backend.stop()
        System.clearProperty(ApiManager.BASE_URL_PROPERTY)
    }

    /** Text, a topic from the topic editor, two pictures from the picker and two accounts from the account picker. */
    private fun compose(text: String, accounts: List<OauthInfoEntity> = listOf(OauthInfoEntity("sa101", "FACEBOOK"), OauthInfoEntity("sa102", "WEIBO"))): Screen {
        val screen = Screen.start(ReleaseActivity::class.java.name)
        val composer = screen.activity as ReleaseActivity
        screen.activity.findViewById<EditText>(R.id.contentET).setText(text)
        EventBus.getDefault().post(SubjectEventEntity("年终盘点"))
        listOf("a.png", "b.png").forEach { name ->
            val file = File(screen.activity.filesDir, name).also { ImageIO.write(BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", it) }
            composer.mPresenter.mediaList.add(LocalMedia().apply { path = file.path; mimeType = "image/png" })
        }
        val chips = screen.activity.findViewById<FlowLayout>(R.id.platformFL)
        chips.getChildAt(chips.childCount - 1).performClick()
        val picker = shadowOf(screen.activity).nextStartedActivityForResult.intent
        assertEquals(PlatformActivity::class.java.name, picker.component!!.className)
        shadowOf(screen.activity).receiveResult(picker, CHOOSE_PLATFORM_CODE,
            Intent().putExtra("data", ArrayList(accounts)).putExtra("teamId", "t100"))
        return screen
    }

    /** Published now and, a second post, at a time in another zone: both reach the stand-in through PushService. */
    @Test
    fun publishesNowAndScheduled() {
        val now = compose("年终盘点：全年发布 1200 条")
        now.activity.findViewById<View>(R.id.sendView).performClick()
        assertTrue(now.activity.isFinishing)
        assertTrue(Screen.waitFor(20000) { !isPushContent && backend.posts.count { it.info.get("bodyText")?.asString == "年终盘点：全年发布 1200 条" } == 2 })
        val posts = backend.posts.filter { it.info.get("bodyText")?.asString == "年终盘点：全年发布 1200 条" }
        assertEquals(setOf("sa101", "sa102"), posts.map { it.socialAccountId }.toSet())
        assertEquals("年终盘点", backend.topics.first { it.id == posts[0].topicId }.title)
        posts.forEach { assertEquals(2, it.info.getAsJsonArray("resources").size()) }

        val later = compose("明年见")
        EventBus.getDefault().post(ScheduleEventEntity("2027/01/01", "09:30", "(+09:00) Asia/Tokyo"))
        later.activity.findViewById<View>(R.id.sendView).performClick()
        assertTrue(Screen.waitFor(20000) { !isPushContent && backend.posts.count { it.info.get("bodyText")?.asString == "明年见" } == 2 })
        backend.posts.filter { it.info.get("bodyText")?.asString == "明年见" }.forEach {
            assertEquals("schedule", it.info.get("publishType").asString)
            assertEquals("2", it.pushStatus)
        }
    }

    /** No account chosen, or neither text nor media: the composer says so and saves nothing. */
    @Test
    fun refusesWithoutAccountsOrContent() {
        val screen = Screen.start(ReleaseActivity::class.java.name)
        screen.activity.findViewById<View>(R.id.sendView).performClick()
        assertEquals("请输入发布内容或添加图片、视频", Screen.toastText())
        screen.activity.findViewById<EditText>(R.id.contentET).setText("只有正文")
        screen.activity.findViewById<View>(R.id.sendView).performClick()
        assertEquals("请选择要发布的账号", Screen.toastText())
        assertFalse(screen.activity.isFinishing)
        assertFalse(backend.received.any { it.route == "uploadMedia" || it.route == "pushTopic" })
    }
}
