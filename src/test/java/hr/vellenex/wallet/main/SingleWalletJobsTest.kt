/*
 * Opens SingleWalletActivity from the intent the app's Navigator builds for a WalletDetail, with a
 * MockWebServer answering the wallet and operations endpoints, and checks what the screen shows.
 * The first test waits for the balance and a month heading; the second walks a gift wallet's
 * onboarding through its three steps, checks that validating it sets the seen preference, then
 * opens the header's help menu through Compose semantics and replays the onboarding. Both pause
 * the shadow Choreographer before building the screen.
 */
package hr.vellenex.wallet.main

import android.app.Application
import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.navigation.Navigator
import app.prefs.PreferenceKeys
import app.navigation.WalletDetail
import hr.vellenex.client.R
import hr.vellenex.client.StartApp
import hr.vellenex.client.waitUntil
import hr.vellenex.client.startAppKoin
import hr.vellenex.core.remotemodels.wallet.Wallet
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer

/**
 * A single wallet: the navigator's intent (the app's Koin modules through ProviderRegistry) opens the wallet's own
 * screen, which shows the wallet's balance and operations from the server (a MockWebServer).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SingleWalletJobsTest {
    private val server = MockWebServer()
    /**
     * Currency object reused in every balance and amount below.
     */
    private val euro = """{"iso_3":"EUR","symbol":"€","title":"Euro"}"""

    @After
    fun stop() {
        stopKoin()
        server.shutdown()
    }

    @Test
    fun singleWalletShowsItsOperations() {
        // Paused before the activity exists, so its first frames already run under the paused
        // Choreographer.
        ShadowChoreographer.setPaused(true)
        // One operation with a negative amount and a single captured origin transaction; its date
        // decides which month heading it falls under.
        val operation = """{"id":"op1","type":"Operations::Merchant","display_type":"Card payment","name":"Bakery",
           "message":null,"debitor":null,"creditor":null,"initiator":null,"amount":{"value":-1250,"currency":$euro},
           "date":"2024-03-01T08:00:00Z","small_icon":null,"large_icon":null,"requests_in_progress":[],"tag":null,
           "transactions":[{"type":"ORIGIN","status":"CAPTURED","amount":{"value":-1250,"currency":$euro},"wallet":null,
           "date":"2024-03-01T08:00:00Z"}],"available_support_tickets_requests":{}}"""
        // Matches method and path suffix, so any prefix before /v0 or /v3 is accepted; everything
        // else gets 404.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = when {
                request.method == "GET" && request.requestUrl!!.encodedPath.endsWith("/v0/wallets/w1") ->
                    MockResponse().setBody("""{"id":"w1","label":"Lunch","type":"MEAL_VOUCHER","is_activated":true,
                        "balance":{"value":12.5,"currency":$euro},"daily_available_balance":{"value":12.5,"currency":$euro}}""")
                request.method == "GET" && request.requestUrl!!.encodedPath.endsWith("/v3/wallets/w1/operations") ->
                    MockResponse().setBody("""{"items_count":1,"items":[$operation]}""")
                else -> MockResponse().setResponseCode(404)
            }
        }
        server.start()
        val koin = startAppKoin(server)
        // Only id, label and type are given locally; the balance on screen has to come from the
        // server's response.
        val wallet = Wallet(id = "w1", label = "Lunch", typeField = "MEAL_VOUCHER")

        // The Navigator's intent carries the wallet; the activity class is then chosen explicitly
        // by buildActivity.
        val intent = koin.get<Navigator>().intentFor(WalletDetail(wallet))
        val activity = Robolectric.buildActivity(SingleWalletActivity::class.java, intent).setup().get()

        // The wallet's balance from GET v0/wallets/w1 in its header, its operation of March under that month.
        waitUntil(activity.window.decorView) { StartApp.screenText(activity).containsAll(listOf("€12.50", "March")) }
        val shown = StartApp.screenText(activity)
        // The label is checked too, and the message prints the whole screen text on failure.
        assertTrue(shown.toString(), shown.containsAll(listOf("Lunch", "€12.50", "March")))
    }

    /** A gift wallet: its onboarding shows over the page on a first visit, and validating its last step closes it and
     *  marks it seen; "Replay the introduction" in the page's help menu shows it again. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun giftWalletShowsItsOnboardingOnTheFirstVisitAndOnReplay() {
        ShadowChoreographer.setPaused(true)
        server.dispatcher = object : Dispatcher() {
            // Exact path match with any method; every other path gets 404.
            override fun dispatch(request: RecordedRequest): MockResponse = when (request.requestUrl!!.encodedPath) {
                "/api/v0/wallets/g1" -> MockResponse().setBody("""{"id":"g1","label":"Gifts","type":"GIFT","is_activated":true,
                    "balance":{"value":30,"currency":$euro}}""")
                "/api/v3/wallets/g1/operations" -> MockResponse().setBody("""{"items_count":0,"items":[]}""")
                else -> MockResponse().setResponseCode(404)
            }
        }
        server.start()
        val koin = startAppKoin(server)
        val intent = koin.get<Navigator>().intentFor(WalletDetail(Wallet(id = "g1", label = "Gifts", typeField = "GIFT")))
        val activity = Robolectric.buildActivity(SingleWalletActivity::class.java, intent).setup().get()
        val root = activity.window.decorView
        // Step titles as the screen shows them; the walk below runs n from 1 to 3.
        fun step(n: Int) = "Onboarding gift title step $n"
        fun shown() = StartApp.screenText(activity)

        waitUntil(root) { step(1) in shown() }
        assertTrue(shown().toString(), step(1) in shown())
        var frames = 0
        // The counter makes the condition true on its 31st check, giving the slide-in that many
        // waits before the screenshot.
        waitUntil(root) { ++frames > 30 } // its slide-in
        // GraphicsMode NATIVE lets the screenshot hold real pixels; the PNG goes under target.
        StartApp.screenshot(activity, File("target/gift-onboarding.png"))
        for (n in 2..3) {
            assertTrue(StartApp.click(activity, "Next"))
            // Requiring step n-1 to be gone as well proves each step replaces the previous one
            // rather than stacking on it.
            waitUntil(root) { step(n) in shown() && step(n - 1) !in shown() }
        }
        // click returns whether a node with that text was found and clicked, so a missing button
        // fails here.
        assertTrue(shown().toString(), StartApp.click(activity, "Validate"))
        waitUntil(root) { step(3) !in shown() }
        assertFalse(shown().toString(), step(3) in shown())
        // Validation must write the seen flag into the app's preferences, read through the same
        // Koin graph.
        assertEquals(true, koin.get<PreferenceKeys>().hasSeenBelteTixOnBoarding.value)

        // The help icon (the header's last control without a label) opens the page's menu.
        fun SemanticsNode.labelled(): Boolean = config.getOrNull(SemanticsProperties.Text) != null || children.any { it.labelled() }
        // Clickable nodes with no text anywhere in their subtree, in depth-first order with a
        // parent before its children.
        fun SemanticsNode.icons(): List<SemanticsNode> = listOfNotNull(
            takeIf { config.getOrNull(SemanticsActions.OnClick) != null && !labelled() }) + children.flatMap { it.icons() }
        val header = StartApp.composeRoot(activity.requireViewById<View>(R.id.header))!!.semanticsOwner.unmergedRootSemanticsNode
        // last() takes the last such icon in that order; its OnClick action is invoked directly
        // instead of a touch.
        header.icons().last().config[SemanticsActions.OnClick].action!!.invoke()
        // The click is retried until the menu item exists, since the menu appears only after the
        // icon's action is handled.
        waitUntil(root) { StartApp.click(activity, "Replay the introduction") }
        waitUntil(root) { step(1) in shown() }
        assertTrue(shown().toString(), step(1) in shown())
    }
}
