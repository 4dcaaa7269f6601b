package cn.com.peldarel

import backend.Backend
import cn.tortaren.www.frame.api.ApiManager
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (README: ./start): starts the backend stand-in and points the app at it (the
 * VK SDK at its VK stand-in), runs the app under Robolectric at the launcher activity or at the
 * activity in the property "start.activity", with the string extras in "start.extras" (key=value,
 * separated by ';'), prints the visible texts of its window and writes a PNG of it. Its name keeps
 * it out of the test run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val extras = System.getProperty("start.extras").orEmpty().split(';').filter { '=' in it }
            .associate { it.substringBefore('=') to it.substringAfter('=') }
        val backend = Backend()
        System.setProperty(ApiManager.BASE_URL_PROPERTY, backend.start())
        System.setProperty(Screen.VK_API_URL_PROPERTY, backend.vkUrl)
        val screen = Screen.start(System.getProperty("start.activity")?.takeIf { it.isNotBlank() }, extras)
        // Gives the screen's requests to the stand-in time to be answered and shown.
        Screen.waitFor(2000) { false }
        println("Activity: ${screen.activity.javaClass.name}")
        screen.dialog?.let { println("Dialog: ${it.javaClass.name}") }
        screen.texts().forEach { println("Text: $it") }
        val png = screen.writePng(File(System.getProperty("start.png") ?: "target/start.png"))
        println("PNG: ${png.absolutePath}")
        backend.stop()
    }
}
