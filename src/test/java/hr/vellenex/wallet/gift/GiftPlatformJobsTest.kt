/*
 * Checks that VelreNexRepository.getWalletItems, taken from the app's Koin graph, turns the
 * server's order history into wallet items and sends the cookies received at authentication with
 * the orders request. The dispatcher answers authentication with two Set-Cookie values and the
 * orders endpoint with one order holding one line; after the call the test reads the recorded
 * requests to inspect the orders call itself.
 */
package hr.vellenex.wallet.gift

import android.app.Application
import app.result.Ok
import app.wallet3.VelreNexRepository
import hr.vellenex.client.startAppKoin
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Gift orders in the wallet through the app's VelreNexRepository (ProviderRegistry's DomainModules), answered by
 * a MockWebServer at the environment's URL: the shop cookies of the authentication go with the orders call.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GiftPlatformJobsTest {
    private val server = MockWebServer()

    @After
    fun stop() {
        stopKoin()
        server.shutdown()
    }

    @Test
    fun walletItemsAreTheOrderLinesFetchedWithTheShopCookies() {
        // Routes on "METHOD path", so a known path with another method also gets 404.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = when ("${request.method} ${request.requestUrl!!.encodedPath}") {
                "POST /api/v1/authenticate" -> MockResponse()
                    .addHeader("Set-Cookie", "almetix-shop=a; Path=/, almetix-shop.sig=b; Path=/")
                    .setBody("""{"has_order_history":true,"has_shop":true}""")
                "GET /api/v0/orders" -> MockResponse().setBody(
                    """{"totalItems":1,"items":[{"id":"o1","order_history_url":"https://shop/o1","order_placed_at":"2024-03-01T08:00:00Z",
                       "lines":[{"id":"l1","product_variant":{"id":"v1","name":"Cinema card"},
                       "line_price_with_tax_and_currency":{"value":2500,"currency":{"iso_3":"EUR","symbol":"€","title":"Euro"}},
                       "featured_asset":{"id":"f1","name":"card","source":"s","preview":"https://shop/p.png"}}]}]}""")
                else -> MockResponse().setResponseCode(404)
            }
        }
        server.start()
        // startAppKoin hands back the Koin instance the repository is taken from.
        val koin = startAppKoin(server)

        // runBlocking because getWalletItems suspends; the wallet id must reappear as the
        // wallet_id query parameter of the orders call.
        val result = runBlocking { koin.get<VelreNexRepository>().getWalletItems("w-1") }

        // The cast fails the test for any result other than Ok, and single() requires exactly one
        // item from the one order line.
        val voucher = (result as Ok).value.single()
        assertEquals("Cinema card", voucher.title)
        // The item's url is the order's order_history_url with platform=android added as a query
        // parameter.
        assertEquals("https://shop/o1?platform=android", voucher.url)
        // takeRequest returns null after a second without a request, which ends the sequence;
        // first() skips the authentication call and throws if no orders call was recorded.
        val orders = generateSequence { server.takeRequest(1, java.util.concurrent.TimeUnit.SECONDS) }
            .first { it.path!!.startsWith("/api/v0/orders") }
        // Both cookies are sent joined by ";" with no space and without their Path attributes.
        assertEquals("almetix-shop=a;almetix-shop.sig=b", orders.getHeader("Cookie"))
        assertEquals("w-1", orders.requestUrl!!.queryParameter("wallet_id"))
    }
}
