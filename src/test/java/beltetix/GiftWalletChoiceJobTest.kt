/*
 * Tests the gift-wallet selection screen against a MockWebServer that serves one wallet list and
 * returns 404 for every other path. The test starts the app's Koin on that server, saves a
 * signed-in user and loads the wallets into the repository's state before the activity is built.
 * It then reads the screen's texts and expects only gift wallets with money left, ordered by
 * earliest expiry. Koin and the server are stopped after the test.
 */
package beltetix

import android.app.Application
import hr.vellenex.client.StartApp
import hr.vellenex.client.startAppKoin
import hr.vellenex.client.waitUntil
import hr.vellenex.feature.webview.velrenex.VelreNexSelectionActivity
import org.robolectric.Robolectric
import app.wallet3.UserSessionManager
import app.wallet3.WalletRepository
import hr.vellenex.core.remotemodels.User
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The choice of the gift wallet that pays on the gift platform, through VelreNexSelectionActivity and the wallet.di2 module (registered in
 * ProviderRegistry) on the app's wallet repository, with the NEOBANK server on MockWebServer.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GiftWalletChoiceJobTest {

    /**
     * The server is started inside the test, after its dispatcher is set.
     */
    private val server = MockWebServer()
    /**
     * The currency object shared by every wallet's balance.
     */
    private val euro = """{"iso_3":"EUR","symbol":"€","title":"Euro"}"""

    /**
     * The label equals the id, so the ids show up in the wallet texts the test reads. The value is
     * a whole balance amount.
     */
    private fun wallet(id: String, type: String, value: Int, expireOn: String) =
        """{"id":"$id","label":"$id","type":"$type","is_activated":true,"balance":{"value":$value,"currency":$euro},"expire_on":"$expireOn"}"""

    @After
    fun tearDown() {
        // Koin is stopped first, then the server it was pointed at.
        stopKoin()
        server.shutdown()
    }

    /** The screen offers only gift wallets with money left, the one expiring first at the top. */
    @Test
    fun chooseGiftWallet() {
        // The four wallets are a late-expiring gift wallet, a meal voucher, an empty gift wallet
        // and an earlier-expiring gift wallet. Only "soon" and "late" should be offered, with
        // "soon" first.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) =
                if (request.path == "/api/v0/wallets") MockResponse().setBody("""{"wallets":[
                    ${wallet("late", "GIFT", 20, "2027-06-30T00:00:00+02:00")},${wallet("meal", "MEAL_VOUCHER", 50, "2027-01-01T00:00:00+01:00")},
                    ${wallet("empty", "GIFT", 0, "2026-12-20T00:00:00+01:00")},${wallet("soon", "GIFT", 5, "2027-01-31T00:00:00+01:00")}]}""")
                else MockResponse().setResponseCode(404)
        }
        server.start()
        startAppKoin(server)
        val wallets = GlobalContext.get().get<WalletRepository>()
        runBlocking {
            // The user is saved before the fetch because the wallet cache is kept for the
            // signed-in user.
            GlobalContext.get().get<UserSessionManager>().saveUser(
                User(1, "ana@example.com", "u1", null, "Ana", "Horvat", null, null, null, null, null, false, null, companies = null, cgps = null)
            )
            wallets.getWallets()
        }
        // Waits for the cached state so that the activity finds wallets when it is created.
        waitUntil { wallets.getWalletsState().value != null }

        // setup() moves the activity through create, start and resume.
        val activity = Robolectric.buildActivity(VelreNexSelectionActivity::class.java).setup().get()
        // Waits for both the screen's header and at least one wallet row before the texts are
        // compared.
        waitUntil { StartApp.screenText(activity).let { "Gift history" in it && it.any { text -> text.startsWith("Wallet description format") } } }

        // The meal voucher is filtered out by type and the empty gift wallet by its zero balance.
        assertEquals(listOf("Wallet description format soon", "Wallet description format late"),
            StartApp.screenText(activity).filter { it.startsWith("Wallet description format") })
    }
}
