package hr.vellenex.wallet.multi

import android.content.Intent
import app.resources2.StringResources
import hr.vellenex.client.StartApp
import hr.vellenex.client.StartJobsApplication
import hr.vellenex.client.waitUntil
import hr.vellenex.feature.card.add.OrderCardActivity
import hr.vellenex.feature.card.list.SmartCardsActivity
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.mockwebserver.MockResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer

/**
 * The wallet tab's card-order banner (WalletListJobTest's server; a class of its own, as koin-compose keeps the first
 * Koin for the JVM and the card screen's onboarding resolves its view model through it).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = StartJobsApplication::class)
class WalletCardOrderJobTest {

    @After
    fun stop() {
        closeScreens()
        stopKoin()
    }

    /** Ana has no card and may order one: the banner's Order opens the card screen's ordering onboarding, then the order. */
    @Test
    fun theCardOrderBannerOpensTheCardOrdering() {
        val requests = CopyOnWriteArrayList<String>()
        serveWallets(requests) {
            when (it.call) {
                "GET v0/accounts//lunchr_cards" -> MockResponse().setBody("""{"lunchr_cards":[]}""")
                "GET v0/users/me/orders-availability" -> MockResponse().setBody("""{"available":true}""")
                "GET v0/orders" -> MockResponse().setBody("""{"orders":[]}""")
                "GET v0/users/me/orders/settings" -> MockResponse()
                    .setBody("""{"is_customizable_pin_code_available":false,"available_designs":[{}],"last_shipping_address":null}""")
                else -> null
            }
        }
        val (home, _) = walletTab()
        // A frame waits for the clock from here: the onboarding's animation loops, so the looper is never idle otherwise.
        ShadowChoreographer.setPaused(true)
        waitUntil(home.window.decorView) { StartApp.click(home, "Order") }

        val cards = nextScreen()
        assertEquals(SmartCardsActivity::class.java, cards.javaClass)
        val order = cards.getString(StringResources.ResourceIds.cardAdvantagesOrderButton)
        waitUntil(cards.window.decorView) { order in StartApp.screenText(cards) }
        StartApp.screenshot(cards, File("target/wallet-card-order.png"))
        assertTrue(StartApp.screenText(cards).toString(), StartApp.click(cards, order))
        var started: Intent? = null
        waitUntil(cards.window.decorView) { started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity; started != null }
        assertEquals(OrderCardActivity::class.java.name, started?.component?.className)
        assertTrue(requests.toString(), "GET v0/users/me/orders/settings" in requests)
    }
}
