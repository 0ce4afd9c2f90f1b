package hr.vellenex.feature.eligibilitycomponent

import android.app.Application
import android.os.Looper
import hr.vellenex.core.remotemodels.wallet.Wallet
import hr.vellenex.map.answer
import hr.vellenex.map.placeJson
import hr.vellenex.map.startPlacesKoin
import hr.vellenex.map.takePlacesRequest
import java.time.Duration
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Q6: the merchants where a wallet is accepted, searched through the eligibility screen's view model as the
 * eligibility Koin module builds it, with the places server on MockWebServer.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EligibilityJobTest {

    private val server = MockWebServer().apply { start() }
    private val wallet = Wallet(id = "w1", label = "Meal voucher", typeField = "meal_voucher")

    @Before
    fun start() = startPlacesKoin(server)

    @After
    fun tearDown() {
        stopKoin()
        server.shutdown()
    }

    private fun <T> awaitValue(read: () -> T, done: (T) -> Boolean): T {
        val deadline = System.currentTimeMillis() + 20_000 // time, not a count of turns, which a loaded machine runs out of
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            read().let { if (done(it)) return it }
            Thread.sleep(20)
        }
        return read()
    }

    @Test
    fun searchMerchantsAcceptingAWallet() {
        server.answer("POST /api/v0/user/merchants/check" to MockResponse().setBody(
            """{"previous_offset":null,"next_offset":5,"items_count":6,"items":[${placeJson("p1", "Chez Paul")}]}"""
        ))
        val viewModel = GlobalContext.get().get<EligibilityViewModel> { parametersOf(wallet) }
        viewModel.onQueryChanged("paul")
        val state = awaitValue({ viewModel.state.value }) { it.merchants.isNotEmpty() }

        assertEquals("Chez Paul", state.merchants.single().name)
        assertTrue(state.hasMore)
        val request = server.takePlacesRequest()
        assertEquals("POST", request.method)
        assertEquals("/api/v0/user/merchants/check?query=paul&offset=0&programs=meal_voucher&max_items=5", request.path)
    }
}
