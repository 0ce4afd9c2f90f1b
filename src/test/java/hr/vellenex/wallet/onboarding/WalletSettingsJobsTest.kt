/*
 * Tests two wallet view models taken from the app's Koin, with no screen drawn. Each test calls
 * start once with its own answer for the MockWebServer, then drives the view model and reads its
 * state. The mobility test also drains the server's recorded requests to check the order of its
 * calls. After each test, stop stops Koin and shuts the server down.
 */
package hr.vellenex.wallet.onboarding

import android.app.Application
import androidx.compose.ui.text.input.TextFieldValue
import app.wallet3.AuthService
import app.wallet3.NeoFeaturesRepository
import hr.vellenex.client.signedIn
import hr.vellenex.client.startAppKoin
import hr.vellenex.client.waitUntil
import hr.vellenex.core.remotemodels.paper.PriteRenConfig
import hr.vellenex.core.remotemodels.wallet.Wallet
import hr.vellenex.wallet.priteren.PriteRenViewModel
import hr.vellenex.wallet.priteren.RateLabel
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.MutableStateFlow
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
import org.koin.core.Koin
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Activating a mobility wallet and the range rule of choosing the paper rate (its save is in
 * WalletRequestJobsTest): the screens' view models from the app's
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

    /**
     * The dispatcher is set before the server starts so that every request gets this test's
     * answer. The modules passed last put a plain client, a logged-out AuthService and an enabled
     * NeoFeaturesRepository in place of the app's own.
     */
    private fun start(answer: (RecordedRequest) -> MockResponse): Koin {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = answer(request)
        }
        server.start()
        return startAppKoin(server, signedIn, module {
            single<OkHttpClient>(named("WITH_AUTH")) { OkHttpClient() }
            single { proxy<AuthService> { name -> if (name == "observeLoggedIn") MutableStateFlow(false) else null } }
            single { proxy<NeoFeaturesRepository> { name -> if (name == "isNeoFeatureEnabledSync") true else null } }
        })
    }

    /**
     * Each call to any method of T is answered by method name alone, and its arguments are
     * ignored. So only the named method gets a value, and every other method gets null.
     */
    private inline fun <reified T> proxy(crossinline answer: (String) -> Any?): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, method, _ -> answer(method.name) } as T

    /**
     * takeRequest gives null once 200 ms pass with no request, which ends the sequence. The result
     * lists every request in arrival order with its full path, /api/ prefix included, unlike the
     * call property.
     */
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

        viewModel.activate()
        // Neither the terms nor the attestation is accepted yet, so this first activate has to end
        // in NotActivated.
        waitUntil { viewModel.uiEvents.value == ActivationState.NotActivated }
        assertEquals("terms and attestation not accepted yet", ActivationState.NotActivated, viewModel.uiEvents.value)

        viewModel.setCgpsAccepted(true)
        viewModel.setAttestationAccepted(true)
        viewModel.activate()
        waitUntil { viewModel.uiEvents.value == ActivationState.Activated }

        val calls = requests()
        assertEquals(calls.toString(), ActivationState.Activated, viewModel.uiEvents.value)
        // indexOf gives -1 for a missing call. If the PUT is missing, the range 0 until -1 is
        // empty and the check fails; if the POST is missing, -1 lies outside it. So the check
        // passes only when the activate POST comes before the attestation PUT.
        assertTrue(calls.toString(), calls.indexOf("POST /api/v0/wallets/m1/activate") in 0 until calls.indexOf("PUT /api/v0/wallets/m1/attestation"))
    }

    @Test
    fun paperRatesOutOfTheCompanysRangeAreRefused() {
        // Every request gets a 404, since the rate checks need no answer from the server.
        val koin = start { MockResponse().setResponseCode(404) }
        // 30 % paper, 80 % at most: the card share is 70 % and may go from 20 % to 100 %.
        val config = PriteRenConfig(companyId = "co1", maxPriteRen = 80, priteRen = 30, customizationEnabled = true)
        val viewModel = koin.get<PriteRenViewModel> { parametersOf(config) }
        // The card share is 100 − 30 = 70.
        assertEquals(70, viewModel.screenState.value.selectedRate)

        // 10 is below the 20 % floor (100 − 80), and 101 is above 100.
        for (rate in listOf("10", "101")) {
            viewModel.onSelectedCardRateChanged(TextFieldValue(rate))
            assertFalse(rate, viewModel.screenState.value.isValidateButtonEnabled)
            assertTrue(rate, viewModel.screenState.value.rateRuleLabel is RateLabel.ErrorLabel)
        }
        // The rate the user already has is no change either.
        viewModel.onSelectedCardRateChanged(TextFieldValue("70"))
        // 70 is in range but equals the selected rate, so Validate stays off while the label is
        // the plain one, not the error.
        assertFalse(viewModel.screenState.value.isValidateButtonEnabled)
        assertTrue(viewModel.screenState.value.rateRuleLabel is RateLabel.Label)
    }
}
