package app.places

import android.app.Application
import app.profile.state.Content
import app.profile.state.ProfileState
import app.result.Err
import app.result.Ok
import app.wallet3.PlacesRepository
import core.merchant.MerchantAggregation
import core.merchant.MapMarker
import hr.vellenex.map.answer
import hr.vellenex.map.startPlacesKoin
import hr.vellenex.map.takePlacesRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The rules the merchants map rests on: its sheet back stack and the favourite calls of the places repository. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PlacesRulesTest {

    /** A back stack whose emissions are collected as they happen. */
    private fun backStack(): Pair<BackStackManager, List<ProfileState?>> {
        val scope = CoroutineScope(Dispatchers.Unconfined)
        val manager = BackStackManager(scope)
        val seen = mutableListOf<ProfileState?>()
        scope.launch { manager.events.collect { seen += it } }
        return manager to seen
    }

    @Test
    fun backStackKeepsOneLoadingStateDropsErrorsAndRestartsTheList() {
        val (stack, seen) = backStack()
        val aggregation = ProfileState.ShowAggregation(MerchantAggregation(0, emptyList(), MapMarker.Position(0.0, 0.0), false, false))
        stack.push(ProfileState.ShowError)
        stack.push(aggregation)
        stack.push(ProfileState.ShowResults(3))
        // The error went on the first push of something else, and the second loading state replaced the first.
        assertTrue(stack.pop())
        assertNull(seen.last())
        assertFalse(stack.pop())

        stack.push(ProfileState.ShowMerchantsList)
        stack.push(ProfileState.Back)
        // A list is refused on top of anything but nothing, a list or a loading state.
        stack.push(ProfileState.ShowMerchantsList)
        assertSame(ProfileState.Back, seen.last())
        stack.push(Content.ContentRefreshed())
        stack.push(ProfileState.ShowMerchantsList)
        // After a loading state the list starts the stack over: popping it empties the stack.
        assertSame(ProfileState.ShowMerchantsList, seen.last())
        assertTrue(stack.pop())
        assertNull(seen.last())
    }

    @Test
    fun favouritesAreAddedAndRemovedOnThePlacesServer() = runBlocking {
        val server = MockWebServer().apply { start() }
        startPlacesKoin(server)
        try {
            val places = GlobalContext.get().get<PlacesRepository>()
            server.answer(
                "POST /api/v0/user/favorites" to MockResponse().setResponseCode(201),
                "DELETE /api/v0/user/favorites/p1" to MockResponse().setResponseCode(204),
                "DELETE /api/v0/user/favorites/p2" to MockResponse().setResponseCode(500).setBody("""{"error":"down"}"""),
            )

            // addFavoritePlace adds the favourite and deleteFavoritePlace removes it, as the map's favourite toggle calls them.
            assertTrue(places.addFavoritePlace("p1") is Ok)
            val added = server.takePlacesRequest()
            assertEquals("POST /api/v0/user/favorites {\"place_uuid\":\"p1\"}", "${added.method} ${added.path} ${added.body.readUtf8()}")
            assertTrue(places.deleteFavoritePlace("p1") is Ok)
            assertEquals("DELETE /api/v0/user/favorites/p1", server.takePlacesRequest().let { "${it.method} ${it.path}" })
            assertTrue(places.deleteFavoritePlace("p2") is Err)
        } finally {
            stopKoin()
            server.shutdown()
        }
    }
}
