/*
 * Checks the user's saved addresses through UserLocationsApi and a merchant search from the map
 * screen, both against a MockWebServer started with the test instance. The API test lines up one
 * answer for each method and path, then checks each result and the recorded request behind it. The
 * map test registers its answers, starts EvviNoActivity, opens the search through the Compose
 * semantics tree, types a query and taps the merchant found. fields collects the editable text
 * nodes that drive the search.
 */
package userlocations

import android.app.Activity
import android.app.Application
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.text.AnnotatedString
import app.result.Ok
import app.wallet3.UserLocationsApi
import hr.vellenex.client.StartApp
import hr.vellenex.client.waitUntil
import hr.vellenex.core.zalretor.EvviNo
import hr.vellenex.map.EvviNoActivity
import hr.vellenex.map.answer
import hr.vellenex.map.placeJson
import hr.vellenex.map.startPlacesKoin
import hr.vellenex.map.takePlacesRequest
import java.io.File
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The user's saved addresses, saved and listed through the user locations API that the app's modules give; the
 * map's search finds a merchant and opens its page.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UserLocationsJobTest {

    /**
     * Each test starts Koin on this server itself.
     */
    private val server = MockWebServer().apply { start() }

    /**
     * Stops Koin and then the server after each test.
     */
    @After
    fun tearDown() {
        stopKoin()
        server.shutdown()
    }

    /**
     * One saved location, l1, named "Home". The POST answer returns it and the list answer wraps
     * it as its only item.
     */
    private val home = """{"uuid":"l1","name":"Home","google_place_id":"g1","formatted_address":"1 rue de Rivoli, Paris",
        "created_at":"2026-01-01T00:00:00Z","updated_at":"2026-01-01T00:00:00Z","is_default":false,"is_locked":false,
        "position":{"latitude":48.85,"longitude":2.35}}"""

    @Test
    fun saveAnAddressAndListMySavedAddresses() = runBlocking {
        // startPlacesKoin runs before the API is taken from the global context.
        startPlacesKoin(server)
        val locations = GlobalContext.get().get<UserLocationsApi>()
        // Each answer is keyed by a method and a path.
        server.answer(
            "POST /api/v0/user/locations" to MockResponse().setBody(home),
            "GET /api/v0/user/locations" to MockResponse().setBody("""{"previous_offset":null,"next_offset":null,"items_count":1,"items":[$home]}"""),
        )

        // The fields here match the home fixture, so the returned name can be checked.
        val saved = locations.createUserLocation("g1", "Home", "1 rue de Rivoli, Paris", 48.85, 2.35)
        assertEquals("Home", (saved as Ok).value.name)
        // The POST is the first request recorded.
        val created = server.takePlacesRequest()
        assertEquals("POST /api/v0/user/locations", "${created.method} ${created.path}")
        // The check expects google_place_id and name side by side, in that order, in the
        // serialized body.
        assertTrue(created.body.readUtf8().contains(""""google_place_id":"g1","name":"Home""""))

        // Offset 0 and page size 20 are sent as offset and max_items query parameters.
        val listed = locations.getUserLocations(0, 20)
        assertEquals(listOf("l1"), (listed as Ok).value.items.map { it.uuid })
        assertEquals("GET /api/v0/user/locations?offset=0&max_items=20", server.takePlacesRequest().let { "${it.method} ${it.path}" })
    }

    /** A merchant found from the map's search bar opens its page over the search. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aMerchantFoundFromTheSearchBarOpensItsPage() {
        // No saved locations, and one merchant p1 found by the search.
        server.answer(
            "GET /api/v0/user/locations" to MockResponse().setBody("""{"previous_offset":null,"next_offset":null,"items_count":0,"items":[]}"""),
            "POST /api/v0/user/places/search" to MockResponse().setBody("""{"items_total_number":1,"items":[${placeJson("p1", "Chez Paul")}]}"""),
        )
        // Both answers are in place before Koin and the activity start.
        startPlacesKoin(server)
        // Opens the map from the bottom bar source; the last argument is null.
        val intent = EvviNoActivity.newIntent(RuntimeEnvironment.getApplication(), EvviNo.Source.BOTTOM_BAR, null)
        val activity = Robolectric.buildActivity(EvviNoActivity::class.java, intent).setup().get()
        // The decor view is passed to the waits below.
        val root = activity.window.decorView
        // Waits for the map's title text.
        waitUntil { "Merchants map" in StartApp.screenText(activity) }

        // The overlay's search bar opens the search, whose field (the last one) takes the query.
        fields(activity).last { SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!.invoke()
        // Opening the search adds a second editable field.
        waitUntil(root) { fields(activity).size > 1 }
        // Sets "Chez" directly through the field's SetText action, as typing would.
        fields(activity).last().config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("Chez"))
        // The click is retried until the search result "Chez Paul" shows up and can be clicked.
        waitUntil(root) { StartApp.click(activity, "Chez Paul") }
        waitUntil(root) { "Merchant suggest edit" in StartApp.screenText(activity) }
        // Native graphics mode, set on this test, lets the screenshot draw real pixels.
        StartApp.screenshot(activity, File("target/user-locations-merchant.png"))
        // On failure the message shows the whole screen text.
        assertTrue(StartApp.screenText(activity).toString(), StartApp.screenText(activity).containsAll(listOf("Chez Paul", "Merchant suggest edit")))
    }

    /** The text fields on the screen, in drawing order. */
    private fun fields(activity: Activity): List<SemanticsNode> {
        // A node first, then its descendants, so the list follows the tree's order.
        fun SemanticsNode.fields(): List<SemanticsNode> =
            listOfNotNull(takeIf { SemanticsProperties.EditableText in config }) + children.flatMap { it.fields() }
        // A Compose root gives its semantics fields; any other view group is searched child by
        // child. Child views inside a Compose root are not visited.
        fun View.fields(): List<SemanticsNode> = (this as? ViewRootForTest)?.semanticsOwner?.unmergedRootSemanticsNode?.fields()
            ?: (this as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { group.getChildAt(it).fields() } }.orEmpty()
        // An empty list comes back when the window holds no Compose roots.
        return activity.window.decorView.fields()
    }
}
