/*
 * Each test fills answers with the responses it needs. Then startApp installs a dispatcher that
 * looks those responses up and starts the app's Koin with an AuthService proxy. The view model
 * under test is taken from Koin, and its close or event flow is collected on an Unconfined scope
 * before the view model is driven. The test then waits on the local waitUntil, which advances the
 * main looper. Finally, requests() drains what the server recorded, in arrival order, for
 * assertions on method, path and body. The dispatcher reads answers at dispatch time, and stop()
 * clears Koin and the server after each test.
 */
package hr.vellenex.wallet.request

import android.app.Activity
import android.app.Application
import android.os.Looper
import androidx.compose.ui.text.input.TextFieldValue
import androidx.paging.AsyncPagingDataDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import app.profile.CloseScreen
import app.refunds.RefundListItem
import app.refunds.RefundViewModel
import app.wallet3.AuthService
import app.wallet3.BenefitRefundService.BenefitRefundType
import app.wallet3.NeoFeaturesRepository
import app.wallet3.UserFeaturesRepository
import kotlinx.coroutines.runBlocking
import hr.vellenex.client.signedIn
import hr.vellenex.client.startAppKoin
import hr.vellenex.core.remotemodels.Operation
import hr.vellenex.core.remotemodels.PriceWithCents
import hr.vellenex.core.remotemodels.Currency
import hr.vellenex.core.remotemodels.paper.PriteRenConfig
import hr.vellenex.core.remotemodels.wallet.Wallet
import hr.vellenex.wallet.onboarding.mireza.CurrencyWalletMigrationViewModel
import hr.vellenex.wallet.priteren.PriteRenViewModel
import hr.vellenex.wallet.request.support.RequestSupportViewModel
import java.io.File
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.Koin
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The wallet's request jobs through the view models of the app's wallet module (ProviderRegistry): paper rate,
 * currency-wallet migration, refund requests listed and cancelled and a support request, their
 * calls answered by a MockWebServer at the environment's URL through the app's own OkHttp clients (their device headers
 * hashed in an in-memory AndroidKeyStore, which Robolectric lacks).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WalletRequestJobsTest {
    private val server = MockWebServer()
    /**
     * Keyed by method and encoded path. The query string is not part of the key, and a request
     * with no entry gets 404.
     */
    private val answers = mutableMapOf<String, MockResponse>()
    /**
     * The EUR currency JSON reused by the wallet and refund bodies below.
     */
    private val euro = """{"iso_3":"EUR","symbol":"€","title":"Euro"}"""

    @After
    fun stop() {
        stopKoin()
        server.shutdown()
    }

    /** Starts the app's Koin as the application does, on the MockWebServer, answering "METHOD /path" from [answers]. */
    private fun startApp(): Koin {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) =
                answers["${request.method} ${request.requestUrl!!.encodedPath}"] ?: MockResponse().setResponseCode(404)
        }
        server.start()
        // The signed-in user and session (no token: the server asks for none).
        return startAppKoin(server, signedIn, module {
            single<AuthService> {
                // observeLoggedIn reports a signed-in user and observeOAuthAccess reports no
                // token; every other method returns null.
                proxy { name -> when (name) { "observeLoggedIn" -> MutableStateFlow(true); "observeOAuthAccess" -> MutableStateFlow(null); else -> null } }
            }
        })
    }

    /**
     * Builds a java.lang.reflect.Proxy whose every call returns answer(method name), ignoring the
     * arguments. The reified T gives the interface class, and crossinline is needed because answer
     * runs inside the handler lambda.
     */
    private inline fun <reified T> proxy(crossinline answer: (String) -> Any?): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, method, _ -> answer(method.name) } as T

    /**
     * Polls for up to ten seconds, checking the condition before each step. Each step advances the
     * Robolectric main looper by 100 ms so posted and delayed main-thread work runs, then sleeps
     * 10 ms of real time for background threads. On timeout it returns without failing, leaving
     * the assertions after it to report the failure.
     */
    private fun waitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }
    }

    /**
     * Takes recorded requests in arrival order until one poll waits a full second with nothing. It
     * therefore always takes at least a second and returns everything recorded until then,
     * including requests not made by the step under test.
     */
    private fun requests() = generateSequence { server.takeRequest(1, TimeUnit.SECONDS) }.toList()

    /**
     * A MOBILITY wallet holding 1250 cents in the default currency.
     */
    private fun wallet(id: String) = Wallet(id = id, label = "Mobility", balance = PriceWithCents(1250, Currency.default()), typeField = "MOBILITY")

    /**
     * A refund request with the given id and status; of its amounts only the refunded one is set,
     * to zero.
     */
    private fun refundRequest(id: String, status: String) =
        """{"id":"$id","message":"Bus pass","status":"$status","created_at":"2024-03-01T08:00:00Z",
           "amounts":{"requested":null,"validated":null,"refunded":{"value":0,"currency":$euro}},"attachments":[],
           "refund_rule":{"id":"r1","title":"Public transport","description":null}}"""

    /** Opens the paper-rate view model (50 of 80 on the card) with 30 typed; the second value is its close event, once sent. */
    private fun paperRateWith30Typed(): Pair<PriteRenViewModel, () -> CloseScreen?> {
        // The PATCH answers the save, and the GET answers the sync that the test expects right
        // after it.
        answers["PATCH /api/v0/users/me/paper_rate_config"] = MockResponse().setBody("{}")
        answers["GET /api/v0/users/me/paper_rate_config"] = MockResponse().setBody("[]")
        val koin = startApp()
        // A maximum of 80 with 50 currently chosen. Typing 30 leads the test to expect 70, that is
        // 100 minus 30, in the saved body.
        val config = PriteRenConfig(companyId = "co-1", maxPriteRen = 80, priteRen = 50, customizationEnabled = true)

        val viewModel = koin.get<PriteRenViewModel> { parametersOf(config) }
        var closed: CloseScreen? = null
        CoroutineScope(Dispatchers.Unconfined).launch { viewModel.closeEvents.collect { closed = it } }
        viewModel.onSelectedCardRateChanged(TextFieldValue("30"))
        // The lambda reads the captured variable on each call, so callers see a close event sent
        // after this function returns.
        return viewModel to { closed }
    }

    @Test
    fun choosingThePaperRateSavesItsComplementAndCloses() {
        val (viewModel, closed) = paperRateWith30Typed()
        // 30 is within the maximum of 80, so validation must be allowed.
        assertTrue(viewModel.screenState.value.isValidateButtonEnabled)
        viewModel.savePriteRen()
        waitUntil { closed() != null }

        assertEquals(Activity.RESULT_OK, closed()!!.resultCode)
        // Destructuring needs at least two recorded requests, the save then the sync, in that
        // order; with fewer it throws.
        val (save, sync) = requests()
        assertEquals("PATCH /api/v0/users/me/paper_rate_config", "${save.method} ${save.path}")
        assertTrue(save.body.readUtf8().contains("70"))
        assertEquals("GET /api/v0/users/me/paper_rate_config", "${sync.method} ${sync.path}")
    }

    @Test
    fun savingThePaperRateTwiceWhileTheFirstSaveRunsSendsItOnce() {
        val (viewModel, closed) = paperRateWith30Typed()
        // The second call comes while the first save is still running, with nothing awaited in
        // between.
        viewModel.savePriteRen()
        viewModel.savePriteRen()
        waitUntil { closed() != null }

        // Exactly one PATCH may reach the server.
        assertEquals(1, requests().count { it.method == "PATCH" })
    }

    @Test
    fun migratingTheCurrencyWalletMigratesItAndCloses() {
        // One activated CURRENCY wallet, c1, with a zero balance; c1 is the wallet the migration
        // call names.
        answers["GET /api/v0/wallets"] = MockResponse().setBody(
            """{"wallets":[{"id":"c1","label":"Euro","type":"CURRENCY","is_activated":true,"balance":{"value":0,"currency":$euro}}]}"""
        )
        answers["POST /api/v0/wallets/c1/migrate"] = MockResponse().setBody("{}")
        // currency_wallet_visible is true, which is the flag the wait below checks.
        answers["GET /api/v0/users/me/feature_flags"] = MockResponse().setBody(
            """{"donation_enabled":true,"wallets_enabled":true,"map_enabled":true,"cards_enabled":true,"currency_wallet_visible":true,
               "kyc_visible":false,"cashin_enabled":true,"cashout_enabled":true,"transfer_enabled":true,"should_migrate_currency_wallet":false}"""
        )
        val koin = startApp()
        // The user's features (currency wallets shown), fetched as the home does at start.
        runBlocking { koin.get<UserFeaturesRepository>().refreshUserFeatures() }
        // Waits until the refreshed flags are seen through NeoFeaturesRepository, before the view
        // model is created.
        waitUntil { koin.get<NeoFeaturesRepository>().isNeoFeatureEnabledSync { isCurrencyWalletVisible } }

        val viewModel = koin.get<CurrencyWalletMigrationViewModel>()
        var closed: CloseScreen? = null
        CoroutineScope(Dispatchers.Unconfined).launch { viewModel.closeEvents.collect { closed = it } }
        viewModel.onWalletActivated()
        // Checked without waiting, so onWalletActivated must switch to the migrating page at once.
        assertEquals(CurrencyWalletMigrationViewModel.Page.WALLET_MIGRATING, viewModel.screenState.value.page)
        viewModel.migrateWallet()
        waitUntil { closed != null }

        // -1 is the value of Activity.RESULT_OK.
        assertEquals(-1, closed!!.resultCode)
        val paths = requests().map { "${it.method} ${it.path}" }
        // Checked with containsAll, so other recorded requests and their order do not matter.
        assertTrue(paths.toString(), paths.containsAll(listOf("POST /api/v0/wallets/c1/migrate", "GET /api/v0/users/me/feature_flags")))
    }

    @Test
    fun refundRequestsAreListedByGroupAndOneIsCancelled() {
        // A single page (has_next false) holding rq1 as CLOSED and rq2 as PENDING, in that order.
        answers["GET /api/v0/wallets/w1/refund_requests"] = MockResponse().setBody(
            """{"meta":{"current_page":1,"has_next":false,"total_count":2,"total_pages":1,"per_page":20},
               "data":[${refundRequest("rq1", "CLOSED")},${refundRequest("rq2", "PENDING")}]}"""
        )
        // The cancel answer returns rq2 with status CANCELED, which the test expects to become the
        // selected request.
        answers["POST /api/v0/refund_requests/rq2/cancel"] = MockResponse().setBody("""{"refund_request":${refundRequest("rq2", "CANCELED")}}""")
        val koin = startApp()

        val viewModel = koin.get<RefundViewModel> { parametersOf(wallet("w1"), BenefitRefundType.Subvention) }
        // The differ only turns paged data into a list for snapshot(): items compare by equality
        // and the update callbacks do nothing. Both dispatchers are Main, so its work runs when
        // waitUntil advances the main looper.
        val differ = AsyncPagingDataDiffer(object : DiffUtil.ItemCallback<RefundListItem>() {
            override fun areItemsTheSame(oldItem: RefundListItem, newItem: RefundListItem) = oldItem == newItem
            override fun areContentsTheSame(oldItem: RefundListItem, newItem: RefundListItem) = oldItem == newItem
        }, object : ListUpdateCallback {
            override fun onInserted(position: Int, count: Int) {}
            override fun onRemoved(position: Int, count: Int) {}
            override fun onMoved(fromPosition: Int, toPosition: Int) {}
            override fun onChanged(position: Int, count: Int, payload: Any?) {}
        }, Dispatchers.Main, Dispatchers.Main)
        // collectLatest hands each new PagingData to submitData, which suspends while that
        // generation is live and is cancelled when the next one arrives.
        val collecting = CoroutineScope(Dispatchers.Main).launch { viewModel.pagedData.collectLatest { differ.submitData(it) } }
        // Four items are expected: a header and a request for each of the two groups.
        waitUntil { differ.snapshot().items.size == 4 }
        // Collection is stopped before the snapshot is read and the cancel is sent; the snapshot
        // keeps the items already loaded.
        collecting.cancel()

        // The pending request comes first, under its group's header, then the closed one.
        val shown = differ.snapshot().items.map { (it as? RefundListItem.RequestItem)?.request?.id ?: "header" }
        assertEquals(listOf("header", "rq2", "header", "rq1"), shown)

        var message: RefundViewModel.Event? = null
        CoroutineScope(Dispatchers.Unconfined).launch { viewModel.events.collect { message = it } }
        // Item 1 is rq2, the pending request, as asserted above.
        viewModel.requestRefund((differ.snapshot().items[1] as RefundListItem.RequestItem).request)
        waitUntil { message != null }

        assertTrue(message is RefundViewModel.Event.ShowMessage)
        assertEquals("CANCELED", viewModel.selectedRequest.value!!.status.name)
        assertEquals(false, viewModel.loading.value)
        // Checked with any, since the list fetch is recorded as well.
        assertTrue(requests().any { "${it.method} ${it.path}" == "POST /api/v0/refund_requests/rq2/cancel" })
    }

    @Test
    fun supportRequestSendsTheTicketWithItsAttachment() {
        answers["POST /api/v1/support_tickets"] = MockResponse().setResponseCode(201).setBody("{}")
        val koin = startApp()
        val operation = Operation(id = "op1", name = "Bakery Luka")
        // createTempFile adds a generated part to the name, so the body is checked for the actual
        // file name.
        val receipt = File.createTempFile("receipt", ".jpg").apply { writeText("jpeg") }

        val viewModel = koin.get<RequestSupportViewModel> { parametersOf(operation) }
        var event: AttachmentEvent? = null
        CoroutineScope(Dispatchers.Unconfined).launch { viewModel.events.collect { event = it } }
        viewModel.setDescription("Charged twice")
        viewModel.attachFile(receipt, "BUGREPORT1")
        // Sending is only attempted once the state allows it.
        waitUntil { viewModel.state.value.canSendRequest }
        viewModel.sendRequest()
        waitUntil { event != null }

        assertEquals(AttachmentEvent.CancelEvent, event)
        // takeRequest returns the earliest request not yet taken, so the ticket must be the first
        // call the server received.
        val ticket = server.takeRequest(1, TimeUnit.SECONDS)!!
        assertEquals("POST /api/v1/support_tickets", "${ticket.method} ${ticket.path}")
        val body = ticket.body.readUtf8()
        listOf("PAYMENT_PROBLEM", "Charged twice", "op1", "Bakery Luka", receipt.name).forEach { assertTrue(body, body.contains(it)) }
    }
}
