package hr.vellenex.wallet.multi

import android.app.Application
import app.payments.operations.MultiWalletItems
import app.wallet3.UserSessionManager
import hr.vellenex.client.StartApp
import hr.vellenex.client.startAppKoin
import hr.vellenex.client.waitUntil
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
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Job C1 through the app's wallet module (ProviderRegistry): the wallet list's view model and its screen (MultiWalletActivity)
 * show the wallets that the server lists (GET v0/wallets on a MockWebServer at the environment's URL) for the signed-in user, in type order, with
 * their balances.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WalletListJobTest {
    private val server = MockWebServer()

    @After
    fun stop() {
        stopKoin()
        server.shutdown()
    }

    @Test
    fun theWalletListShowsTheWalletsTheServerLists() {
        val euro = """{"iso_3":"EUR","symbol":"€","title":"Euro"}"""
        val answers = mapOf(
            "GET /api/v0/users/me" to """{"user":{"id":1,"email":"ana@example.com","uuid":"u1","phone_number":null,"first_name":"Ana",
                "last_name":"Horvat","avatar_picture":null,"job_title":null,"nickname":null,"title":null,"birthday":null,
                "banking_account_uuid":null,"lunchr_card_available":false,"meal_voucher_info":null,
                "last_grouped_order_joined_at":null,"companies":[],"cgps":null}}""",
            "GET /api/v0/wallets" to """{"wallets":[
                {"id":"m1","label":"Mobility","type":"MOBILITY","is_activated":true,"balance":{"value":1250,"currency":$euro}},
                {"id":"s1","label":"Sport","type":"SUBVENTION","is_activated":true,"balance":{"value":4000,"currency":$euro}}]}""",
        )
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) =
                answers["${request.method} ${request.requestUrl!!.encodedPath}"]?.let { MockResponse().setBody(it) }
                    ?: MockResponse().setResponseCode(404)
        }
        server.start()
        val koin = startAppKoin(server)

        // The app's sign-in with a stored session (GET users/me): the wallets are kept only while a user is signed in.
        runBlocking { koin.get<UserSessionManager>().autoLogin() }
        val viewModel = koin.get<MultiWalletViewModel>()
        fun listed() = viewModel.uiState.value.items.filterIsInstance<MultiWalletItems>()
            .flatMap { it.wallets }.filterIsInstance<WalletItem.Wallet>()
        waitUntil { listed().isNotEmpty() }
        assertEquals(listOf("s1" to "Sport", "m1" to "Mobility"), listed().map { it.uuid to it.label })
        assertEquals(listOf("€4,000.00", "€1,250.00"), listed().map { it.amount })

        // The screen (MultiWalletFragment in MultiWalletActivity) draws the same rows. These rows offer their activate
        // or archive button where the balance would stand, so the names are what it shows of them.
        val activity = Robolectric.buildActivity(MultiWalletActivity::class.java).setup().get()
        fun shown(): List<String> {
            StartApp.layOut(activity.window.decorView)
            return StartApp.screenText(activity).filter { it == "Sport" || it == "Mobility" }
        }
        waitUntil { shown().size == 2 }
        assertEquals(listOf("Sport", "Mobility"), shown())
    }
}
