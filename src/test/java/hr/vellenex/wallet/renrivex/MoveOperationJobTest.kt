/*
 * The test starts Koin from the app's provider and release modules plus a module of its own. That
 * module holds an EnvironmentConfig aimed at the MockWebServer, a reflective UserSessionManager
 * that only records stopSession, and the ticket API. ExplanationViewModel and
 * ChangeWalletViewModel are both taken from Koin with the same GoRenriVexExtra, so they see one
 * operation and one wallet list. Calls follow the screen order: the explanation is validated
 * first, which must stop the session and emit the navigation event. Then a wallet is selected, the
 * selection is awaited in state, and validation sends the one ticket that the single queued
 * response answers.
 */
package hr.vellenex.wallet.renrivex

import android.app.Application
import app.config.EnvironmentConfig
import app.consent.providers.ProviderRegistry
import app.di14.AppProduct
import app.di.ReleaseModules
import app.remote.RetrofitFactory
import app.serialization.JsonProvider
import app.support.SupportTicketRepository
import app.wallet3.UserSessionManager
import hr.vellenex.client.waitUntil
import java.lang.reflect.Proxy
import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import app.remote.mapping.CreditSource
import hr.vellenex.core.remotemodels.Currency
import hr.vellenex.core.remotemodels.Operation
import hr.vellenex.core.remotemodels.OperationTransaction
import hr.vellenex.core.remotemodels.PriceWithCents
import hr.vellenex.core.remotemodels.TransactionWallet
import hr.vellenex.core.remotemodels.wallet.Wallet
import hr.vellenex.core.remotemodels.wallet.WalletType
import hr.vellenex.wallet.renrivex.changewallet.ChangeWalletViewModel
import hr.vellenex.wallet.renrivex.changewallet.ChangeWalletViewModel.ChangeWalletEffect
import hr.vellenex.wallet.renrivex.changewallet.GoRenriVexChangeWalletActivity.GoRenriVexExtra
import hr.vellenex.wallet.renrivex.explanation.ExplanationViewModel
import hr.vellenex.wallet.renrivex.explanation.ExplanationViewModel.ExplanationEvent
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Move an operation to another wallet: the explanation and change-wallet view models of the app's wallet
 * module (through ProviderRegistry), the transfer sent as a support ticket to the NEOBANK server, a MockWebServer.
 * The ticket API is built as AppModuleDefinition builds it on a plain OkHttp client (the app's client hashes device
 * headers in the AndroidKeyStore, which Robolectric lacks).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MoveOperationJobTest {
    /**
     * Started on construction so its URL is known when the environment config is built. JUnit
     * makes a new instance for each test, and so a new server.
     */
    private val server = MockWebServer().apply { start() }
    /**
     * Written by the UserSessionManager proxy when stopSession is called, and read by the test
     * after the explanation is validated.
     */
    private var sessionStopped = false

    @After
    fun stop() {
        stopKoin()
        server.shutdown()
    }

    /**
     * The balance is given in cents through PriceWithCents, in the default currency. A zero
     * balance is the case the change-wallet list is expected to leave out.
     */
    private fun wallet(id: String, cents: Int) =
        Wallet(id = id, label = "Wallet $id", balance = PriceWithCents(cents, Currency.default()), typeField = "MEAL_VOUCHER")

    @Test
    fun movingAnOperationSendsItsTicketForTheChosenWallet() {
        // The trailing slash is dropped so that the "/api/" appended to the base URL below gives a
        // single slash, and the ticket lands on /api/v1/support_tickets as asserted.
        val environment = EnvironmentConfig(server.url("/").toString().removeSuffix("/"))
        val json = JsonProvider().createJson()
        val koin = startKoin {
            androidContext(RuntimeEnvironment.getApplication())
            // The test's own module comes last, so under Koin's default override rule its
            // definitions replace same-typed ones from the app modules.
            modules(ProviderRegistry.providers + ReleaseModules.koinModule + module {
                single { environment }
                // The signed-in session, whose personal-account mode the explanation ends.
                single<UserSessionManager> {
                    // Every call returns null; stopSession is the only method whose call leaves a
                    // trace.
                    Proxy.newProxyInstance(javaClass.classLoader, arrayOf(UserSessionManager::class.java)) { _, method, _ ->
                        if (method.name == "stopSession") sessionStopped = true
                        null
                    } as UserSessionManager
                }
                single {
                    // Built with the kotlinx-serialization converter from the app's JsonProvider,
                    // so the ticket body is encoded with the app's Json settings.
                    RetrofitFactory(OkHttpClient())
                        .createRetrofit(environment.getBaseUrl(AppProduct.NEOBANK) + "/api/", listOf(json.asConverterFactory("application/json".toMediaType())))
                        .create(SupportTicketRepository.SupportTicketApi::class.java)
                }
            })
        }.koin
        // The single queued 201 answers the next request the server receives, which the test
        // expects to be the ticket POST.
        server.enqueue(MockResponse().setResponseCode(201).setBody("{}"))
        val operation = Operation(
            id = "op1",
            transactions = listOf(OperationTransaction(type = CreditSource.ORIGIN, wallet = TransactionWallet("w1", "Meal", WalletType.MEAL_VOUCHER, null))),
        )
        // The empty wallet gets no button; the operation's own wallet is marked debited.
        val extra = GoRenriVexExtra(operation, listOf(wallet("w1", 500), wallet("w2", 300), wallet("w3", 0)))

        val explanation = koin.get<ExplanationViewModel> { parametersOf(extra) }
        var event: ExplanationEvent? = null
        // An Unconfined launch runs the collector at once on this thread, so it is subscribed
        // before the click below emits.
        CoroutineScope(Dispatchers.Unconfined).launch { explanation.events.collect { event = it } }
        explanation.onValidationButtonClicked()
        waitUntil { event != null }
        assertTrue(event is ExplanationEvent.NavigateToChangeWallet)
        assertTrue(sessionStopped)

        val changeWallet = koin.get<ChangeWalletViewModel> { parametersOf(extra) }
        // Every item is cast to a button, so any other item kind in the list throws here.
        val buttons = changeWallet.state.value.wallets.map { it as renrivex.items.GoRenriVexItem.GoRenriVexButton }
        // Of the three wallets, w3 with a zero balance gets no button. w1, the wallet of the
        // operation's ORIGIN transaction, is the debited one.
        assertEquals(listOf("w1" to true, "w2" to false), buttons.map { it.itemId to it.debited })
        var effect: ChangeWalletEffect? = null
        CoroutineScope(Dispatchers.Unconfined).launch { changeWallet.effects.collect { effect = it } }
        // buttons[1] is w2, so the ticket must name w2.
        changeWallet.onWalletSelected(buttons[1])
        // Validation is called only after the selection shows in state.
        waitUntil { changeWallet.state.value.selectedWallet != null }
        changeWallet.onValidationButtonClicked()

        // Waits up to five seconds; if nothing arrives, the null fails the test through !!.
        val ticket = server.takeRequest(5, TimeUnit.SECONDS)!!
        assertEquals("POST /api/v1/support_tickets", "${ticket.method} ${ticket.path}")
        val body = ticket.body.readUtf8()
        listOf("GO_BACK_IN_TIME", "op1", "w2").forEach { assertTrue(body, body.contains(it)) }
        waitUntil { effect != null }
        assertEquals(ChangeWalletEffect.ResultReady, effect)
        // The bottom button's loading flag must be cleared once the result is ready.
        assertEquals(false, changeWallet.state.value.isBottomButtonLoading)
    }
}
