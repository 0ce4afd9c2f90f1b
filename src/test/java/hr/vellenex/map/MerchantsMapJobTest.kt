/*
 * Drives the merchants map's view model, as Koin builds it from the app's modules, against a
 * MockWebServer that plays the places API, then checks both the state the view model publishes and
 * the requests it sent. Each test sets the server's answers before startPlacesKoin, because a
 * merchant id passed as the view model's parameter is loaded without any further call. The test
 * then triggers one job on the view model, turns the main looper with waitUntil until the state
 * shows the answer, and reads the recorded requests back. The server and the searches list belong
 * to one test instance, and tearDown releases both of them along with Koin.
 */
package hr.vellenex.map

import android.app.Application
import android.os.Looper
import org.koin.dsl.module
import androidx.activity.ComponentActivity
import app.merchants.compose.MerchantPage
import map.favorites.FavoritePlacesList
import app.profile.state.ProfileState
import filter.Filter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import designsystem.theme.setThemedContent
import hr.vellenex.client.StartApp
import com.google.maps.android.compose.CameraMoveStartedReason
import app.places.EvviNoViewModel
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import java.time.Duration
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The merchants map's jobs through its view model as the places module builds it, with the places server on MockWebServer. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MerchantsMapJobTest {

    /**
     * The server starts at construction, so its URL exists before startPlacesKoin points the app's
     * environment at it. JUnit makes a new instance, and so a new server, for each test.
     */
    private val server = MockWebServer().apply { start() }
    private val searches = mutableListOf<String>()

    @After
    fun tearDown() {
        // Koin's global context is shared by the whole process, and starting it a second time
        // while it is still running fails. Stopping it here lets the next test's startPlacesKoin
        // succeed.
        stopKoin()
        server.shutdown()
    }

    /** Turns the main looper, its clock moving, until [condition] holds, for up to 20 s of a loaded machine's time. */
    private fun waitUntil(condition: () -> Boolean) {
        // The deadline uses the wall clock, not Robolectric's paused clock, because the server
        // answers on real threads. If the condition never holds, the method returns silently after
        // 20 s and the assertions that follow fail instead.
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            // idleFor moves the looper's fake clock on by 50 ms and runs whatever falls due. The
            // 20 ms sleep gives the server's threads real time to reply.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    /** The merchants around the place the map shows. */
    @Test
    fun findMerchantsAroundTheMapsCentre() {
        // This test uses its own dispatcher rather than answer(), because it must record each
        // search and answer the filter path whatever its query. Every other call gets an empty
        // page.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = when {
                // startsWith lets the query string through; that query carries the ll and radius
                // values checked at the end of the test.
                request.path!!.startsWith("/api/v0/user/merchants/filter") -> {
                    searches += "${request.method} ${request.path}"
                    MockResponse().setBody("""{"items_total_number":1,"items":[${placeJson("p1", "Chez Paul")}],"aggregated_items":[]}""")
                }
                else -> MockResponse().setBody("""{"previous_offset":null,"next_offset":null,"items_count":0,"items":[]}""")
            }
        }
        startPlacesKoin(server)
        val viewModel = GlobalContext.get().get<EvviNoViewModel> { parametersOf(null) }

        // The corners (48.84, 2.34) and (48.86, 2.36) put the centre at (48.85, 2.35). The
        // assertions below check only that the query starts with ll=, not the value it carries.
        viewModel.onCameraMoved(LatLngBounds(LatLng(48.84, 2.34), LatLng(48.86, 2.36)), 14f, CameraMoveStartedReason.GESTURE)
        waitUntil { viewModel.state.value.nearbyMerchants.isNotEmpty() }

        val state = viewModel.state.value
        assertEquals(listOf("Chez Paul"), state.nearbyMerchants.map { it.name })
        // The answer's aggregated_items is empty, and the markers are expected to be exactly the
        // nearby merchants list.
        assertEquals(state.nearbyMerchants, state.markers)
        assertEquals(false, state.isLoading)
        // Around the centre of the visible area, within the default radius.
        assertTrue(searches.single(), searches.single().startsWith("POST /api/v0/user/merchants/filter?ll="))
        // The single() calls above fail if more than one search was recorded, so a second search,
        // for example one started by the camera move twice, breaks the test.
        assertTrue(searches.single(), searches.single().contains("radius=3000"))
    }

    /** A merchant opened by its id shows its page, and its favourite star saves it on the server. */
    @Test
    fun openAMerchantPageAndSaveItAsFavourite() {
        // Only the place and the favourites POST are answered. Any other call, such as the
        // session's user, gets a 404 from answer().
        server.answer(
            "GET /api/v0/user/places/p1" to MockResponse().setBody(placeJson("p1", "Chez Paul")),
            "POST /api/v0/user/favorites" to MockResponse().setResponseCode(201),
        )
        startPlacesKoin(server)
        val viewModel = GlobalContext.get().get<EvviNoViewModel> { parametersOf("p1") }
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        waitUntil { viewModel.selectedMerchant.value != null }
        // The content is set only after selectedMerchant has arrived, so the page composes with
        // the merchant at once.
        activity.setThemedContent { MerchantPage(viewModel) }
        waitUntil { "Chez Paul" in StartApp.screenText(activity) }

        assertTrue(StartApp.screenText(activity).toString(), "Restaurant" in StartApp.screenText(activity))
        // This drains requests up to the place fetch, whose query starts with origin=, so the
        // search for the POST below begins after it. The call throws if no such request arrives
        // within takePlacesRequest's 5 s wait.
        generateSequence { server.takePlacesRequest() }.first { it.path!!.startsWith("/api/v0/user/places/p1?origin=") }
        // The favourite toggle is driven on the view model itself, not by tapping the page's star.
        viewModel.onMerchantFavoriteToggled(viewModel.selectedMerchant.value!!)
        waitUntil { viewModel.selectedMerchant.value!!.isFavorite }
        assertEquals(true, viewModel.selectedMerchant.value!!.isFavorite)
        // The recorded path includes its query, so the POST must go to exactly
        // /api/v0/user/favorites with no query.
        assertEquals("POST /api/v0/user/favorites", generateSequence { server.takePlacesRequest() }
            .first { it.method == "POST" }.let { "${it.method} ${it.path}" })
    }

    /** My favourite merchants are listed, and one removed from them. */
    @Test
    fun listMyFavouritesAndRemoveOne() {
        server.answer(
            "GET /api/v0/user/places/favorites" to MockResponse().setBody(
                """{"previous_offset":null,"next_offset":null,"items_count":1,"items":[${placeJson("p2", "Le Marais", favorite = true)}]}"""
            ),
            "DELETE /api/v0/user/favorites/p2" to MockResponse().setResponseCode(204),
        )
        startPlacesKoin(server)
        // The view model is built with no merchant id. The favourites reach the list below only
        // through the view model's state.
        val viewModel = GlobalContext.get().get<EvviNoViewModel> { parametersOf(null) }
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setThemedContent { FavoritePlacesList(viewModel, {}, {}, {}) }
        waitUntil { "Le Marais" in StartApp.screenText(activity) }
        assertTrue(StartApp.screenText(activity).toString(), "Le Marais" in StartApp.screenText(activity))

        // single() fails unless the list holds exactly the one favourite shown on screen.
        viewModel.onFavoriteRemoved(viewModel.state.value.favoriteMerchants.single())
        waitUntil { viewModel.state.value.favoriteMerchants.isEmpty() }
        assertEquals(emptyList<Any>(), viewModel.state.value.favoriteMerchants)
        // Only a DELETE on exactly that path ends the drain; the favourites GET and any other
        // request are skipped.
        generateSequence { server.takePlacesRequest() }.first { it.method == "DELETE" && it.path == "/api/v0/user/favorites/p2" }
    }

    /**
     * The search rules: a chosen filter and a radius other than the default each count on the filters badge, both go to
     * the server, and a failed search ends the loading state and tells the screen.
     */
    @Test
    fun filteredSearchCountsItsFiltersAndReportsAFailure() {
        // With no answers at all, every request gets a 404, the filter search included. That 404
        // is the failure this test expects.
        server.answer()
        startPlacesKoin(server)
        val viewModel = GlobalContext.get().get<EvviNoViewModel> { parametersOf(null) }
        val events = mutableListOf<ProfileState>()
        // The Unconfined dispatcher starts collecting on this thread straight away, so an event
        // emitted before waitUntil runs is still recorded.
        CoroutineScope(Dispatchers.Unconfined).launch { viewModel.mapEvents.collect { events += it } }
        val vegan = Filter(Filter.Id("f1"), Filter.FilterOperator.AND, Filter.Property("tags"), Filter.Value("vegan"), "Vegan", true)

        viewModel.onCameraMoved(LatLngBounds(LatLng(48.84, 2.34), LatLng(48.86, 2.36)), 14f, CameraMoveStartedReason.API_ANIMATION)
        // One chosen filter plus a radius of 5000 instead of the default 3000 gives filtersCount 1
        // + 1 = 2.
        viewModel.onFiltersApplied(listOf(vegan), 5000)
        waitUntil { ProfileState.ShowError in events }

        // The list must hold ShowError once and nothing else, even though every request failed.
        assertEquals(listOf(ProfileState.ShowError), events)
        assertEquals(2, viewModel.state.value.filtersCount)
        assertEquals(false, viewModel.state.value.isLoading)
        val search = generateSequence { server.takePlacesRequest() }.first { it.path!!.startsWith("/api/v0/user/merchants/filter") }
        assertTrue(search.path!!, search.path!!.contains("radius=5000"))
        // readUtf8 consumes the recorded body, so it can be read only once.
        assertTrue(search.body.readUtf8().contains("vegan"))
    }
}
