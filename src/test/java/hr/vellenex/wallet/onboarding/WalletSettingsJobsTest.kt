package hr.vellenex.wallet.onboarding

import android.app.Application
import android.os.Looper
import androidx.compose.ui.text.input.TextFieldValue
import app.config.EnvironmentConfig
import app.consent.providers.ProviderRegistry
import app.di.ReleaseModules
import app.wallet3.AuthService
import app.wallet3.NeoFeaturesRepository
import app.wallet3.UserSessionManager
import hr.vellenex.core.remotemodels.User
import hr.vellenex.core.remotemodels.paper.PriteRenConfig
import hr.vellenex.core.remotemodels.wallet.Wallet
import hr.vellenex.wallet.priteren.PriteRenViewModel
import hr.vellenex.wallet.priteren.RateLabel
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOf
import mobility.onboarding.ActivationState
import mobility.onboarding.MobilityOnBoardingViewModel
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Jobs D2 (activate a mobility wallet) and D6 (choose the paper rate): the screens' view models from the app's
 * wallet module (through ProviderRegistry) talk to the environment's servers, a MockWebServer. The authenticated
 * OkHttp client is a plain one, as in CurrencyWalletActivationJobTest.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WalletSettingsJobsTest {
    private val server = MockWebServer()

    @After
    fun stop() {
        stopKoin()
        server.shutdown()
    }

    private fun start(answer: (RecordedRequest) -> MockResponse): Koin {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = answer(request)
        }
        server.start()
        val user = User(1, "ana@example.com", "u-1", null, "Ana", "Horvat", null, null, null, null, null, false, null, companies = null, cgps = null)
        return startKoin {
            androidContext(RuntimeEnvironment.getApplication())
            modules(ProviderRegistry.providers + ReleaseModules.koinModule + module {
                single { EnvironmentConfig(server.url("/").toString().removeSuffix("/")) }
                single<OkHttpClient>(named("WITH_AUTH")) { OkHttpClient() }
                single { proxy<UserSessionManager> { name -> when (name) { "getUser" -> user; "observeUser" -> flowOf(user); else -> null } } }
                single { proxy<AuthService> { name -> if (name == "observeLoggedIn") MutableStateFlow(false) else null } }
                single { proxy<NeoFeaturesRepository> { name -> if (name == "isNeoFeatureEnabledSync") true else null } }
            })
        }.koin
    }

    private inline fun <reified T> proxy(crossinline answer: (String) -> Any?): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, method, _ -> answer(method.name) } as T

    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private fun requests() = generateSequence { server.takeRequest(200, TimeUnit.MILLISECONDS) }.map { "${it.method} ${it.path}" }.toList()

    @Test
    fun activatingAMobilityWalletActivatesItAndAcceptsItsAttestation() {
        val koin = start { request ->
            when ("${request.method} ${request.requestUrl!!.encodedPath}") {
                "POST /api/v0/wallets/m1/activate" -> MockResponse().setBody("""{"id":"m1","label":"Mobility","type":"MOBILITY"}""")
                "PUT /api/v0/wallets/m1/attestation" -> MockResponse().setBody("{}")
                else -> MockResponse().setResponseCode(404)
            }
        }
        val viewModel = koin.get<MobilityOnBoardingViewModel> { parametersOf(Wallet(id = "m1", typeField = "MOBILITY"), false) }

        viewModel.showAttestation()
        waitFor { viewModel.uiEvents.value == ActivationState.NotActivated }
        assertEquals("terms and attestation not accepted yet", ActivationState.NotActivated, viewModel.uiEvents.value)

        viewModel.setCgpsAccepted(true)
        viewModel.setAttestationAccepted(true)
        viewModel.showAttestation()
        waitFor { viewModel.uiEvents.value == ActivationState.Activated }

        val calls = requests()
        assertEquals(calls.toString(), ActivationState.Activated, viewModel.uiEvents.value)
        assertTrue(calls.toString(), calls.indexOf("POST /api/v0/wallets/m1/activate") in 0 until calls.indexOf("PUT /api/v0/wallets/m1/attestation"))
    }

    @Test
    fun choosingThePaperRateSavesItsComplementAndRefusesRatesOutOfRange() {
        val koin = start { request ->
            when ("${request.method} ${request.requestUrl!!.encodedPath}") {
                "PATCH /api/v0/users/me/paper_rate_config" -> MockResponse().setBody("{}")
                "GET /api/v0/users/me/paper_rate_config" -> MockResponse().setBody("[]")
                else -> MockResponse().setResponseCode(404)
            }
        }
        // 30 % paper, 80 % at most: the card share is 70 % and may go down to 20 %.
        val config = PriteRenConfig(companyId = "co1", maxPriteRen = 80, priteRen = 30, customizationEnabled = true)
        val viewModel = koin.get<PriteRenViewModel> { parametersOf(config) }
        assertEquals(70, viewModel.screenState.value.selectedRate)

        viewModel.onSelectedCardRateChanged(TextFieldValue("10"))
        assertFalse(viewModel.screenState.value.isValidateButtonEnabled)
        assertTrue(viewModel.screenState.value.rateRuleLabel is RateLabel.ErrorLabel)

        viewModel.onSelectedCardRateChanged(TextFieldValue("60"))
        assertTrue(viewModel.screenState.value.isValidateButtonEnabled)
        viewModel.savePriteRen()
        val patch = server.takeRequest(5, TimeUnit.SECONDS)!!

        assertEquals("PATCH /api/v0/users/me/paper_rate_config", "${patch.method} ${patch.path}")
        val body = patch.body.readUtf8()
        assertTrue(body, body.contains("\"company_id\":\"co1\"") && body.contains("\"paper_rate\":40"))
    }
}
