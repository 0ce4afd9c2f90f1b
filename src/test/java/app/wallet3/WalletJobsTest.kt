/*
 * Tests the wallet repository and the money-transfer service against a MockWebServer on this
 * machine, using the real Retrofit, Json and ResponseWrapper objects built in the fields.
 * Collaborators the tests do not need are JDK dynamic proxies. Each test queues canned responses
 * in the order the code under test sends its requests. It then checks the returned Result, the
 * repository's cached wallet state, and the recorded requests. The last two tests bind this
 * repository into a global Koin for a screen holder and the widget worker, and always stop Koin in
 * a finally block.
 */
package app.wallet3

import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import app.util.DateFormatProvider
import hr.vellenex.client.waitUntil
import hr.vellenex.wallet.widget.WalletInfo
import hr.vellenex.wallet.widget.WalletInfoStateDefinition
import hr.vellenex.wallet.widget.WalletWorker
import java.util.Locale
import java.util.UUID
import java.util.concurrent.Executor
import kotlinx.coroutines.Dispatchers
import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import app.consent.providers.ProviderRegistry
import app.wallets.ui.LifecycleStateHolder
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RuntimeEnvironment
import app.config.EnvironmentConfig
import app.di14.AppProduct
import app.logging.NetworkErrorReporter
import app.logging.TaggedLogger
import app.prefs.Preference
import app.prefs.PreferenceKeys
import app.remote.CardWalletRepository
import app.remote.ResponseWrapper
import app.remote.RetrofitFactory
import app.remote.UrlFetcher
import app.result.Err
import app.result.Ok
import app.result.Result2
import app.serialization.JsonProvider
import app.wallet.OperationsRepository
import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.errors.StatusCodeError
import hr.vellenex.core.remotemodels.User
import hr.vellenex.core.remotemodels.transfer.Transfer
import hr.vellenex.core.remotemodels.wallet.WalletType
import java.lang.reflect.Proxy
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import payments.remote.PaymentRepository
import paymentrequests.PaymentRequestRepository as PaymentRequestService
import app.wallet.WalletRepository as WalletRemoteDataSource

/**
 * The wallet jobs' domain chain as AppModuleDefinition builds it: the NEOBANK Retrofit on the configured base URL,
 * the remote sources and the domain services of app/wallet3. The server is a MockWebServer on this machine.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class WalletJobsTest {

    /**
     * The server starts during construction so that the retrofit field, which is initialised after
     * it, can read its URL. JUnit builds a new instance for each test, so each test gets its own
     * server.
     */
    private val server = MockWebServer().apply { start() }
    /**
     * This one Json instance both parses response bodies through the converter factory and backs
     * the ResponseWrapper.
     */
    private val json = JsonProvider().createJson()
    private val responseWrapper = ResponseWrapper(json, NetworkErrorReporter(TaggedLogger.NoOp))
    /**
     * server.url("") ends in a slash, which is trimmed before it goes to EnvironmentConfig. The
     * tests expect paths such as "/api/v0/wallets", so the NEOBANK base URL here is the server's
     * root, followed by "/api/".
     */
    private val retrofit = RetrofitFactory(OkHttpClient()).createRetrofit(
        EnvironmentConfig(server.url("").toString().trimEnd('/')).getBaseUrl(AppProduct.NEOBANK) + "/api/",
        listOf(json.asConverterFactory("application/json".toMediaType())),
    )
    /**
     * The repository reads this through a lambda on each call, so a test can set it to false
     * before calling to have CURRENCY wallets hidden.
     */
    private var currencyWalletVisible = true
    /**
     * Every dependency given as unused() throws "unused: <method>" on any call, so a test fails if
     * it reaches one. Preferences live in memory and the session emits one signed-in user.
     */
    private val wallets = WalletRepositoryImpl(
        WalletRemoteDataSource(retrofit.create(WalletRemoteDataSource.WalletApi::class.java), responseWrapper),
        OperationsRepository(retrofit.create(OperationsRepository.OperationsApi::class.java), responseWrapper),
        CardWalletRepository(
            retrofit.create(CardWalletRepository.CardApi::class.java),
            retrofit.create(CardWalletRepository.KycApi::class.java),
            retrofit.create(CardWalletRepository.WalletsApi::class.java),
            responseWrapper,
        ),
        { currencyWalletVisible },
        unused(),
        UrlFetcher(OkHttpClient(), responseWrapper),
        preferences(),
        signedIn(),
        unused(),
    )

    /**
     * Shuts the server down after each test so its port and threads do not outlive the test.
     */
    @After
    fun stop() = server.shutdown()

    /**
     * The cents argument is written as the decimal balance value: 12.5f becomes "value":12.5,
     * which the repository reports as 1250 cents. The archived_at field is appended only when
     * archivedAt is non-null.
     */
    private fun wallet(id: String, type: String, cents: Float, archivedAt: String? = null) =
        """{"id":"$id","label":"$type wallet","type":"$type","is_activated":true,
           "balance":{"value":$cents,"currency":{"iso_3":"EUR","symbol":"€","title":"Euro"}}
           ${archivedAt?.let { ""","archived_at":"$it"""" } ?: ""}}"""

    /**
     * Wraps the wallet objects in the {"wallets":[...]} envelope that the list endpoint returns.
     */
    private fun walletsBody(vararg wallets: String) = """{"wallets":[${wallets.joinToString(",")}]}"""

    @Test
    fun walletListShowsEveryWalletWithItsBalance() = runBlocking {
        // Only one response is queued because getWallets sends one request here.
        server.enqueue(MockResponse().setBody(walletsBody(wallet("w1", "MEAL_VOUCHER", 12.5f), wallet("w2", "CURRENCY", 3f))))

        // If an Err comes back, the cast to Ok throws and fails the test.
        val list = (wallets.getWallets() as Ok).value

        assertEquals(listOf("w1", "w2"), list.map { it.walletId })
        assertEquals(WalletType.MEAL_VOUCHER, list[0].walletType)
        // A balance of 12.5 euros becomes 1250 cents.
        assertEquals(1250, list[0].balance!!.cents)
        // takeRequest returns the oldest recorded request, which here is the only one.
        assertEquals("/api/v0/wallets", server.takeRequest().path)
    }

    @Test
    fun walletListFiltersHidesCurrencyWalletsAndKeepsTheCacheOnErrors() = runBlocking {
        // The flag is turned off before the first call, so the repository hides the CURRENCY
        // wallet.
        currencyWalletVisible = false
        // The three wallets are one visible voucher, one currency wallet that the flag hides, and
        // one archived gift wallet.
        server.enqueue(MockResponse().setBody(walletsBody(
            wallet("w1", "MEAL_VOUCHER", 1f), wallet("w2", "CURRENCY", 1f), wallet("w3", "GIFT", 1f, "2024-01-02T10:00:00Z"),
        )))
        // This second response serves the later refreshWallets call: a 500 status with an HTML
        // body.
        server.enqueue(MockResponse().setResponseCode(500).setBody("<html>down</html>"))

        // With archived = false and currency wallets hidden, only w1 is left.
        val shown = (wallets.getWallets(archived = false) as Ok).value
        assertEquals(listOf("w1"), shown.map { it.walletId })
        // The cached state keeps w1 and w3. The currency wallet is dropped, but the archived
        // wallet stays, so the state is filtered by visibility and not by archive status.
        assertEquals(listOf("w1", "w3"), wallets.getWalletsState().first { !it.isNullOrEmpty() }!!.map { it.walletId })

        // The 500 surfaces as StatusCodeError with code 500 and null as its second value, because
        // the HTML body gives nothing to parse.
        assertEquals(StatusCodeError(500, null), (wallets.refreshWallets() as Err).error)
        // A failed refresh leaves the two cached wallets in place.
        assertEquals(2, wallets.getWalletsState().value!!.size)
    }

    @Test
    fun hidingAWalletArchivesItOnTheServerAndInTheList() = runBlocking {
        // Responses are served in queue order: the wallet list answers the refresh and the archive
        // body answers the PUT.
        server.enqueue(MockResponse().setBody(walletsBody(wallet("w1", "MEAL_VOUCHER", 1f), wallet("w2", "GIFT", 1f))))
        // The archive reply carries only the id and archived_at. The repository applies it to w2
        // in the cached list.
        server.enqueue(MockResponse().setBody("""{"id":"w2","archived_at":"2024-03-01T08:00:00Z"}"""))
        wallets.refreshWallets()

        assertTrue(wallets.archiveWallet("w2") is Ok)

        // Discards the refresh request so that the next takeRequest returns the archive call.
        server.takeRequest()
        val archive = server.takeRequest()
        assertEquals("PUT /api/v0/wallets/w2/archive", "${archive.method} ${archive.path}")
        // Waits for the first emission that holds an archived wallet, because the cache update can
        // arrive after archiveWallet returns.
        val state = wallets.getWalletsState().first { it?.any { wallet -> wallet.isArchived } == true }!!
        // w1 stays active and w2 is archived, and the list keeps its order.
        assertEquals(listOf(false, true), state.map { it.isArchived })
    }

    @Test
    fun sendingMoneyPostsTheSealedTransferAndRefreshesTheWallets() = runBlocking {
        // The first response answers the transfer POST, where 7.5 euros becomes 750 cents. The
        // second answers the wallet refresh that follows the transfer.
        server.enqueue(MockResponse().setBody(
            """{"transfer":{"beneficiary_id":"mate-1","wallet_id":"w1","message":"Lunch","amount":{"value":7.5,"currency":{"iso_3":"EUR","symbol":"€","title":"Euro"}},"status":"VALIDATED"}}"""
        ))
        server.enqueue(MockResponse().setBody(walletsBody(wallet("w1", "CURRENCY", 2.5f))))
        // The service gets this test's repository, so its refresh after the transfer lands in the
        // state checked below. Its second dependency throws if it is used.
        val service = MoneyTransferServiceImpl(
            PaymentRequestRepositoryImpl(PaymentRequestService(retrofit.create(PaymentRequestService.PaymentRequestApi::class.java), responseWrapper)),
            unused(),
            PaymentRepository(retrofit.create(PaymentRepository.PaymentApi::class.java), responseWrapper),
            wallets,
        )

        // Sends 750 cents in EUR from w1, sealed with an OTP and metadata.
        val sent = service.transfer(
            Transfer(beneficiaryId = "mate-1", walletId = "w1", message = "Lunch", amount = hr.vellenex.core.remotemodels.PriceWithCents(750, hr.vellenex.core.remotemodels.Currency.EUR)),
            TransactionSealing("123456", "meta"),
        )

        // The returned transfer's amount comes from the response's 7.5, not from the request.
        assertEquals(750, (sent as Ok).value.amount!!.cents)
        val post = server.takeRequest()
        assertEquals("POST /api/v1/transfers", "${post.method} ${post.path}")
        // The first TransactionSealing value travels as the X-Device-OTP header.
        assertEquals("123456", post.getHeader("X-Device-OTP"))
        // The body is serialised with snake_case field names.
        assertTrue(post.body.readUtf8().contains("\"beneficiary_id\":\"mate-1\""))
        // The second request is the wallet refresh, which shows that the transfer comes first and
        // the refresh follows it.
        assertEquals("/api/v0/wallets", server.takeRequest().path)
        assertNotNull(wallets.getWalletsState().first { it != null })
    }

    @Test
    fun hideWalletScreenListsShownAndHiddenWalletsFromTheAppsKoin() {
        // w1 is active and w2 is archived, so they should land in the shown list and the hidden
        // list respectively.
        server.enqueue(MockResponse().setBody(walletsBody(wallet("w1", "MEAL_VOUCHER", 1f), wallet("w2", "GIFT", 1f, "2024-01-02T10:00:00Z"))))
        val koin = startKoin {
            androidContext(RuntimeEnvironment.getApplication())
            // The network module (AppModuleDefinition) is not in the build yet: the wallet repository is given here.
            modules(ProviderRegistry.providers + module { single<WalletRepository> { wallets } })
        }.koin
        // stopKoin runs even when an assertion fails. Otherwise the next startKoin in this JVM
        // would throw because Koin is already started.
        try {
            val screen = koin.get<LifecycleStateHolder>()
            // onCreate and onResume are called on the holder directly, so the registry's own state
            // is never moved.
            val owner = object : LifecycleOwner { override val lifecycle = LifecycleRegistry(this) }
            screen.onCreate(owner)
            screen.onResume(owner)
            // Waits for the fetch to finish before the shown and hidden lists are read.
            waitUntil { screen.walletState.value.shownWallets.isNotEmpty() }

            assertEquals(listOf("w1"), screen.walletState.value.shownWallets.map { it.walletId })
            // The archived wallet appears only in the hidden list.
            assertEquals(listOf("w2"), screen.walletState.value.hiddenWallets.map { it.walletId })
        } finally {
            stopKoin()
        }
    }

    @Test
    fun walletWidgetRefreshFetchesTheWalletsThroughKoin() = runBlocking {
        server.enqueue(MockResponse().setBody(walletsBody(wallet("w1", "MEAL_VOUCHER", 12.5f), wallet("w2", "GIFT", 3f))))
        val context = RuntimeEnvironment.getApplication()
        // This Koin has only the repository and a French-locale date formatter, the two things the
        // worker resolves here.
        startKoin {
            androidContext(context)
            modules(module {
                single<WalletRepository> { wallets }
                single { DateFormatProvider.create(Locale.FRANCE) }
            })
        }
        try {
            // Runs each task on the calling thread, so no background work outlives doWork.
            val executor = Executor { it.run() }
            // WorkerParameters is built by hand with a random id, no input data and no tags. The
            // remaining collaborators are throwing proxies, and the factory creates no worker.
            val worker = WalletWorker(context, WorkerParameters(
                UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0, executor,
                Dispatchers.Unconfined, unused(), object : WorkerFactory() { override fun createWorker(c: Context, n: String, p: WorkerParameters) = null }, unused(), unused(),
            ))

            // doWork must report success even though no widget exists.
            assertEquals(ListenableWorker.Result.success(), worker.doWork())

            // The worker fetched the wallet list once.
            assertEquals("/api/v0/wallets", server.takeRequest().path)
            // No widget is placed on this home screen, so no widget state is written.
            assertEquals(WalletInfo.Unavailable("no wallet found"), WalletInfoStateDefinition.getWalletDataStore(context).data.first())
        } finally {
            // Stops Koin in every case so that the global context does not carry over into other
            // tests.
            stopKoin()
        }
    }

    /** The signed-in user the wallet cache is kept for. */
    private fun signedIn(): UserSessionManager = proxy { name, _ ->
        when (name) {
            "observeUser" -> flowOf(User(1, "ana@example.com", "u-1", null, "Ana", "Horvat", null, null, null, null, null, false, null, companies = null, cgps = null))
            else -> error("unused: $name")
        }
    }

    /** Preferences kept in memory, one entry a key. */
    private fun preferences(): PreferenceKeys {
        // One map backs every Preference the proxy hands out, keyed by the accessor's method name.
        // Two calls to the same accessor therefore share one value.
        val values = mutableMapOf<String, Any?>()
        // Every call on PreferenceKeys returns a new Preference named after the called method,
        // whatever its arguments.
        return proxy { name, _ ->
            object : Preference<Any?> {
                override val key = name
                // A missing key, or a stored null, reads as false.
                override var value: Any?
                    get() = values[name] ?: false
                    set(v) { values[name] = v }
                // The blocking flag is ignored and the write goes straight to the map.
                override fun save(value: Any?, blocking: Boolean) { this.value = value }
                // After clear, the next read returns the false default.
                override fun clear() { values.remove(name) }
            }
        }
    }

    /**
     * T must be an interface, because Proxy.newProxyInstance accepts only interfaces. Even
     * toString and hashCode calls throw, since they also reach the handler.
     */
    private inline fun <reified T> unused(): T = proxy { name, _ -> error("unused: $name") }

    /**
     * Every call, including equals, hashCode and toString, goes to answer with the method's name
     * and its arguments (null when there are none). The result is cast unchecked to the return
     * type.
     */
    private inline fun <reified T> proxy(crossinline answer: (String, Array<Any?>?) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
            answer(method.name, args)
        } as T
}
