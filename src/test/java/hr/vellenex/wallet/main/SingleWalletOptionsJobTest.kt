/*
 * Drives SingleWalletActivity for two wallet types with a dispatcher keyed on method and path,
 * then checks which activity each option starts and which requests reached the server. On a
 * mobility wallet, Eligibility starts EligibilityComponentActivity, and Archive followed by its
 * confirmation sends the archive PUT; on a meal-voucher wallet, the subtitle text starts
 * SmartCardsActivity. Both screens are built in one test against the same server and Koin graph.
 */
package hr.vellenex.wallet.main

import android.app.Application
import app.navigation.Navigator
import app.navigation.WalletDetail
import hr.vellenex.client.StartApp
import hr.vellenex.client.waitUntil
import hr.vellenex.client.startAppKoin
import hr.vellenex.core.remotemodels.wallet.Wallet
import hr.vellenex.feature.card.list.SmartCardsActivity
import hr.vellenex.feature.eligibilitycomponent.EligibilityComponentActivity
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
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

/**
 * A wallet's options on the single wallet screen (opened by the navigator with the app's Koin modules): a mobility wallet's
 * eligibility option opens the eligibility screen and its archive option, once confirmed, archives it on the server (a
 * MockWebServer); a meal-voucher wallet's top-up offer opens the cards list, where a card's top-up is set.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SingleWalletOptionsJobTest {
    private val server = MockWebServer()
    private val euro = """{"iso_3":"EUR","symbol":"€","title":"Euro"}"""

    @After
    fun stop() {
        stopKoin()
        server.shutdown()
    }

    /**
     * Every wallet shares label, refundability and balance; only id and type vary between the two
     * screens.
     */
    private fun walletJson(id: String, type: String) =
        """{"id":"$id","label":"Bus","type":"$type","is_activated":true,"is_refundable":true,"balance":{"value":12.5,"currency":$euro}}"""

    @Test
    fun singleWalletOptionsOpenTheirScreensAndArchiveTheWallet() {
        ShadowChoreographer.setPaused(true)
        server.dispatcher = object : Dispatcher() {
            // The archive PUT is answered with the wallet itself; every unlisted call, including
            // another method on these paths, gets 404.
            override fun dispatch(request: RecordedRequest): MockResponse = when ("${request.method} ${request.requestUrl!!.encodedPath}") {
                "GET /api/v0/wallets/m1", "PUT /api/v0/wallets/m1/archive" -> MockResponse().setBody(walletJson("m1", "MOBILITY"))
                "GET /api/v0/wallets/v1" -> MockResponse().setBody(walletJson("v1", "MEAL_VOUCHER"))
                "GET /api/v3/wallets/m1/operations", "GET /api/v3/wallets/v1/operations" ->
                    MockResponse().setBody("""{"items_count":0,"items":[]}""")
                else -> MockResponse().setResponseCode(404)
            }
        }
        server.start()
        // The Navigator is taken once and reused for both wallets.
        val navigator = startAppKoin(server).get<Navigator>()
        // Builds and resumes the screen for a wallet given only its id and type.
        fun open(id: String, type: String) = Robolectric.buildActivity(
            SingleWalletActivity::class.java, navigator.intentFor(WalletDetail(Wallet(id = id, label = "Bus", typeField = type))),
        ).setup().get()

        val mobility = open("m1", "MOBILITY")
        // waitUntil repeats the click until the option's text is on screen and the click succeeds.
        waitUntil(mobility.window.decorView) { StartApp.click(mobility, "Eligibility") }
        // nextStartedActivity removes the recorded intent it returns; null when nothing was
        // started, which fails the comparison.
        assertEquals(EligibilityComponentActivity::class.java.name, shadowOf(mobility).nextStartedActivity?.component?.className)
        // Archive asks first, in its sheet; its confirmation sends the request.
        waitUntil(mobility.window.decorView) { StartApp.click(mobility, "Archive") }
        waitUntil(mobility.window.decorView) { StartApp.click(mobility, "Archive modal confirm") }
        // Drains every recorded request, the GETs included; the sequence ends at the first second
        // without a request, so the PUT must have arrived by then.
        val requests = generateSequence { server.takeRequest(1, TimeUnit.SECONDS) }.map { "${it.method} ${it.path}" }.toList()
        assertTrue(requests.toString(), "PUT /api/v0/wallets/m1/archive" in requests)

        // The second screen is built while the first stays alive, on the same server.
        val mealVoucher = open("v1", "MEAL_VOUCHER")
        waitUntil(mealVoucher.window.decorView) { StartApp.click(mealVoucher, "Meal voucher subtitle") }
        // shadowOf(mealVoucher) reads only the intents started by the second screen.
        assertEquals(SmartCardsActivity::class.java.name, shadowOf(mealVoucher).nextStartedActivity?.component?.className)
    }
}
