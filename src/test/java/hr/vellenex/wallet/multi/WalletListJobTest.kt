package hr.vellenex.wallet.multi

import android.app.Activity
import android.content.Intent
import hr.vellenex.client.StartApp
import hr.vellenex.client.StartJobsApplication
import hr.vellenex.client.openHome
import hr.vellenex.client.startAnswer
import hr.vellenex.client.waitUntil
import hr.vellenex.wallet.main.SingleWalletActivity
import java.io.File
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The app as it starts with a stored session (StartJobsApplication), its server serving `wallets_enabled` and
 * `currency_wallet_visible` and Ana's wallets: a meal voucher, a currency wallet and a mobility one to activate, an
 * activated mobility and a subvention wallet. Records each call ("METHOD path") in [requests].
 */
internal fun serveWallets(requests: MutableList<String>) {
    val app = RuntimeEnvironment.getApplication()
    shadowOf(app.packageManager).setInstallSourceInfo(app.packageName, null, null)
    val euro = """{"iso_3":"EUR","symbol":"€","title":"Euro"}"""
    fun wallet(id: String, label: String, type: String, activated: Boolean, cents: Int) =
        """{"id":"$id","label":"$label","type":"$type","is_activated":$activated,"balance":{"value":$cents,"currency":$euro}}"""
    StartJobsApplication.server.dispatcher = object : Dispatcher() {
        override fun dispatch(request: RecordedRequest): MockResponse {
            val call = request.method + " " + request.requestUrl!!.encodedPath.substringAfter("/api/")
            requests += call
            return startAnswer(request, walletsEnabled = true, currencyWalletVisible = true) ?: when (call) {
                "GET v0/wallets" -> MockResponse().setBody("""{"wallets":[${wallet("l1", "Lunch", "MEAL_VOUCHER", true, 1500)},
                    ${wallet("c1", "Euro", "CURRENCY", false, 0)}, ${wallet("m1", "Bus", "MOBILITY", true, 2000)},
                    ${wallet("m2", "Bike", "MOBILITY", false, 0)}, ${wallet("s1", "Sport", "SUBVENTION", true, 4000)}]}""")
                "POST v0/wallets/c1/activate" -> MockResponse().setBody("""{"id":"c1","label":"Euro","type":"CURRENCY","is_activated":true}""")
                else -> MockResponse().setResponseCode(404)
            }
        }
    }
}

/** The home, on its wallet tab once the wallets are drawn; the texts shown from the first wallet's label on. */
internal fun walletTab(): Pair<Activity, () -> List<String>> {
    val home = openHome()
    fun shown(): List<String> {
        StartApp.layOut(home.window.decorView)
        return StartApp.screenText(home).dropWhile { it != "Euro" }
    }
    waitUntil { "Lunch" in shown() }
    // The home opened the app's own onboarding meanwhile: it is not the screen under test.
    while (shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity != null) Unit
    return home to ::shown
}

/** The screen that the app starts next, opened. */
internal fun nextScreen(): Activity {
    var next: Intent? = null
    waitUntil { next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity; next != null }
    return StartApp.follow(next!!)
}

/** Jobs C1 and C2 from the home's wallet tab: the served wallets are listed, with their balances where activated; a tap opens one. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = StartJobsApplication::class)
class WalletListJobTest {

    @After
    fun stop() = stopKoin()

    /**
     * Every served wallet in type order, the currency one too; an activated one shows its balance, one to activate its
     * Activate. A tap on an activated wallet opens that wallet's screen.
     */
    @Test
    fun theWalletTabListsTheServedWalletsAndATapOpensOne() {
        serveWallets(mutableListOf())
        val (home, shown) = walletTab()
        StartApp.screenshot(home, File("target/wallet-tab.png"))
        assertEquals(listOf("Euro", "Activate", "Sport", "€4,000.00", "Bus", "€2,000.00", "Bike", "Activate", "Lunch", "€1,500.00"),
            shown().take(10))

        waitUntil { StartApp.click(home, "Bus") }
        val opened = nextScreen()
        assertEquals(SingleWalletActivity::class.java, opened.javaClass)
        StartApp.screenshot(opened, File("target/single-wallet.png"))
        assertEquals("Bus", StartApp.screenText(opened).first())
    }
}
