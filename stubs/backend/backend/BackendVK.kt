package backend

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.sun.net.httpserver.HttpExchange
import java.util.concurrent.CopyOnWriteArrayList

/*
 * Stand-in of VK's API server (api.vk.com), which the app reaches through the VK SDK and which
 * cannot be had here. The backend's server answers, at /vk/method/<name>, the methods the app
 * calls, from the SDK's form parameters, as {"response": ...} or VK's {"error": {error_code,
 * error_msg}}, and takes the files sent to the upload_url it hands out (/vk/upload/...). The
 * communities, with the VK users who administer them or only joined them, come from seed.json's
 * "vk"; the photos, videos and wall posts sent are kept in [Vk]. The tests and the start command
 * point the SDK here with the property peldarel.vkApiUrl (Screen). VK's sign-in is not played:
 * any access_token is taken.
 */

/** A community as groups.get and groups.getById give it, with the VK user ids of its admins and its other members. */
class VkCommunity(
    var id: Int = 0,
    var name: String = "",
    var screen_name: String = "",
    /** 0 open, 1 closed, 2 private. */
    var is_closed: Int = 0,
    var type: String = "group",
    var photo_50: String = "",
    var photo_100: String = "",
    var admins: List<Int> = listOf(),
    var members: List<Int> = listOf(),
)

/** A post on a wall (owner_id negative for a community's) with its id there, as wall.post was sent. */
class VkWallPost(val id: Int, val ownerId: Int, val message: String, val attachments: List<String>, val fromGroup: Boolean, val publishDate: Int)

/** What the VK stand-in keeps; lock on it. */
class Vk(seed: JsonObject, gson: Gson) {
    val communities: List<VkCommunity> =
        gson.fromJson(seed["vk"].asJsonObject["communities"], object : TypeToken<List<VkCommunity>>() {}.type)

    /** The wall posts, in the order posted. */
    val wall = CopyOnWriteArrayList<VkWallPost>()

    /** Every method called, in order, with its parameters. */
    val calls = CopyOnWriteArrayList<Pair<String, Map<String, String>>>()

    /** Photos uploaded and not yet saved, by the "photo" the upload answered, and how many were uploaded. */
    internal val uploads = mutableMapOf<String, ByteArray>()
    internal var uploaded = 0

    /** Saved photos and the videos, by attachment name ("photo<owner_id>_<id>", "video<owner_id>_<id>"). */
    val media = mutableMapOf<String, ByteArray>()
}

/** VK's refusal of a call: its error_code and error_msg. */
private class VkError(val code: Int, msg: String) : RuntimeException(msg)

private fun Map<String, String>.int(name: String) = this[name]?.toIntOrNull() ?: 0

private fun Map<String, String>.need(name: String) = this[name]?.takeIf { it.isNotEmpty() }
    ?: throw VkError(100, "One of the parameters specified was missing or invalid: $name is missing")

private fun view(c: VkCommunity, user: Int) = linkedMapOf("id" to c.id, "name" to c.name, "screen_name" to c.screen_name,
    "is_closed" to c.is_closed, "type" to c.type, "is_admin" to if (user in c.admins) 1 else 0, "photo_50" to c.photo_50, "photo_100" to c.photo_100)

/** The next id among the attachments of an owner of one kind ("photo" or "video"). */
private fun Vk.nextId(kind: String, owner: Int) = media.keys.count { it.startsWith("$kind${owner}_") } + 1

/** /vk/method/<name> and /vk/upload/<photo|video>: the VK API stand-in's one handler. */
internal fun Backend.vkApi(exchange: HttpExchange) {
    val path = exchange.requestURI.path.removePrefix("/vk/")
    val type = exchange.requestHeaders.getFirst("Content-Type").orEmpty()
    val bytes = exchange.requestBody.readBytes()
    val args = form(exchange.requestURI.rawQuery) + if (type.startsWith("multipart/")) emptyMap() else form(bytes.toString(Charsets.UTF_8))
    val answer = try {
        synchronized(vk) {
            if (path.startsWith("upload/")) vkUpload(path.removePrefix("upload/"), args, multipart(type, bytes))
            else mapOf("response" to vkMethod(path.removePrefix("method/"), args, "http://${exchange.requestHeaders.getFirst("Host")}/vk/"))
        }
    } catch (e: VkError) {
        mapOf("error" to mapOf("error_code" to e.code, "error_msg" to e.message))
    }
    sendJson(exchange, 200, answer)
}

/** One API method, answered from its parameters [a]; [base] is the stand-in's URL for upload_url. */
private fun Backend.vkMethod(name: String, a: Map<String, String>, base: String): Any {
    vk.calls += name to a
    // A community's wall, photos and videos belong to owner -group_id.
    val owner = -a.int("group_id")
    return when (name) {
        // The communities of user_id (with filter "admin" those they administer), a page of them, as objects with extended 1.
        "groups.get" -> {
            val user = a.int("user_id")
            val list = vk.communities.filter { user in it.admins || (a["filter"] != "admin" && user in it.members) }
            mapOf("count" to list.size, "items" to list.drop(a.int("offset")).take(a["count"]?.toIntOrNull() ?: 1000)
                .map { if (a["extended"] == "1") view(it, user) else it.id })
        }
        // The communities named by id or screen name, those that exist.
        "groups.getById" -> a.need("group_ids").split(',').mapNotNull { id -> vk.communities.firstOrNull { "${it.id}" == id || it.screen_name == id } }
            .map { view(it, 0) }
        "photos.getWallUploadServer" -> mapOf("upload_url" to "${base}upload/photo?owner_id=$owner", "album_id" to -14, "user_id" to 0)
        // A photo uploaded, with the hash its upload answered, becomes the owner's next photo.
        "photos.saveWallPhoto" -> {
            val photo = a.need("photo")
            val bytes = vk.uploads[photo]?.takeIf { md5(it) == a["hash"] } ?: throw VkError(121, "Invalid hash")
            vk.uploads -= photo
            val id = vk.nextId("photo", owner)
            vk.media["photo${owner}_$id"] = bytes
            listOf(mapOf("id" to id, "owner_id" to owner, "album_id" to -14))
        }
        // The owner's next video, whose file goes to upload_url.
        "video.save" -> {
            val id = vk.nextId("video", owner)
            vk.media["video${owner}_$id"] = ByteArray(0)
            mapOf("upload_url" to "${base}upload/video?owner_id=$owner&video_id=$id", "video_id" to id, "owner_id" to owner)
        }
        // A post on a community's wall, kept with the next id of that wall.
        "wall.post" -> {
            val wallOwner = a.int("owner_id")
            if (vk.communities.none { it.id == -wallOwner }) throw VkError(100, "One of the parameters specified was missing or invalid: owner_id is undefined")
            val post = VkWallPost(vk.wall.count { it.ownerId == wallOwner } + 1, wallOwner, a["message"].orEmpty(),
                a["attachments"].orEmpty().split(',').filter { it.isNotBlank() }, a["from_group"] == "1", a.int("publish_date"))
            vk.wall += post
            mapOf("post_id" to post.id)
        }
        else -> throw VkError(3, "Unknown method passed")
    }
}

/** A file sent to an upload_url: a photo is kept until photos.saveWallPhoto, a video goes to its video. */
private fun Backend.vkUpload(kind: String, a: Map<String, String>, parts: List<Backend.Part>): Any {
    val file = parts.firstOrNull { it.name == if (kind == "video") "video_file" else "photo" }?.bytes ?: throw VkError(100, "file is missing")
    return if (kind == "video") {
        val name = "video${a["owner_id"]}_${a["video_id"]}"
        if (name !in vk.media) throw VkError(100, "video_id is undefined")
        vk.media[name] = file
        mapOf("size" to file.size, "video_id" to a.int("video_id"))
    } else {
        val photo = "${a["owner_id"]}_${++vk.uploaded}"
        vk.uploads[photo] = file
        mapOf("server" to 1, "photo" to photo, "hash" to md5(file))
    }
}

