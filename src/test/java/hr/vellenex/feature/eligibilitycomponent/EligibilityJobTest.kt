/*
 * Opens the eligibility screen for a meal-voucher wallet, types a search through the Compose
 * semantics of its text field, and checks both the merchants listed and the exact request the
 * server received. It then taps a result, waits for the merchant's page, and follows its
 * show-on-map action to the map activity. startPlacesKoin connects Koin to the server before each
 * test, and tearDown stops Koin and the server. Each idle call gets a block that lays the window
 * out again and reports whether the expected text or activity is there yet.
 */
package hr.vellenex.feature.eligibilitycomponent

import android.app.Application
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import hr.vellenex.client.R
import hr.vellenex.client.StartApp
import hr.vellenex.core.remotemodels.wallet.Wallet
import hr.vellenex.feature.messaging.idle
import hr.vellenex.map.EvviNoActivity
import hr.vellenex.map.answer
import hr.vellenex.map.placeJson
import hr.vellenex.map.startPlacesKoin
import hr.vellenex.map.takePlacesRequest
import java.io.File
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The merchants where a wallet is accepted, searched on the eligibility screen with its view model from the
 * eligibility Koin module, and the places server on MockWebServer.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EligibilityJobTest {

    /**
     * Started as the test instance is built, so the server is already running when start() hands
     * it to startPlacesKoin.
     */
    private val server = MockWebServer().apply { start() }
    /**
     * typeField "meal_voucher" is the value that shows up as programs=meal_voucher in the asserted
     * request path.
     */
    private val wallet = Wallet(id = "w1", label = "Meal voucher", typeField = "meal_voucher")

    @Before
    fun start() = startPlacesKoin(server)

    @After
    fun tearDown() {
        stopKoin()
        server.shutdown()
    }

    /** A search typed on the screen is sent for the wallet's programs, and the merchants found are listed; a tapped one
     *  shows its page. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun searchMerchantsAcceptingAWallet() {
        // The reply lists two places and reports next_offset 5 and items_count 6; the test checks
        // only the two names.
        server.answer("POST /api/v0/user/merchants/check" to MockResponse().setBody(
            """{"previous_offset":null,"next_offset":5,"items_count":6,""" +
                """"items":[${placeJson("p1", "Chez Paul")},${placeJson("p2", "Bistro Ilica")}]}"""
        ))
        val intent = EligibilityComponentActivity.createIntent(RuntimeEnvironment.getApplication(), wallet)
        val activity = Robolectric.buildActivity(EligibilityComponentActivity::class.java, intent).setup().get()
        val compose = StartApp.composeRoot(activity.window.decorView)!!
        // Pre-order search: the node itself is checked before its children, and the first node
        // with a SetText action is taken as the search field.
        fun SemanticsNode.input(): SemanticsNode? =
            takeIf { config.getOrNull(SemanticsActions.SetText) != null } ?: children.firstNotNullOfOrNull { it.input() }
        // Invoking SetText with "Ilica" enters the query as typing would, and that starts the
        // search.
        compose.semanticsOwner.unmergedRootSemanticsNode.input()!!.config[SemanticsActions.SetText].action!!(AnnotatedString("Ilica"))

        // Lays the window out on every check, so text composed after the results arrive is
        // counted.
        idle { StartApp.layOut(activity.window.decorView); "Bistro Ilica" in StartApp.screenText(activity) }
        // The failure message is the full screen text, to show what was on screen instead.
        assertTrue(StartApp.screenText(activity).toString(), StartApp.screenText(activity).containsAll(listOf("Chez Paul", "Bistro Ilica")))
        // The first request the places server received, which the two asserts below check.
        val request = server.takePlacesRequest()
        assertEquals("POST", request.method)
        // The query runs from the typed text to the first page (offset=0), the wallet's type as
        // programs, and max_items=5.
        assertEquals("/api/v0/user/merchants/check?query=Ilica&offset=0&programs=meal_voucher&max_items=5", request.path)

        // A tapped result shows the merchant's page over the list, and its "show on map" opens the merchant on the map.
        assertTrue(StartApp.click(activity, "Bistro Ilica"))
        // The label is read from resources, so the search follows the app's text.
        val showOnMap = activity.getString(R.string.merchant_show_on_map)
        idle { StartApp.layOut(activity.window.decorView); showOnMap in StartApp.screenText(activity) }
        StartApp.screenshot(activity, File("target/eligibility-merchant.png"))
        assertTrue(StartApp.screenText(activity).toString(), StartApp.click(activity, showOnMap))
        // peekNextStartedActivity leaves the intent in place, so nextStartedActivity on the next
        // line still returns it.
        idle { shadowOf(activity).peekNextStartedActivity() != null }
        val map = shadowOf(activity).nextStartedActivity
        assertEquals(EvviNoActivity::class.java.name, map.component?.className)
    }
}
