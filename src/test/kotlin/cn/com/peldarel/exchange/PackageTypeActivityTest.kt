/*
 * Walks a new user through redeeming an exchange code and checks each screen that reads the
 * resulting package. setUp registers a fresh user on the backend and logs in with its token, so
 * the user starts on the free package. The test first sees the code refused, then marks it paid on
 * the backend and redeems it again, following the started intents through the success page, my
 * package, the records and the account picker. Several checks read the application's
 * userInfoEntity, which the success page refreshes, so they come after that page is built.
 */
package cn.com.peldarel.exchange

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.Backend
import cn.com.peldarel.PeldarelApplication
import cn.com.peldarel.R
import cn.com.peldarel.Screen
import cn.com.peldarel.event.CCTVInfoEventEntity
import cn.com.peldarel.exchange.detail.PackageDetailActivity
import cn.com.peldarel.exchange.record.ExchangeRecordActivity
import cn.com.peldarel.exchange.success.ExchangeSuccessActivity
import cn.com.peldarel.exchange.type.PackageTypeActivity
import cn.com.peldarel.index.IndexActivity
import cn.com.peldarel.platform.PlatformActivity
import cn.tortaren.www.frame.api.ApiManager
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class PackageTypeActivityTest {

    private val backend = Backend()
    private val baseUrl = backend.start()
    /**
     * Set in setUp from the token's user, and used later to give that user a social account.
     */
    private lateinit var userId: String

    /** A new user, on the free package, logged in. */
    @Before
    fun setUp() {
        System.setProperty(ApiManager.BASE_URL_PROPERTY, baseUrl)
        val token = backend.addUser("buyer@peldarel.com.cn", "Peldarel2026")
        userId = backend.userOfToken(token)!!.id
        // Logs in with the new user's token and id instead of a seeded account.
        Screen.logIn(token, userId)
    }

    @After
    fun tearDown() {
        backend.stop()
        System.clearProperty(ApiManager.BASE_URL_PROPERTY)
    }

    private fun Screen.text(id: Int) = activity.findViewById<TextView>(id).text.toString()

    /**
     * Reads the given text view of each attached row in on-screen order; only rows already laid
     * out are counted.
     */
    private fun RecyclerView.texts(id: Int) = (0 until childCount).map { getChildAt(it).findViewById<TextView>(id).text.toString() }

    /**
     * The package tabs; a code not paid for is refused; once paid, it gives the team package,
     * which the success page, my package, the records and the account picker all follow.
     */
    @Test
    fun exchangesAPaidCodeForItsPackage() {
        val screen = Screen.start(PackageTypeActivity::class.java.name)
        val presenter = (screen.activity as PackageTypeActivity).mPresenter
        // The three tab fragments load asynchronously; waiting for the first one's view lets its
        // WebView be checked.
        assertTrue(Screen.waitFor { presenter.fragments.size == 3 && presenter.fragments[0].view != null })
        val tabs = (screen.activity.findViewById<MagicIndicator>(R.id.packageMI).navigator as CommonNavigator).titleContainer
        assertEquals(listOf("免费版", "专业版", "团队版"), (0 until tabs.childCount).map { tabs.getChildAt(it).findViewById<TextView>(R.id.nameTV).text.toString() })
        // Robolectric's WebView shadow records the last URL loaded, here the free package page.
        assertEquals("https://www.peldarel.com.cn/package/free",
            shadowOf(presenter.fragments[0].requireView().findViewById<WebView>(R.id.webView)).lastLoadedUrl)

        screen.activity.findViewById<View>(R.id.goToExchangeTV).performClick()
        val dialog = screen.dialog!!
        dialog.findViewById<EditText>(R.id.exchangeCodeET).setText("PD-2026-TEAM")
        dialog.findViewById<View>(R.id.exchangeTV).performClick()
        // An unpaid code shows the error toast, leaves the dialog open and starts no activity.
        assertTrue(Screen.waitFor { Screen.toastText() == "兑换码无效或未支付" })
        assertTrue(dialog.isShowing)
        assertNull(shadowOf(screen.activity).nextStartedActivity)

        // Marking the code paid for the team package lets the second tap on the same dialog
        // succeed.
        backend.payForExchangeCode("PD-2026-TEAM", "团队版")
        dialog.findViewById<View>(R.id.exchangeTV).performClick()
        // Success closes the dialog and starts the success page.
        assertTrue(Screen.waitFor { !dialog.isShowing })
        val started = shadowOf(screen.activity).nextStartedActivity
        assertEquals(ExchangeSuccessActivity::class.java.name, started.component!!.className)

        val begin = LocalDate.now()
        // The team package runs 730 days from today, so the end date is today plus 730 days.
        val end = begin.plusDays(730)
        val success = Screen(Robolectric.buildActivity(ExchangeSuccessActivity::class.java, started).setup().get())
        assertEquals("套餐生效日期：${begin}至$end", success.text(R.id.packageEffectiveTimeTV))
        // The refreshed user gains the oauth:instagram permission with the team package.
        assertTrue(Screen.waitFor { PeldarelApplication.userInfoEntity.allPerms.contains("oauth:instagram") })
        // The success page also leaves IndexActivity.createLive set.
        assertTrue(IndexActivity.createLive)
        success.activity.findViewById<View>(R.id.completeTV).performClick()
        assertTrue(success.activity.isFinishing)

        // The success page's refresh of the user is what "my package" reads.
        assertTrue(Screen.waitFor { PeldarelApplication.userInfoEntity.userPackages.firstOrNull()?.packageName == "团队版" })
        val detail = Screen.start(PackageDetailActivity::class.java.name)
        // Both fields fill from a network answer, so they are polled before exact texts are
        // compared.
        assertTrue(Screen.waitFor { detail.text(R.id.releaseTotalTV).isNotEmpty() && detail.text(R.id.packageNameTV).isNotEmpty() })
        assertEquals("我的套餐", (detail.activity as PackageDetailActivity).getTopTitle())
        assertEquals("团队版", detail.text(R.id.packageNameTV))
        // The expiry matches the success page's end date; quota, team total and the platform list
        // come from the team package.
        assertEquals("到期时间：$end", detail.text(R.id.expireTimeTV))
        assertEquals("每月 1000 条", detail.text(R.id.releaseTotalTV))
        assertEquals("总额度 3", detail.text(R.id.teamTotalTV))
        assertEquals(listOf("Facebook", "YouTube", "VK", "微博", "哔哩哔哩"),
            detail.activity.findViewById<RecyclerView>(R.id.platformRV).texts(R.id.platformNameTV))

        detail.activity.findViewById<View>(R.id.goToRecordTV).performClick()
        val records = Screen(Robolectric.buildActivity(ExchangeRecordActivity::class.java, shadowOf(detail.activity).nextStartedActivity).setup().get())
        val recordRV = records.activity.findViewById<RecyclerView>(R.id.exchangeRecordRV)
        // Two records: the new team package first, then the free one the user started with.
        assertTrue(Screen.waitFor { recordRV.childCount == 2 })
        assertEquals(listOf("团队版", "免费版"), recordRV.texts(R.id.packageNameTV))
        // The record page shows dates with dots instead of dashes, so the expected text rewrites
        // the ISO dates.
        assertEquals("有效期：${begin.toString().replace("-", ".")}至${end.toString().replace("-", ".")}",
            recordRV.getChildAt(0).findViewById<TextView>(R.id.takeEffectTimeTV).text.toString())

        // The account picker of the personal workspace: the new monthly quota, and a frozen
        // Instagram account is now a matter of the account, not of the package.
        val instagram = backend.addSocialAccount(userId, "INSTAGRAM", "Buyer IG")
        // Freezing is set on the backend account directly, after the package already allows
        // Instagram.
        backend.accounts.first { it.id == instagram }.frozen = true
        val intent = Intent(RuntimeEnvironment.getApplication(), PlatformActivity::class.java)
            .putExtra("teamId", "").putExtra("isHaveVideo", false).putExtra("completeCCTVInfo", CCTVInfoEventEntity())
        val picker = Screen(Robolectric.buildActivity(PlatformActivity::class.java, intent).setup().get())
        val rows = picker.activity.findViewById<RecyclerView>(R.id.recyclerView_platform)
        // The quota header fills from a separate answer, so the wait covers it as well as the two
        // rows.
        assertTrue(Screen.waitFor { rows.childCount == 2 && picker.text(R.id.topQuotaTV).isNotEmpty() })
        // None of the team package's 1000 monthly posts has been used yet.
        assertEquals("贴文额度 0/1000", picker.text(R.id.topQuotaTV))
        rows.getChildAt(1).performClick()
        // Row 1 is the frozen account, and tapping it shows the frozen-account toast rather than a
        // package message.
        assertEquals("账号已冻结，请到「我的账号」中开通使用", Screen.toastText())
    }
}
