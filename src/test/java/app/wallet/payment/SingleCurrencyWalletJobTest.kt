package app.wallet.payment

import android.app.Application
import android.os.Looper
import app.navigation.Navigator
import app.navigation.WalletDetail
import hr.vellenex.client.StartApp
import hr.vellenex.client.startAppKoin
import hr.vellenex.client.waitUntil
import hr.vellenex.core.remotemodels.wallet.Wallet
import hr.vellenex.wallet.main.SingleWalletActivity
import hr.vellenex.wallet.main.singlecurrencywallet.options.SingleCurrencyWalletOptionsActivity
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

/**
 * C8 from the currency wallet's page (SingleCurrencyWalletFragment, opened by the navigator's intent): the header's
 * options show their labels, a tap on More opens the wallet's options screen, and Top up shows the top-up onboarding.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SingleCurrencyWalletJobTest {
    private val server = MockWebServer()

    @After
    fun stop() {
        stopKoin()
        server.shutdown()
    }

    /** Opens the currency wallet's page from the navigator's intent and waits for its header's options. */
    private fun openPage(): SingleWalletActivity {
        // The list's loader row animates without end: the clock moves a frame at a time.
        ShadowChoreographer.setPaused(true)
        val euro = """{"iso_3":"EUR","symbol":"€","title":"Euro"}"""
        // The header row shows above the wallet's operations (one here).
        val operation = """{"id":"op1","type":"Operations::Merchant","display_type":"Card payment","name":"Bakery",
           "message":null,"debitor":null,"creditor":null,"initiator":null,"amount":{"value":-1250,"currency":$euro},
           "date":"2024-03-01T08:00:00Z","small_icon":null,"large_icon":null,"requests_in_progress":[],"tag":null,
           "transactions":[{"type":"ORIGIN","status":"CAPTURED","amount":{"value":-1250,"currency":$euro},"wallet":null,
           "date":"2024-03-01T08:00:00Z"}],"available_support_tickets_requests":{}}"""
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = when (request.requestUrl!!.encodedPath) {
                "/api/v0/wallets/c1" -> MockResponse().setBody("""{"id":"c1","label":"Euro wallet","type":"CURRENCY",
                    "is_activated":true,"can_be_unarchived":false,"balance":{"value":30,"currency":$euro}}""")
                "/api/v3/wallets/c1/operations" -> MockResponse().setBody("""{"items_count":1,"items":[$operation]}""")
                else -> MockResponse().setResponseCode(404)
            }
        }
        server.start()
        val intent = startAppKoin(server).get<Navigator>().intentFor(WalletDetail(Wallet(id = "c1", label = "Euro wallet", typeField = "CURRENCY")))
        val activity = Robolectric.buildActivity(SingleWalletActivity::class.java, intent).setup().get()
        waitUntil(activity.window.decorView) { "More" in StartApp.screenText(activity) }
        return activity
    }

    @Test
    fun moreOpensTheWalletOptions() {
        val activity = openPage()
        val shown = StartApp.screenText(activity)
        assertTrue(shown.toString(), shown.containsAll(listOf("Payment", "Top up", "More")))
        StartApp.click(activity, "More")
        assertEquals(SingleCurrencyWalletOptionsActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
    }

    /** C8, "Payment" while the wallets list is not loaded (answered 404 here): the page stays and opens nothing. */
    @Test
    fun paymentWithoutLoadedWalletsKeepsThePage() {
        val activity = openPage()
        StartApp.click(activity, "Payment")
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(activity.isFinishing)
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }

    /**
     * C8, "Top up" on a wallet without automatic top-up: the top-up onboarding shows over the page; its validate
     * closes it, and so does a back press, after which Top up shows it again; with it closed, back leaves the page.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun topUpShowsTheTopUpOnboarding() {
        val activity = openPage()
        val root = activity.window.decorView
        val validate = "Currency topup onboarding validate"
        val openTopUp = {
            StartApp.click(activity, "Top up")
            waitUntil(root) { StartApp.onScreen(activity, validate) }
            // The onboarding slides in over the page; a user acts on it once it has.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            StartApp.layOut(root)
        }
        openTopUp()
        assertTrue(StartApp.screenText(activity).toString(), StartApp.onScreen(activity, "Currency topup onboarding page"))

        StartApp.click(activity, validate)
        waitUntil(root) { validate !in StartApp.screenText(activity) }
        assertFalse(StartApp.screenText(activity).toString(), validate in StartApp.screenText(activity))
        assertFalse(activity.isFinishing)

        openTopUp()
        activity.onBackPressedDispatcher.onBackPressed()
        waitUntil(root) { validate !in StartApp.screenText(activity) }
        assertFalse(StartApp.screenText(activity).toString(), validate in StartApp.screenText(activity))
        assertFalse(activity.isFinishing)
        openTopUp()
        assertTrue(StartApp.screenText(activity).toString(), StartApp.onScreen(activity, validate))
        activity.onBackPressedDispatcher.onBackPressed()
        waitUntil(root) { validate !in StartApp.screenText(activity) }
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
