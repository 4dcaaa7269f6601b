/*
 * Tests the app's push service against a local backend, and for VK against a second local endpoint
 * whose URL is set through Screen.VK_API_URL_PROPERTY. setUp adds a social account, logs a user in
 * and starts the index screen. Each test then saves a draft with savePost, may edit the Realm row,
 * calls getSaveContent with the draft id and waits for the shared isPushContent flag to drop. The
 * assertions read what the server recorded (posts, topics, uploads, received routes, the VK wall)
 * together with isHaveExamineErrPost and examineErrorMsgList. These flags and IndexActivity's
 * static fields are shared, so a draft must be saved before getSaveContent runs and read only
 * after the flag clears.
 */
package cn.com.peldarel.service

import backend.Backend
import cn.com.peldarel.Screen
import cn.com.peldarel.api.MineListDataEntity
import cn.com.peldarel.api.OauthInfoEntity
import cn.com.peldarel.constant.isHaveExamineErrPost
import cn.com.peldarel.constant.isPushContent
import cn.com.peldarel.constant.selectTeamName
import cn.com.peldarel.index.IndexActivity
import cn.com.peldarel.realm.ImagePathRealm
import cn.com.peldarel.realm.PushContentRealm
import cn.tortaren.www.frame.api.ApiManager
import com.vk.api.sdk.VK
import io.realm.Realm
import io.realm.RealmList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class PushServiceTest {

    private val backend = Backend()
    private val baseUrl = backend.start()
    /**
     * Holds the id the server assigns to the account created in setUp; savePost's default accounts
     * use it.
     */
    private lateinit var facebookId: String

    @Before
    fun setUp() {
        System.setProperty(ApiManager.BASE_URL_PROPERTY, baseUrl)
        System.setProperty(Screen.VK_API_URL_PROPERTY, backend.vkUrl)
        facebookId = backend.addSocialAccount("u1002", "FACEBOOK", "Peldarel Global FB", "t200")
        Screen.logIn(backend, "13800138002", "u1002")
        // Starts the IndexActivity whose pushService and static fields the tests use.
        Screen.startIndex(backend)
    }

    @After
    fun tearDown() {
        backend.stop()
        System.clearProperty(ApiManager.BASE_URL_PROPERTY)
        System.clearProperty(Screen.VK_API_URL_PROPERTY)
    }

    /** Saves a post as the composer does: text, two pictures in the files dir, accounts of team t200 (two unless named). */
    private fun savePost(text: String, vararg accounts: OauthInfoEntity = arrayOf(OauthInfoEntity("sa201", "GOOGLE"), OauthInfoEntity(facebookId, "FACEBOOK"))) {
        // Every call rewrites a.png and b.png as 4x3 RGB images in the files directory, so
        // repeated calls overwrite the same two files.
        val pictures = listOf("a.png", "b.png").map { name ->
            File(RuntimeEnvironment.getApplication().filesDir, name).also { ImageIO.write(BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", it) }
        }
        Realm.getDefaultInstance().executeTransaction {
            // copyToRealmOrUpdate with the fixed id d1 replaces any earlier draft. This lets
            // publishesToAVkCommunityTwice save twice under one id.
            it.copyToRealmOrUpdate(PushContentRealm("d1", postType = 1, teamId = "t200", subjectContent = "新品发布", text = text,
                platformInfo = RealmList<OauthInfoEntity>().apply { addAll(accounts) },
                imagePaths = RealmList<ImagePathRealm>().apply { pictures.forEach { p -> add(ImagePathRealm(p.path)) } }))
        }
        IndexActivity.currSelectTeamId = "t200"
    }

    /** The saved post goes through censor, upload, topic and content to the stand-in; the draft is removed. */
    @Test
    fun publishesTheSavedPost() {
        savePost("新品发布会今晚八点开始")
        IndexActivity.pushService.getSaveContent(draftId = "d1")
        // This is checked as soon as getSaveContent returns, before the asynchronous publish has
        // finished.
        assertEquals("海外市场组", selectTeamName)
        // isPushContent stays true while publishing runs. Waiting up to 10 s for it to drop marks
        // the end of the whole chain.
        assertTrue(Screen.waitFor(10000) { !isPushContent })

        // Filters on editor, a non-empty topic and the exact body, so only this publish's posts
        // count: one for each of the two accounts.
        val posts = backend.posts.filter { it.editorId == "u1002" && it.topicId.isNotEmpty() && it.info.get("bodyText")?.asString == "新品发布会今晚八点开始" }
        assertEquals(setOf("sa201", facebookId), posts.map { it.socialAccountId }.toSet())
        // All posts share the topic made from the draft's subject, so reading posts[0] is enough.
        assertEquals("新品发布", backend.topics.first { it.id == posts[0].topicId }.title)
        posts.forEach { p ->
            assertEquals("1", p.pushStatus)
            assertTrue(p.createdTime.isNotEmpty())
            assertEquals("image", p.info.get("mediaType").asString)
            assertEquals(2, p.info.getAsJsonArray("resources").size())
        }
        // Two uploads in total, while each of the two posts carries two resources: the pictures
        // are uploaded once, not once per account.
        assertEquals(2, backend.uploads.size)
        assertFalse(isHaveExamineErrPost)
        // The draft row is deleted after a successful publish.
        assertNull(Realm.getDefaultInstance().where(PushContentRealm::class.java).equalTo("id", "d1").findFirst())
    }

    /** TikTok's and LinkedIn's covers are uploaded; each post carries its cover's uploaded address. */
    @Test
    fun sendsTheUploadedCovers() {
        val tiktok = backend.addSocialAccount("u1002", "TIKTOK", "Peldarel TT", "t200")
        val linkedin = backend.addSocialAccount("u1002", "LINKEDIN", "Peldarel LI", "t200")
        val covers = listOf("tt.png" to 5, "li.png" to 6).map { (name, width) ->
            File(RuntimeEnvironment.getApplication().filesDir, name).also { ImageIO.write(BufferedImage(width, 3, BufferedImage.TYPE_INT_RGB), "png", it) }
        }
        savePost("新品封面", OauthInfoEntity(tiktok, "TIKTOK"), OauthInfoEntity(linkedin, "LINKEDIN"))
        // The covers are set on the saved row in a second transaction, because savePost does not
        // take them.
        Realm.getDefaultInstance().executeTransaction {
            it.where(PushContentRealm::class.java).equalTo("id", "d1").findFirst()!!.apply {
                tiktokCover = covers[0].path
                linkedCover = covers[1].path
            }
        }
        IndexActivity.pushService.getSaveContent(draftId = "d1")
        assertTrue(Screen.waitFor(10000) { !isPushContent })

        val posts = backend.posts.filter { it.info.get("bodyText")?.asString == "新品封面" }.associateBy { it.socialAccountId }
        listOf(tiktok to covers[0], linkedin to covers[1]).forEach { (account, cover) ->
            val url = posts.getValue(account).info.get("localCover").asString
            // The address must sit under the server's /files/ path. The root is baseUrl cut before
            // "/api/", so a baseUrl of root + "/api/..." gives root + "/files/".
            assertTrue(url, url.startsWith(baseUrl.substringBefore("/api/") + "/files/"))
            // The last path segment is the upload's key on the server. Comparing bytes shows that
            // each account got its own cover.
            assertTrue(backend.uploads.getValue(url.substringAfterLast('/')).contentEquals(cover.readBytes()))
        }
    }

    /** A post to a VK community goes to the VK stand-in's wall with its text and pictures; the post's external id comes back to the backend. */
    @Test
    fun publishesToAVkCommunity() {
        // The VK account sa202 comes from the server's seed data, not from setUp, and is unfrozen
        // before posting to it.
        backend.accounts.first { it.id == "sa202" }.frozen = false
        VK.saveAccessToken(RuntimeEnvironment.getApplication(), 7100001, "vk7100001", null)
        // openId holds the community id; the wall owner asserted below is its negative,
        // -218765432.
        savePost("新品发布会今晚八点开始", OauthInfoEntity("sa202", "VK", openId = "218765432"))
        IndexActivity.pushService.getSaveContent(draftId = "d1")
        // Waits up to 15 s, specifically for the external id that is reported back to the server
        // after the wall post.
        assertTrue(Screen.waitFor(15000) { backend.posts.any { it.socialAccountId == "sa202" && it.externalId.isNotEmpty() } })

        val post = backend.vk.wall.single()
        // Both uploaded pictures appear as photo attachments owned by the community, numbered 1
        // and 2.
        assertEquals(Triple(-218765432, "新品发布会今晚八点开始", listOf("photo-218765432_1", "photo-218765432_2")), Triple(post.ownerId, post.message, post.attachments))
        // The external id joins the wall owner and the post number, as owner_post.
        assertEquals("-218765432_1", backend.posts.first { it.socialAccountId == "sa202" }.externalId)
    }

    /** A second post to the VK community from the same service is reported under its own id: each post gets its wall post's external id. */
    @Test
    fun publishesToAVkCommunityTwice() {
        backend.accounts.first { it.id == "sa202" }.frozen = false
        VK.saveAccessToken(RuntimeEnvironment.getApplication(), 7100001, "vk7100001", null)
        // Both posts reuse draft id d1; each savePost recreates the row that the previous publish
        // removed.
        listOf("新品发布会今晚八点开始", "发布会改到明晚八点").forEach { text ->
            savePost(text, OauthInfoEntity("sa202", "VK", openId = "218765432"))
            IndexActivity.pushService.getSaveContent(draftId = "d1")
            // Waiting for each publish to finish stops the second one from starting while the
            // first still holds the shared flag.
            assertTrue(Screen.waitFor(15000) { !isPushContent })
        }

        // Each post carries its own wall post's id, 1 and then 2, in order.
        assertEquals(listOf("-218765432_1", "-218765432_2"), backend.posts.filter { it.socialAccountId == "sa202" }.map { it.externalId })
    }

    /** Text with a sensitive word is stopped after the upload with the censor's finding; nothing is posted. */
    @Test
    fun censoredTextIsNotPublished() {
        // The sensitive word in the body makes the censor reject the post.
        savePost("线上赌博推广")
        IndexActivity.pushService.getSaveContent(draftId = "d1")
        assertTrue(Screen.waitFor(10000) { !isPushContent })

        // The censor's finding is collected on the service, and the pushContent route is never
        // called.
        assertTrue(IndexActivity.pushService.examineErrorMsgList.contains("正文包含敏感词：赌博"))
        assertTrue(isHaveExamineErrPost)
        assertFalse(backend.received.any { it.route == "pushContent" })
    }

    /** A video post with a sensitive word is stopped after the video's upload with the censor's finding; nothing is posted. */
    @Test
    fun censoredTextWithAVideoIsNotPublished() {
        savePost("线上赌博推广")
        // A 16-byte file is enough, since only its upload is counted.
        val video = File(RuntimeEnvironment.getApplication().filesDir, "v.mp4").apply { writeBytes(ByteArray(16) { it.toByte() }) }
        Realm.getDefaultInstance().executeTransaction {
            // Clearing the pictures leaves a video-only draft.
            it.where(PushContentRealm::class.java).equalTo("id", "d1").findFirst()!!.apply { imagePaths.clear(); videoPath = video.path }
        }
        IndexActivity.pushService.getSaveContent(draftId = "d1")
        assertTrue(Screen.waitFor(10000) { !isPushContent })

        // Only the video is uploaded before the censor stops the post.
        assertEquals(1, backend.uploads.size)
        assertTrue(isHaveExamineErrPost)
        assertFalse(backend.received.any { it.route == "pushContent" })
    }

    /** A video post is posted again from its uploaded address: nothing is uploaded and the new post carries the video. */
    @Test
    fun repostsAVideoPost() {
        // A remote address, so nothing needs uploading; the repost uses the address as it is.
        val url = "https://img.peldarel.com.cn/post/launch.mp4"
        savePost("新品视频", OauthInfoEntity(facebookId, "FACEBOOK"))
        Realm.getDefaultInstance().executeTransaction {
            it.where(PushContentRealm::class.java).equalTo("id", "d1").findFirst()!!.apply { imagePaths.clear(); videoPath = url }
        }
        // The repost takes the original post from this static field: team, account, content type
        // and resource address.
        IndexActivity.tempMineListDataEntity = MineListDataEntity(teamId = "t200", socialAccountId = facebookId, contentType = "video", resourcesUrl = arrayListOf(url))
        IndexActivity.pushService.getSaveContent(isRePost = true, draftId = "d1")
        assertTrue(Screen.waitFor(10000) { !isPushContent })

        val post = backend.posts.single { it.info.get("bodyText")?.asString == "新品视频" }
        // The new post's resources are exactly the original address.
        assertEquals(listOf(url), post.info.getAsJsonArray("resources").map { it.asString })
    }

    /** Text with a sensitive word and a picture from the library: the finding stops it once the picture is taken; nothing is prepared or posted. */
    @Test
    fun censoredTextWithALibraryPictureIsNotPublished() {
        savePost("线上赌博推广")
        val url = "https://img.peldarel.com.cn/square/9001.jpg"
        Realm.getDefaultInstance().executeTransaction {
            // Replaces the two local pictures with a single library picture given by URL.
            it.where(PushContentRealm::class.java).equalTo("id", "d1").findFirst()!!.imagePaths.apply { clear(); add(ImagePathRealm(url, url, "", "城市,夜景", "9001", true)) }
        }
        IndexActivity.pushService.getSaveContent(draftId = "d1")
        assertTrue(Screen.waitFor(10000) { !isPushContent })

        assertTrue(IndexActivity.pushService.examineErrorMsgList.contains("正文包含敏感词：赌博"))
        // The library picture's request is made before the finding stops the post.
        assertTrue(backend.received.any { it.route == "uploadPicSquareResource" })
        // waitFor returns false after the full 3 s if neither route arrives, which is what the
        // test expects.
        assertFalse(Screen.waitFor(3000) { backend.received.any { it.route == "publishPushContentPrepare" || it.route == "pushContent" } })
    }
}
