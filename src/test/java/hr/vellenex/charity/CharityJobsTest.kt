package hr.vellenex.charity

import android.app.Application
import android.os.Looper
import app.config.EnvironmentConfig
import app.consent.providers.ProviderRegistry
import app.di.ReleaseModules
import hr.vellenex.charity.activities.CongratulationActivity
import hr.vellenex.charity.activities.DonationSettingsViewModel
import hr.vellenex.charity.activities.DonationSettingsViewModel.DonationSettingsEvent
import hr.vellenex.charity.activities.PopupViewModel
import hr.vellenex.charity.activities.SmallChangeViewModelBase
import hr.vellenex.charity.activities.main.CharityViewModel
import hr.vellenex.core.remotemodels.Currency
import hr.vellenex.core.remotemodels.PriceWithCents
import hr.vellenex.core.remotemodels.charity.Charity
import hr.vellenex.core.remotemodels.donation.Donation
import hr.vellenex.core.remotemodels.donation.DonationStatus
import hr.vellenex.core.remotemodels.donation.DonationType
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The charity jobs through their view models as the app's Koin modules (ProviderRegistry: the charity module app.di13
 * and the repositories of DomainModules) build them, with the server on MockWebServer.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CharityJobsTest {

    private val server = MockWebServer()
    private val koin get() = GlobalContext.get()
    private val charity = Charity(id = "c1", name = "Ocean Care", gdprUrl = "https://gdpr.example")

    @Before
    fun start() {
        server.start()
        startKoin {
            androidContext(RuntimeEnvironment.getApplication() as Application)
            modules(ProviderRegistry.providers + ReleaseModules.koinModule + module { single { EnvironmentConfig(server.url("/").toString()) } })
        }
    }

    @After
    fun tearDown() {
        stopKoin()
        server.shutdown()
    }

    /** Collects this flow on the main thread, runs [trigger], and turns the main looper until a value matches. */
    private fun <T> Flow<T>.firstAfter(trigger: () -> Unit = {}, predicate: (T) -> Boolean = { true }): T {
        val seen = mutableListOf<T>()
        val job = MainScope().launch { collect { seen += it } }
        shadowOf(Looper.getMainLooper()).idle()
        trigger()
        repeat(750) {
            if (seen.none(predicate)) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
        }
        job.cancel()
        return seen.first(predicate)
    }

    private fun request() = server.takeRequest(5, TimeUnit.SECONDS)!!

    /** O1: the charity home lists the charities with what the user gave them in total. */
    @Test
    fun browseCharities() {
        server.enqueue(MockResponse().setBody("""{"items_count":1,"items":[{"id":"c1","name":"Ocean Care","gdpr_url":"g",""" +
            """"user_total_donations_amount":{"value":1250,"currency":{"iso_3":"EUR","symbol":"€","title":"Euro"}}}]}"""))

        val state = koin.get<CharityViewModel>().screenState.firstAfter { it.charities.isNotEmpty() }

        assertEquals("Ocean Care", state.charities.single().name)
        assertEquals(PriceWithCents(1250, Currency.defaultCurrency()), state.userTotalDonation)
        assertEquals("/api/v1/charities", request().path)
    }

    /** O5: turning small change on for a charity that has none creates the setting, activated. */
    @Test
    fun turnSmallChangeOn() {
        server.enqueue(MockResponse().setBody(
            """{"user_donation_setting":{"id":"s1","charity_id":"c1","status":"ACTIVATED","donation_type":"SMALL_CHANGE"}}"""
        ))
        val viewModel = koin.get<SmallChangeViewModelBase>()
        val event = viewModel.events.firstAfter({ viewModel.checkSmallChangeValidation("c1", emptyList()) })

        val validated = event as SmallChangeViewModelBase.ValidationEvent.SmallChangeValidated
        assertEquals(DonationStatus.ACTIVATED, validated.userDonationSettings.status)
        assertEquals("POST /api/v0/user_donation_settings", request().let { "${it.method} ${it.path}" })
    }

    /** O6: the donation settings load the user's settings and their donations to the charity. */
    @Test
    fun seeDonationSettings() {
        server.enqueue(MockResponse().setBody(
            """{"user_donation_settings":[{"id":"r1","charity_id":"c1","status":"PAUSED","donation_type":"RECURRENT"}]}"""
        ))
        val viewModel = koin.get<DonationSettingsViewModel>()
        val event = viewModel.events.firstAfter({ viewModel.refresh() })

        val loaded = event as DonationSettingsEvent.AllUserDonationSettingsRequestSuccess
        assertEquals(DonationType.RECURRENT, loaded.userDonationSettings.single().donationType)
        assertEquals("/api/v0/user_donation_settings", request().path)
    }

    /** O8: the thank-you screen names the gift and the charity, and asks whether a tax receipt exists. */
    @Test
    fun thankTheDonor() {
        server.enqueue(MockResponse().setBody("""{"tax_receipt":{"charity_id":"c1","enabled":true}}"""))
        val extra = CongratulationActivity.Extra.TalbeRen(
            charity, Donation("c1", DonationType.SINGLE, donationAmount = PriceWithCents(500, Currency.defaultCurrency()))
        )
        val viewModel = koin.get<PopupViewModel> { parametersOf(extra) }

        val title = viewModel.screenState.value!!.title
        assertTrue(title, title.contains("Ocean Care"))
        val action = viewModel.events.firstAfter({ viewModel.loadPopup("c1") })
        assertTrue((action as PopupViewModel.PopupAction.LorveFenToggleAction).lorveFenOn)
        assertEquals("/api/v0/charities/c1/user_tax_receipt", request().path)
    }
}
