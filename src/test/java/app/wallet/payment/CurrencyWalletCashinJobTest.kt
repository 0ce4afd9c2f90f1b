/*
 * Checks that the navigator's intent for a credit-card payment into a currency wallet opens
 * CreateTransactionActivity with a CreditWalletExtra. The extra must hold that wallet and the
 * signed-in user, and the screen must reach its card step. The app's Koin modules run against a
 * MockWebServer, which answers three GET endpoints from a map and returns 404 for anything else.
 * The current user is fetched before the intent is built, and the extra is checked to carry that
 * user as beneficiary.
 */
package app.wallet.payment

import android.app.Application
import app.config.EnvironmentConfig
import app.consent.providers.ProviderRegistry
import app.di.ReleaseModules
import app.navigation.CreditCardPayment
import app.navigation.Navigator
import app.wallet3.UserSessionManager
import hr.vellenex.cashflow.createtransaction.CreateTransactionActivity
import hr.vellenex.client.StartApp
import hr.vellenex.client.configurationJson
import hr.vellenex.client.waitUntil
import hr.vellenex.core.remotemodels.wallet.Wallet
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The currency wallet's cash-in: the navigator (the app's Koin, through ProviderRegistry) opens the card payment
 * that credits the wallet for the signed-in user (GET users/me on a MockWebServer), which asks for the amount and the
 * card to pay with.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CurrencyWalletCashinJobTest {
    private val server = MockWebServer()

    @After
    fun stop() {
        stopKoin()
        server.shutdown()
    }

    @Test
    fun cashinOpensTheCardPaymentOfTheWallet() {
        val euro = """{"iso_3":"EUR","symbol":"€","title":"Euro"}"""
        val answers = mapOf(
            "GET /api/v0/users/me" to """{"user":{"id":1,"email":"ana@example.com","uuid":"u1","phone_number":null,"first_name":"Ana",
                "last_name":"Horvat","avatar_picture":null,"job_title":null,"nickname":null,"title":null,"birthday":null,
                "banking_account_uuid":null,"lunchr_card_available":false,"meal_voucher_info":null,
                "last_grouped_order_joined_at":null,"companies":[],"cgps":null}}""",
            "GET /api/v0/configuration" to """{"configuration":${configurationJson()}}""",
            "GET /api/v0/wallets" to """{"wallets":[{"id":"c1","label":"Euro wallet","type":"CURRENCY","is_activated":true,"balance":{"value":30,"currency":$euro}}]}""",
        )
        // Requests are matched by method plus encoded path, so query strings are ignored; any
        // request not in the map gets 404.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) =
                answers["${request.method} ${request.requestUrl!!.encodedPath}"]?.let { MockResponse().setBody(it) }
                    ?: MockResponse().setResponseCode(404)
        }
        server.start()
        val koin = startKoin {
            androidContext(RuntimeEnvironment.getApplication())
            modules(ProviderRegistry.providers + ReleaseModules.koinModule + module {
                single { EnvironmentConfig(server.url("/").toString().removeSuffix("/")) }
            })
        }.koin
        runBlocking { koin.get<UserSessionManager>().fetchCurrentUser() }

        val intent = koin.get<Navigator>().intentFor(CreditCardPayment(Wallet(id = "c1", label = "Euro wallet", typeField = "CURRENCY")))
        val activity = Robolectric.buildActivity(CreateTransactionActivity::class.java, intent).setup().get()
        // The cast throws if the navigator puts any other kind of extra under this key.
        val extra = intent.getParcelableExtra<CreateTransactionActivity.Extra>("extra") as CreateTransactionActivity.Extra.CreditWalletExtra
        // Wallet id, user uuid and first name must match the wallet passed in and the users/me
        // answer.
        assertEquals(listOf("c1", "u1", "Ana"), listOf(extra.wallet.walletId, extra.beneficiary.mate.uuid, extra.beneficiary.mate.firstName))
        // Each call reads the screen text first and lays the window out afterwards, so each of
        // waitUntil's repeated calls sees the layout done by the one before.
        fun shown() = StartApp.screenText(activity).also { StartApp.layOut(activity.window.decorView) }
        waitUntil { "Payment card add card" in shown() }
        // The shown text is the failure message.
        assertTrue(shown().toString(), "Payment card add card" in shown())
    }
}
