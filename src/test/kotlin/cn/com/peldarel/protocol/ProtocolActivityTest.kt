/*
 * Opens the protocol activity through Screen and checks that its texts include the agreement
 * heading and a paragraph starting with the welcome line.
 */
package cn.com.peldarel.protocol

import cn.com.peldarel.Screen
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProtocolActivityTest {

    @Test
    fun showsTheAgreementPage() {
        val texts = Screen.start(ProtocolActivity::class.java.name).texts()
        assertTrue(texts.contains("用户协议与隐私政策"))
        assertTrue(texts.any { it.startsWith("欢迎使用 Peldarel") })
    }
}
