package userlocations

import android.app.Application
import app.result.Ok
import app.wallet3.UserLocationsApi
import hr.vellenex.map.answer
import hr.vellenex.map.startPlacesKoin
import hr.vellenex.map.takePlacesRequest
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
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Q4: the user's saved addresses, saved and listed through the user locations API that the app's modules give. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UserLocationsJobTest {

    private val server = MockWebServer().apply { start() }

    @After
    fun tearDown() {
        stopKoin()
        server.shutdown()
    }

    private val home = """{"uuid":"l1","name":"Home","google_place_id":"g1","formatted_address":"1 rue de Rivoli, Paris",
        "created_at":"2026-01-01T00:00:00Z","updated_at":"2026-01-01T00:00:00Z","is_default":false,"is_locked":false,
        "position":{"latitude":48.85,"longitude":2.35}}"""

    @Test
    fun saveAnAddressAndListMySavedAddresses() = runBlocking {
        startPlacesKoin(server)
        val locations = GlobalContext.get().get<UserLocationsApi>()
        server.answer(
            "POST /api/v0/user/locations" to MockResponse().setBody(home),
            "GET /api/v0/user/locations" to MockResponse().setBody("""{"previous_offset":null,"next_offset":null,"items_count":1,"items":[$home]}"""),
        )

        val saved = locations.createUserLocation("g1", "Home", "1 rue de Rivoli, Paris", 48.85, 2.35)
        assertEquals("Home", (saved as Ok).value.name)
        val created = server.takePlacesRequest()
        assertEquals("POST /api/v0/user/locations", "${created.method} ${created.path}")
        assertTrue(created.body.readUtf8().contains(""""google_place_id":"g1","name":"Home""""))

        val listed = locations.getUserLocations(0, 20)
        assertEquals(listOf("l1"), (listed as Ok).value.items.map { it.uuid })
        assertEquals("GET /api/v0/user/locations?offset=0&max_items=20", server.takePlacesRequest().let { "${it.method} ${it.path}" })
    }
}
