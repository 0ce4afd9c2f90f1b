package hr.vellenex.wallet.onboarding

import android.app.Application
import app.wallet3.AuthService
import app.wallet3.NeoFeaturesRepository
import app.wallet3.UserSessionManager
import hr.vellenex.client.startAppKoin
import hr.vellenex.client.waitUntil
import hr.vellenex.core.remotemodels.User
import hr.vellenex.core.remotemodels.cgps.Cgps
import hr.vellenex.wallet.onboarding.currency.CurrencyOnBoardingViewModel
import hr.vellenex.wallet.onboarding.currency.CurrencyOnBoardingViewModel.NavigationEvent
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOf
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Job D4, activate a currency wallet: the currency onboarding view model of the app's wallet module (through
 * ProviderRegistry) syncs the currency wallet and accepts its terms (CGPS) on the environment's servers, a
 * MockWebServer. The authenticated OkHttp client is a plain one here: the app's hashes device headers in the
 * AndroidKeyStore, which Robolectric lacks.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CurrencyWalletActivationJobTest {
    private val server = MockWebServer()

    @After
    fun stop() {
        stopKoin()
        server.shutdown()
    }

    @Test
    fun activatingTheCurrencyWalletAcceptsItsTermsAndCompletes() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = when (request.requestUrl!!.encodedPath) {
                "/api/v0/wallets" -> MockResponse().setBody("""{"wallets":[{"id":"c1","label":"Euro","type":"CURRENCY","is_activated":true,
                    "balance":{"value":0,"currency":{"iso_3":"EUR","symbol":"€","title":"Euro"}}}]}""")
                "/api/v0/users/cgps_acceptances" -> MockResponse().setResponseCode(201).setBody("{}")
                else -> MockResponse().setResponseCode(404)
            }
        }
        server.start()
        // The user has not accepted the wallet's terms yet.
        val user = User(1, "ana@example.com", "u-1", null, "Ana", "Horvat", null, null, null, null, null, false, null, companies = null,
            cgps = Cgps(false, null, null, null, null, null, null))
        val session = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(UserSessionManager::class.java)) { _, method, _ ->
            when (method.name) {
                "getUser" -> user
                "observeUser" -> flowOf(user)
                else -> null
            }
        } as UserSessionManager
        val koin = startAppKoin(server, module {
            single<OkHttpClient>(named("WITH_AUTH")) { OkHttpClient() }
            // The signed-in session and its authentication (logged out of the features cache), and the features the server last gave
            // (AvailableFeatures, of part shell, is not in the build yet): currency wallets are shown.
            single { session }
            single<AuthService> {
                Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AuthService::class.java)) { _, method, _ ->
                    if (method.name == "observeLoggedIn") MutableStateFlow(false) else null
                } as AuthService
            }
            single<NeoFeaturesRepository> {
                Proxy.newProxyInstance(javaClass.classLoader, arrayOf(NeoFeaturesRepository::class.java)) { _, method, _ ->
                    if (method.name == "isNeoFeatureEnabledSync") true else null
                } as NeoFeaturesRepository
            }
        })

        val viewModel = koin.get<CurrencyOnBoardingViewModel>()
        var event: NavigationEvent? = null
        viewModel.events.observeForever { event = it }
        viewModel.onCheckedChanged(true)
        assertEquals(true, viewModel.state.value.buttonEnabled)
        viewModel.onSubmit()
        waitUntil { event != null }

        assertEquals(NavigationEvent.Completed, event)
        val paths = generateSequence { server.takeRequest(1, TimeUnit.SECONDS) }.map { "${it.method} ${it.path}" }.toList()
        assertEquals(listOf("GET /api/v0/wallets", "POST /api/v0/users/cgps_acceptances"), paths)
        assertEquals(false, viewModel.state.value.isLoading)
    }
}
