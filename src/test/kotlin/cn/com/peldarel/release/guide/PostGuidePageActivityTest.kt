/*
 * Starts the post guide screen by class name through Screen and checks that its only text is the
 * title and that its image comes from the expected mipmap.
 */
package cn.com.peldarel.release.guide

import android.widget.ImageView
import cn.com.peldarel.R
import cn.com.peldarel.Screen
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PostGuidePageActivityTest {

    /** The guide shows its title and its picture. */
    @Test
    fun showsTheGuide() {
        val screen = Screen.start(PostGuidePageActivity::class.java.name)
        assertEquals(listOf("发布指南"), screen.texts())
        val guide = screen.activity.findViewById<ImageView>(R.id.guideView).drawable
        // Compares the resource the drawable was created from rather than its pixels.
        assertEquals(R.mipmap.icon_post_guide_page_content, shadowOf(guide).createdFromResId)
    }
}
