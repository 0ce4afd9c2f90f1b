package hr.vellenex.map

import android.app.Application
import android.os.Looper
import app.map.camera.CameraMoveReason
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
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Q1: the merchants around the place the map shows, found through the map's view model as the places module builds it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MerchantsMapJobTest {

    private val server = MockWebServer().apply { start() }
    private val searches = mutableListOf<String>()

    @After
    fun tearDown() {
        stopKoin()
        server.shutdown()
    }

    @Test
    fun findMerchantsAroundTheMapsCentre() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = when {
                request.path!!.startsWith("/api/v0/user/merchants/filter") -> {
                    searches += "${request.method} ${request.path}"
                    MockResponse().setBody("""{"items_total_number":1,"items":[${placeJson("p1", "Chez Paul")}],"aggregated_items":[]}""")
                }
                else -> MockResponse().setBody("""{"previous_offset":null,"next_offset":null,"items_count":0,"items":[]}""")
            }
        }
        startPlacesKoin(server)
        val viewModel = GlobalContext.get().get<EvviNoViewModel> { parametersOf(null) }

        viewModel.onCameraMoved(LatLngBounds(LatLng(48.84, 2.34), LatLng(48.86, 2.36)), 14f, CameraMoveReason.GESTURE)
        repeat(250) {
            if (viewModel.state.value.nearbyMerchants.isNotEmpty()) return@repeat
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }

        val state = viewModel.state.value
        assertEquals(listOf("Chez Paul"), state.nearbyMerchants.map { it.name })
        assertEquals(state.nearbyMerchants, state.markers)
        assertEquals(false, state.isLoading)
        // Around the centre of the visible area, within the default radius.
        assertTrue(searches.single(), searches.single().startsWith("POST /api/v0/user/merchants/filter?ll="))
        assertTrue(searches.single(), searches.single().contains("radius=3000"))
    }
}
