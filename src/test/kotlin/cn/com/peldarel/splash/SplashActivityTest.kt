/*
 * Tests the launcher when the signature check fails under Robolectric. Screen.start(null) starts
 * the launcher, which must be SplashActivity showing a dialog that cannot be cancelled. Native
 * graphics mode lets writePng render the screen to a file. With the check failed, the splash's own
 * submit view stays without listeners.
 */
package cn.com.peldarel.splash

import android.app.AlertDialog
import android.content.DialogInterface
import cn.com.peldarel.Screen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SplashActivityTest {

    /** The launcher is the splash; this build's signature fails the digest check, so only the exit dialog works. */
    @Test
    fun launcherShowsExitDialogWhenSignatureIsNotGenuine() {
        val screen = Screen.start(null)
        assertTrue(screen.activity is SplashActivity)
        val dialog = screen.dialog as AlertDialog
        assertFalse(Shadows.shadowOf(dialog).isCancelable)
        assertTrue(screen.texts().any { it.startsWith("您正在使用非正版应用") })
        // Rendering depends on the native graphics mode set on the class; the file must not be
        // empty.
        val png = screen.writePng(File("target/splash.png"))
        assertTrue(png.length() > 0)

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs the dismissal and finish that the click posted before the assertions.
        ShadowLooper.idleMainLooper()
        assertFalse(dialog.isShowing)
        assertTrue(screen.activity.isFinishing)
    }

    /** With the check failed, none of the splash's own listeners are set. */
    @Test
    fun agreementButtonsDoNothingBehindTheCheck() {
        val screen = Screen.start(null)
        val submit = screen.activity.findViewById<android.view.View>(cn.com.peldarel.R.id.submitView)
        // The submit view has no listener at all, so taps do nothing while the dialog shows.
        assertEquals(false, submit.hasOnClickListeners())
    }
}
