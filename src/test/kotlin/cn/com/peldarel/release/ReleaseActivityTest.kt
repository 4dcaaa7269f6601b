/*
 * Publishes through the composer activity under Robolectric against a local Backend, checking the
 * posts the backend stores, or the VK wall it records. setUp points the API and VK URLs at the
 * backend, logs in and opens the index screen; compose() and pickAccount() then build a post:
 * text, a topic posted on EventBus, media added to the presenter's list, and accounts returned
 * from the account picker. Info, time and picker screens are started with launch() from the intent
 * the composer fired, and their results are handed back with receiveResult. published() waits for
 * publishing to finish and returns the stored posts with a given body text.
 */
package cn.com.peldarel.release

import android.Manifest
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.Backend
import backend.Post
import cn.com.peldarel.R
import cn.com.peldarel.Screen
import cn.com.peldarel.api.OauthInfoEntity
import cn.com.peldarel.constant.CCTV_CLASSIFY_CODE
import cn.com.peldarel.constant.CCTV_TAG_CODE
import cn.com.peldarel.constant.CHOOSE_PLATFORM_CODE
import cn.com.peldarel.constant.PIC_SQUARE_SELECT
import cn.com.peldarel.constant.isPushContent
import cn.com.peldarel.event.SubjectEventEntity
import cn.com.peldarel.index.IndexActivity
import cn.com.peldarel.platform.PlatformActivity
import cn.com.peldarel.release.cctv.CompleteCCTVInfoActivity
import cn.com.peldarel.release.time.ChooseTimeActivity
import cn.com.peldarel.release.youtube.CompleteYoutubeInfoActivity
import cn.com.peldarel.select.SelectListActivity
import cn.com.peldarel.videocompressor.VideoClipActivity
import cn.com.peldarel.widget.FlowLayout
import cn.tortaren.www.frame.api.ApiManager
import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.entity.LocalMedia
import com.vk.api.sdk.VK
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.awt.image.BufferedImage
import java.io.File
import java.text.SimpleDateFormat
import java.util.TimeZone
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class ReleaseActivityTest {

    private val backend = Backend()
    private val baseUrl = backend.start()

    @Before
    fun setUp() {
        System.setProperty(ApiManager.BASE_URL_PROPERTY, baseUrl)
        // VK requests go to the backend's VK address instead of the real service.
        System.setProperty(Screen.VK_API_URL_PROPERTY, backend.vkUrl)
        Screen.logIn(backend)
        Screen.start(IndexActivity::class.java.name)
        // The index screen counts as loaded once the backend has seen its getYouTubeCommentPosts
        // request, allowing up to 30 s.
        assertTrue(Screen.waitFor(30000) { backend.received.any { it.route == "getYouTubeCommentPosts" } })
        // The condition is never true, so this is a fixed 300 ms wait; its result is ignored.
        Screen.waitFor(300) { false }
    }

    @After
    fun tearDown() {
        backend.stop()
        System.clearProperty(ApiManager.BASE_URL_PROPERTY)
        System.clearProperty(Screen.VK_API_URL_PROPERTY)
    }

    /** Text, a topic from the topic editor, two pictures (unless [pictures] is false) and accounts from the account picker. */
    private fun compose(text: String, accounts: List<OauthInfoEntity> = listOf(OauthInfoEntity("sa101", "FACEBOOK"), OauthInfoEntity("sa102", "WEIBO")),
                        pictures: Boolean = true): Screen {
        val screen = Screen.start(ReleaseActivity::class.java.name)
        val composer = screen.activity as ReleaseActivity
        screen.activity.findViewById<EditText>(R.id.contentET).setText(text)
        // The topic arrives on EventBus as if sent from the topic editor.
        EventBus.getDefault().post(SubjectEventEntity("年终盘点"))
        if (pictures) listOf("a.png", "b.png").forEach { name ->
            val file = File(screen.activity.filesDir, name).also { ImageIO.write(BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", it) }
            composer.mPresenter.mediaList.add(LocalMedia().apply { path = file.path; mimeType = "image/png" })
        }
        val chips = screen.activity.findViewById<FlowLayout>(R.id.platformFL)
        // The last chip in the platform row opens the account picker.
        chips.getChildAt(chips.childCount - 1).performClick()
        val picker = shadowOf(screen.activity).nextStartedActivityForResult.intent
        assertEquals(PlatformActivity::class.java.name, picker.component!!.className)
        // The picker's reply is faked with the given accounts and team t100, under the code the
        // composer expects.
        shadowOf(screen.activity).receiveResult(picker, CHOOSE_PLATFORM_CODE,
            Intent().putExtra("data", ArrayList(accounts)).putExtra("teamId", "t100"))
        return screen
    }

    /** Published now and, a second post, a day later in the zone chosen on the time screen: both reach the stand-in through PushService. */
    @Test
    fun publishesNowAndScheduled() {
        val now = compose("年终盘点：全年发布 1200 条")
        now.activity.findViewById<View>(R.id.sendView).performClick()
        // Sending finishes the composer right away; publishing goes on without it.
        assertTrue(now.activity.isFinishing)
        val posts = published("年终盘点：全年发布 1200 条", 2)
        // Each account gets its own post, so two accounts give two posts.
        assertEquals(setOf("sa101", "sa102"), posts.map { it.socialAccountId }.toSet())
        assertEquals("年终盘点", backend.topics.first { it.id == posts[0].topicId }.title)
        // Each post carries both pictures.
        posts.forEach { assertEquals(2, it.info.getAsJsonArray("resources").size()) }

        val later = compose("明年见")
        later.activity.findViewById<View>(R.id.timeView).performClick()
        val time = launch<ChooseTimeActivity>(shadowOf(later.activity).nextStartedActivity)
        time.findViewById<View>(R.id.timeZoneLayout).performClick()
        val zones = launch<SelectListActivity>(shadowOf(time).nextStartedActivity)
        // Searching "Tokyo" must narrow the zone list to one row, which is then chosen.
        zones.findViewById<EditText>(R.id.searchView).apply { setText("Tokyo") }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val list = zones.findViewById<RecyclerView>(R.id.selectlistRV)
        assertTrue(Screen.waitFor { list.childCount == 1 })
        list.getChildAt(0).performClick()
        zones.findViewById<View>(R.id.complete).performClick()
        // The date wheel turned on by a day, as a swipe turns it.
        NumberPicker::class.java.getDeclaredMethod("setValueInternal", Int::class.java, Boolean::class.java)
            .apply { isAccessible = true }.invoke(time.findViewById<NumberPicker>(R.id.dateView), 2, true)
        // The time shown on the time screen is parsed in the Tokyo zone, giving an epoch time in
        // milliseconds.
        val at = SimpleDateFormat("yyyy年MM月dd日 HH:mm").apply { timeZone = TimeZone.getTimeZone("Asia/Tokyo") }
            .parse(time.findViewById<TextView>(R.id.dataView).text.toString())!!.time
        // Moving the date wheel one day ahead puts the time more than 23 hours after now.
        assertTrue(at > System.currentTimeMillis() + 23 * 3600_000)
        time.findViewById<View>(R.id.sendView).performClick()
        later.activity.findViewById<View>(R.id.sendView).performClick()
        published("明年见", 2).forEach {
            // A scheduled post stores publishType "schedule", the exact parsed time as
            // appointedTimestamp, and push status "2".
            assertEquals(listOf("schedule", "$at", "2"), listOf(it.info.get("publishType").asString, it.info.get("appointedTimestamp").asString, it.pushStatus))
        }
    }

    /** The posts the stand-in keeps for [text], once publishing has ended (waits long: the machine may be loaded). */
    private fun published(text: String, count: Int): List<Post> {
        // Done means isPushContent is false and exactly count posts carry text; waits up to 60 s,
        // and on timeout the assertion message lists every route the backend received.
        val ok = Screen.waitFor(60000) { !isPushContent && backend.posts.count { it.info.get("bodyText")?.asString == text } == count }
        assertTrue("${backend.received.map { it.route }}", ok)
        return backend.posts.filter { it.info.get("bodyText")?.asString == text }
    }

    /** A YouTube title from its info screen (opened by its row), a Bilibili category and a picture from the library alone reach the stand-in. */
    @Test
    fun carriesWhatTheInfoScreensReturn() {
        // The YouTube account is added for this test, and its id is used to find its post.
        val youtube = backend.addSocialAccount("u1001", "GOOGLE", "Peldarel YT", "t100")
        val screen = compose("年终盘点视频版", listOf(OauthInfoEntity(youtube, "GOOGLE"), OauthInfoEntity("sa103", "BILIBILI")))
        screen.activity.findViewById<View>(R.id.youtubeInfoView).performClick()
        val info = launch<CompleteYoutubeInfoActivity>(shadowOf(screen.activity).nextStartedActivity)
        info.findViewById<EditText>(R.id.titleNameView).setText("2026 年终盘点")
        info.findViewById<View>(R.id.sendView).performClick()
        // The title entered on the info screen is shown back in the composer.
        assertEquals("2026 年终盘点", screen.activity.findViewById<TextView>(R.id.youtubeInfoView).text.toString())

        screen.activity.findViewById<View>(R.id.biliInfoView).performClick()
        // The classify reply uses CCTV_CLASSIFY_CODE with id, parent name, name and parent
        // position.
        shadowOf(screen.activity).receiveResult(shadowOf(screen.activity).nextStartedActivityForResult.intent, CCTV_CLASSIFY_CODE,
            Intent().putExtra("id", "17").putExtra("parentName", "生活").putExtra("name", "日常").putExtra("parentPosition", 3))
        screen.activity.findViewById<View>(R.id.picLibraryView).performClick()
        // Only the library's picture: it is taken by its address, and publishing goes on from that answer.
        val chosen = listOf(LocalMedia().apply {
            // A library picture is given by URL, with the same value in path and realPath.
            path = "https://img.peldarel.com.cn/square/9001.jpg"; realPath = path; id = 9001; mimeType = "image/jpeg"; parentFolderName = "城市,夜景"
        })
        shadowOf(screen.activity).receiveResult(shadowOf(screen.activity).nextStartedActivityForResult.intent, PIC_SQUARE_SELECT,
            Intent().putExtra("select", ArrayList(chosen)))
        screen.activity.findViewById<View>(R.id.sendView).performClick()

        val posts = published("年终盘点视频版", 2)
        assertEquals("2026 年终盘点", posts.first { it.socialAccountId == youtube }.info.get("youtubeTitle").asString)
        // The category is stored as parent name and name joined by a dash.
        assertEquals("生活-日常", posts.first { it.socialAccountId == "sa103" }.info.get("biliClassifyName").asString)
        // Only the library picture is sent; the two local pictures added by compose() are not.
        posts.forEach { p -> assertEquals(listOf("https://img.peldarel.com.cn/square/9001.jpg"), p.info.getAsJsonArray("resources").map { it.asString }) }
    }

    /** A video picked in the composer goes to the clip screen; its range (the first 60 s of 70) and quality go with the post. */
    @Test
    fun publishesTheTrimmedRange() {
        // 64 bytes of placeholder content; the duration comes from the metadata and media info
        // registered below.
        val video = File(RuntimeEnvironment.getApplication().filesDir, "trip.mp4").apply { writeBytes(ByteArray(64) { it.toByte() }) }.path
        // 70,000 ms, the 70 s the doc comment mentions.
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_DURATION, "70000")
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), ShadowMediaPlayer.MediaInfo(70000, 0))
        // No pictures, so the first cell of the media list is the one that opens the picker.
        val screen = compose("旅行剪辑", listOf(OauthInfoEntity("sa101", "FACEBOOK")), pictures = false)
        // Camera, audio and media permissions are granted before the picker opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO)
        screen.activity.findViewById<RecyclerView>(R.id.mediaRV).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The picker's result is fed straight to its listener, as a 1280 x 720 video of 70 s.
        PictureSelectionConfig.listener.onResult(mutableListOf(LocalMedia().apply {
            path = video; realPath = video; mimeType = "video/mp4"; duration = 70000; width = 1280; height = 720
        }))
        val clipIntent = shadowOf(screen.activity).nextStartedActivityForResult.intent
        val clip = launch<VideoClipActivity>(clipIntent)
        clip.findViewById<View>(R.id.tv_clip).performClick()
        // The clip screen's own result code and intent are passed back to the composer.
        shadowOf(screen.activity).receiveResult(clipIntent, shadowOf(clip).resultCode, shadowOf(clip).resultIntent)
        screen.activity.findViewById<View>(R.id.sendView).performClick()

        val post = published("旅行剪辑", 1).single()
        // The clip keeps 0 to 60,000 ms of the 70,000, sent as strings, and qualityType is 2.
        assertEquals(listOf("0", "60000", 2), listOf(post.info.get("videoStartMs").asString, post.info.get("videoEndMs").asString, post.info.get("qualityType").asInt))
        assertEquals("video", post.info.get("mediaType").asString)
    }

    /** The account picker opened from [composer], where [nick] is ticked; its choice comes back. */
    private fun pickAccount(composer: Screen, nick: String) {
        val chips = composer.activity.findViewById<FlowLayout>(R.id.platformFL)
        chips.getChildAt(chips.childCount - 1).performClick()
        val request = shadowOf(composer.activity).nextStartedActivityForResult
        val picker = launch<PlatformActivity>(request.intent)
        // rows is a function that re-reads the children on each call, since the list fills
        // asynchronously.
        val rows = picker.findViewById<RecyclerView>(R.id.recyclerView_platform).let { rv -> { (0 until rv.childCount).map { rv.getChildAt(it) } } }
        assertTrue(Screen.waitFor { rows().any { it.findViewById<TextView>(R.id.title)?.text == nick } })
        rows().first { it.findViewById<TextView>(R.id.title)?.text == nick }.findViewById<View>(R.id.checkbox).performClick()
        picker.findViewById<View>(R.id.complete).performClick()
        // The picker's real result, not a faked one, goes back to the composer.
        shadowOf(composer.activity).receiveResult(request.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
    }

    /** A team chosen in the composer: the picker lists its accounts, and the post goes to the one ticked. */
    @Test
    @Config(qualifiers = "w360dp-h1000dp")
    fun sendsToTheChosenTeamsAccount() {
        // The account belongs to team t200, which the chosen team must lead to.
        val account = backend.addSocialAccount("u1002", "FACEBOOK", "Peldarel Global FB", "t200")
        val screen = Screen.start(ReleaseActivity::class.java.name)
        screen.activity.findViewById<EditText>(R.id.contentET).setText("海外市场周报")
        screen.activity.findViewById<View>(R.id.teamView).performClick()
        val teams = screen.activity.findViewById<RecyclerView>(R.id.teamRV)
        // The team list must show three teams before one is picked by name.
        assertTrue(Screen.waitFor { teams.childCount == 3 })
        (0 until 3).map { teams.getChildAt(it) }.first { it.findViewById<TextView>(R.id.teamNameTV1).text == "海外市场组" }.performClick()
        assertEquals("海外市场组", screen.activity.findViewById<TextView>(R.id.teamView).text.toString())
        pickAccount(screen, "Peldarel Global FB")
        screen.activity.findViewById<View>(R.id.sendView).performClick()
        // Both the account id and the team id must match.
        assertEquals(account to "t200", published("海外市场周报", 1).single().let { it.socialAccountId to it.teamId })
    }

    /** With its category and tags filled, the picker takes a CCTV account; title (the topic), category and tags reach the stand-in. */
    @Test
    @Config(qualifiers = "w360dp-h1000dp")
    fun publishesToCCTV() {
        // Without this account, the picker would have no row to tick.
        backend.addSocialAccount("u1001", "YANGSHIPIN", "楼兰央视频", "t100")
        // A 64-byte file is enough here; no duration metadata is registered.
        val video = File(RuntimeEnvironment.getApplication().filesDir, "cctv.mp4").apply { writeBytes(ByteArray(64) { it.toByte() }) }.path
        val screen = Screen.start(ReleaseActivity::class.java.name)
        val composer = screen.activity as ReleaseActivity
        composer.findViewById<EditText>(R.id.contentET).setText("楼兰的一年")
        EventBus.getDefault().post(SubjectEventEntity("楼兰新媒体年终特辑"))
        composer.mPresenter.mediaList.add(LocalMedia().apply { path = video; realPath = video; mimeType = "video/mp4"; duration = 70000 })
        composer.findViewById<View>(R.id.cctvInfoView).performClick()
        val info = launch<CompleteCCTVInfoActivity>(shadowOf(composer).nextStartedActivity)
        info.findViewById<View>(R.id.classifyView).performClick()
        // The category reply arrives at the info screen, not at the composer.
        shadowOf(info).receiveResult(shadowOf(info).nextStartedActivityForResult.intent, CCTV_CLASSIFY_CODE,
            Intent().putExtra("id", "10014").putExtra("parentName", "民生").putExtra("name", "本地服务").putExtra("parentPosition", 1))
        info.findViewById<View>(R.id.tagView).performClick()
        // Tags are passed as one comma-joined string.
        shadowOf(info).receiveResult(shadowOf(info).nextStartedActivityForResult.intent, CCTV_TAG_CODE, Intent().putExtra("tag", "年终,特辑"))
        info.findViewById<View>(R.id.sendView).performClick()
        pickAccount(screen, "楼兰央视频")
        composer.findViewById<View>(R.id.sendView).performClick()

        val post = published("楼兰的一年", 1).single()
        // The topic becomes topicTitle, the category is joined as parent-name, and the tags are
        // stored unchanged.
        assertEquals(listOf("楼兰新媒体年终特辑", "民生-本地服务", "年终,特辑"), listOf("topicTitle", "biliClassifyName", "biliTag").map { post.info.get(it).asString })
    }

    /** lina's text and picture, written in the composer as the posts tab opens it, to the VK community Peldarel RU land on the VK stand-in's wall. */
    @Test
    @Config(qualifiers = "w360dp-h1000dp")
    fun publishesToAVkCommunity() {
        // Account sa202 starts frozen, so it is unfrozen before the picker lists it.
        backend.accounts.first { it.id == "sa202" }.frozen = false
        // A saved VK token lets publishing call the VK API.
        VK.saveAccessToken(RuntimeEnvironment.getApplication(), 7100001, "vk7100001", null)
        // Logs in as user u1002 of team t200, who owns the VK account.
        Screen.logIn(backend, "13800138002", "u1002", "t200")
        val screen = Screen.start(ReleaseActivity::class.java.name)
        screen.activity.findViewById<EditText>(R.id.contentET).setText("新品发布会今晚八点开始")
        val picture = File(screen.activity.filesDir, "a.png").also { ImageIO.write(BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", it) }
        (screen.activity as ReleaseActivity).mPresenter.mediaList.add(LocalMedia().apply { path = picture.path; mimeType = "image/png" })
        pickAccount(screen, "Peldarel RU")
        screen.activity.findViewById<View>(R.id.sendView).performClick()
        // The post is done once the backend has stored it with an external id from VK.
        assertTrue(Screen.waitFor(60000) { backend.posts.any { it.socialAccountId == "sa202" && it.externalId.isNotEmpty() } })
        // Exactly one wall post, with the text and one photo attachment.
        assertEquals("新品发布会今晚八点开始" to listOf("photo-218765432_1"), backend.vk.wall.single().let { it.message to it.attachments })
    }

    /** No account chosen, or neither text nor media: the composer says so and saves nothing. */
    @Test
    fun refusesWithoutAccountsOrContent() {
        val screen = Screen.start(ReleaseActivity::class.java.name)
        // With no text and no media, the content message comes first.
        screen.activity.findViewById<View>(R.id.sendView).performClick()
        assertEquals("请输入发布内容或添加图片、视频", Screen.toastText())
        screen.activity.findViewById<EditText>(R.id.contentET).setText("只有正文")
        screen.activity.findViewById<View>(R.id.sendView).performClick()
        // With text but no account, the account message comes next.
        assertEquals("请选择要发布的账号", Screen.toastText())
        assertFalse(screen.activity.isFinishing)
        // Neither upload nor publish was requested.
        assertFalse(backend.received.any { it.route == "uploadMedia" || it.route == "pushTopic" })
    }
}
