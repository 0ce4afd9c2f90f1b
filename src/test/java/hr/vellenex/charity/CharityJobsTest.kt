package hr.vellenex.charity

import android.app.Application
import android.os.Looper
import app.navigation.Charities
import app.navigation.Navigator
import hr.vellenex.charity.activities.CharityDetailsActivity
import hr.vellenex.charity.activities.main.CharityActivity
import hr.vellenex.charity.activities.CongratulationActivity
import hr.vellenex.client.StartApp
import hr.vellenex.client.startAppKoin
import hr.vellenex.client.waitUntil
import app.resources2.StringResources
import org.robolectric.Robolectric
import hr.vellenex.charity.activities.PopupViewModel
import hr.vellenex.charity.activities.SmallChangeViewModelBase
import hr.vellenex.charity.activities.pelretia.PelreTiaPeriodicity
import hr.vellenex.charity.activities.pelretia.PelreTiaViewModel
import hr.vellenex.charity.activities.lorvefen.LorveFenActivity
import hr.vellenex.charity.activities.lorvefen.LorveFenViewModel
import hr.vellenex.charity.activities.lorvefen.LorveFenViewModel.LorveFenEvent
import hr.vellenex.core.remotemodels.bramedex.BrameDex
import hr.vellenex.core.remotemodels.lorvefen.LorveFen
import hr.vellenex.charity.activities.talberen.TalbeRenViewModel
import app.wallet3.UserSessionManager
import hr.vellenex.core.remotemodels.MealVoucher
import hr.vellenex.core.remotemodels.User
import kotlinx.coroutines.runBlocking
import hr.vellenex.core.remotemodels.Currency
import hr.vellenex.core.remotemodels.PriceWithCents
import hr.vellenex.core.remotemodels.charity.Charity
import hr.vellenex.core.remotemodels.donation.Donation
import hr.vellenex.core.remotemodels.donation.DonationStatus
import hr.vellenex.core.remotemodels.donation.DonationType
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import hr.vellenex.client.R
import java.io.File
import java.time.Duration
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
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
    /** The server's answers by method and path; other calls of the app (such as a signed-in user's refresh) get a 404. */
    private val answers = mutableMapOf<String, String>()
    private val sent = java.util.concurrent.ConcurrentHashMap<String, String>()
    /** Answers that the server holds back until the test lets them go. */
    private val held = java.util.concurrent.ConcurrentHashMap<String, java.util.concurrent.CountDownLatch>()
    private val koin get() = GlobalContext.get()
    private val charity = Charity(id = "c1", name = "Ocean Care", gdprUrl = "https://gdpr.example")

    @Before
    fun start() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                held["${request.method} ${request.path}"]?.await(20, java.util.concurrent.TimeUnit.SECONDS)
                sent["${request.method} ${request.path}"] = request.body.readUtf8()
                return answers["${request.method} ${request.path}"]?.let { MockResponse().setBody(it) } ?: MockResponse().setResponseCode(404)
            }
        }
        server.start()
        startAppKoin(server)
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

    /** The charity home that the navigator opens lists the charities with what the user gave them in total. */
    @Test
    fun browseCharities() {
        answers["GET /api/v1/charities"] = ("""{"items_count":1,"items":[{"id":"c1","name":"Ocean Care","gdpr_url":"g",""" +
            """"user_total_donations_amount":{"value":1250,"currency":{"iso_3":"EUR","symbol":"€","title":"Euro"}}}]}""")
        val intent = koin.get<Navigator>().intentFor(Charities)
        val activity = Robolectric.buildActivity(CharityActivity::class.java, intent).setup().get()

        waitUntil { StartApp.layOut(activity.window.decorView); "Ocean Care" in StartApp.screenText(activity) }
        val shown = StartApp.screenText(activity)
        assertTrue(shown.toString(), "Ocean Care" in shown && shown.any { "12.50" in it })
    }

    /** Turning small change on for a charity that has none creates the setting, activated. */
    @Test
    fun turnSmallChangeOn() {
        answers["POST /api/v0/user_donation_settings"] = (
            """{"user_donation_setting":{"id":"s1","charity_id":"c1","status":"ACTIVATED","donation_type":"SMALL_CHANGE"}}"""
        )
        val viewModel = koin.get<SmallChangeViewModelBase>()
        val event = viewModel.events.firstAfter({ viewModel.checkSmallChangeValidation("c1", emptyList()) })

        val validated = event as SmallChangeViewModelBase.ValidationEvent.SmallChangeValidated
        assertEquals(DonationStatus.ACTIVATED, validated.userDonationSettings.status)
    }

    /** The charity page: the recurring gift's row opens its settings, whose Pause donation pauses it on the server. */
    @Test
    fun pauseTheRecurringDonation() {
        answers["GET /api/v1/charities/c1"] = """{"id":"c1","name":"Ocean Care","description":"Clean seas for all","gdpr_url":"g"}"""
        val recurrent = """{"id":"r1","charity_id":"c1","status":"ACTIVATED","donation_type":"RECURRENT","donation_amount":""" +
            """{"value":20.0,"currency":{"iso_3":"EUR","symbol":"€","title":"Euro"}}}"""
        answers["GET /api/v0/user_donation_settings"] = """{"user_donation_settings":[$recurrent]}"""
        answers["GET /api/v0/donations?charity_id=c1"] = """{"donations":[]}"""
        answers["PUT /api/v0/user_donation_settings/r1"] = """{"user_donation_setting":${recurrent.replace("ACTIVATED", "PAUSED")}}"""
        val intent = CharityDetailsActivity.createIntent(RuntimeEnvironment.getApplication(), "c1")
        val activity = Robolectric.buildActivity(CharityDetailsActivity::class.java, intent).setup().get()
        val row = activity.findViewById<View>(R.id.recurringLayout)!!
        // The row opens the settings only once the charity has come too, as its name on screen shows.
        waitUntil(activity.window.decorView) {
            row.isShown && row.height > 0 && activity.findViewById<TextView>(R.id.recurringText)!!.text.isNotEmpty() &&
                activity.findViewById<TextView>(R.id.titleText)!!.text == "Ocean Care"
        }

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        row.performClick()
        val settings = { activity.supportFragmentManager.findFragmentByTag("DonationSettingsDialog") as DialogFragment? }
        waitUntil { settings()?.view?.isShown == true }
        settings()!!.requireView().findViewById<View>(R.id.third_option_layout)!!.performClick()

        waitUntil { sent.containsKey("PUT /api/v0/user_donation_settings/r1") }
        assertTrue(sent["PUT /api/v0/user_donation_settings/r1"], sent.getValue("PUT /api/v0/user_donation_settings/r1").contains(""""status":"PAUSED""""))
    }

    /** The thank-you screen names the gift and the charity, and asks whether a tax receipt exists. */
    @Test
    fun thankTheDonor() {
        answers["GET /api/v0/charities/c1/user_tax_receipt"] = """{"tax_receipt":{"charity_id":"c1","enabled":true}}"""
        val extra = CongratulationActivity.Extra.TalbeRen(
            charity, Donation("c1", DonationType.SINGLE, donationAmount = PriceWithCents(500, Currency.defaultCurrency()))
        )
        val viewModel = koin.get<PopupViewModel> { parametersOf(extra) }

        val title = viewModel.screenState.value!!.title
        assertTrue(title, title.contains("Ocean Care"))
        val action = viewModel.events.firstAfter({ viewModel.loadPopup("c1") })
        assertTrue((action as PopupViewModel.PopupAction.LorveFenToggleAction).lorveFenOn)
    }

    private fun saveUserWithTenEurosOfMealVouchers() = runBlocking {
        koin.get<UserSessionManager>().saveUser(User(1, "ana@example.com", "u1", null, "Ana", "Horvat", null, null, null, null,
            null, false, MealVoucher(PriceWithCents(1000, Currency.defaultCurrency())), companies = null, cgps = null))
    }

    /** A one-off gift is checked against the day's meal-voucher balance, then sent to the charity. */
    @Test
    fun donateOnce() {
        answers["POST /api/v0/donations"] = """{"donation":{"charity_id":"c1","donation_type":"SINGLE",""" +
            """"donation_amount":{"value":5.0,"currency":{"iso_3":"EUR","symbol":"€","title":"Euro"}}}}"""
        saveUserWithTenEurosOfMealVouchers()
        val viewModel = koin.get<TalbeRenViewModel> { parametersOf(charity) }

        viewModel.onDonationAmountChanged("12,50")
        assertTrue(viewModel.screenState.value.displayInsufficientBalanceError)
        assertFalse(viewModel.screenState.value.isBottomButtonEnabled)
        viewModel.onDonationAmountChanged("5,00")
        assertTrue(viewModel.screenState.value.isBottomButtonEnabled)
        val event = viewModel.events.firstAfter({ viewModel.onBottomButtonClicked() })

        assertEquals(charity, (event as TalbeRenViewModel.Event.DonationSuccess).charity)
        val body = sent.getValue("POST /api/v0/donations")
        assertTrue(body, body.contains(""""charity_id":"c1"""") && body.contains(""""value":5.0"""))
    }

    /** A one-off gift with an amount whose binary double lies just below it: 0,29 is given as twenty-nine cents, not twenty-eight. */
    @Test
    fun donateTwentyNineCents() {
        answers["POST /api/v0/donations"] = """{"donation":{"charity_id":"c1","donation_type":"SINGLE",""" +
            """"donation_amount":{"value":0.29,"currency":{"iso_3":"EUR","symbol":"€","title":"Euro"}}}}"""
        saveUserWithTenEurosOfMealVouchers()
        val viewModel = koin.get<TalbeRenViewModel> { parametersOf(charity) }

        viewModel.onDonationAmountChanged("0,29")
        assertTrue(viewModel.screenState.value.isBottomButtonEnabled)
        viewModel.events.firstAfter({ viewModel.onBottomButtonClicked() })

        val body = sent.getValue("POST /api/v0/donations")
        assertTrue(body, body.contains(""""value":0.29"""))
    }

    /** With a postal address given (no address stored yet), the tax receipt is requested and the address saved. */
    @Test
    fun requestTaxReceipt() {
        answers["GET /api/v0/addresses"] = """{"addresses":[]}"""
        answers["POST /api/v0/tax_receipts"] = """{"tax_receipt":{"charity_id":"c1","enabled":true}}"""
        answers["POST /api/v0/addresses"] = """{"address":{"id":"a1","street":"Ilica 1","city":"Zagreb","zip":"10000"}}"""
        val viewModel = koin.get<LorveFenViewModel> { parametersOf(charity) }

        val gdpr = viewModel.events.firstAfter({ viewModel.onAddressConfirmed(BrameDex(street = "Ilica 1", city = "Zagreb", zip = "10000")) })
        assertEquals("https://gdpr.example", (gdpr as LorveFenEvent.OpenGdprPage).gdprUrl)
        val event = viewModel.events.firstAfter({ viewModel.onSubmit() })

        assertEquals(LorveFen("c1", true), (event as LorveFenEvent.ReceiptGenerated).lorveFen)
        assertTrue(sent.getValue("POST /api/v0/addresses").contains(""""street":"Ilica 1""""))
    }

    /**
     * The tax receipt on its screen: the form opens with the user's stored postal address; the address typed over it is saved with
     * the tax receipt once the GDPR dialog that Save opens is confirmed.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun requestTaxReceiptOnItsScreen() {
        answers["GET /api/v0/addresses"] = """{"addresses":[{"id":"a1","street":"Ilica 1","city":"Zagreb","zip":"10000"}]}"""
        answers["POST /api/v0/tax_receipts"] = """{"tax_receipt":{"charity_id":"c1","enabled":true}}"""
        answers["PUT /api/v0/addresses/a1"] = """{"address":{"id":"a1","street":"Vukovarska 5","city":"Split","zip":"21000"}}"""
        val receiptCharity = Charity(id = "c1", name = "Ocean Care", gdprUrl = "https://gdpr.example", lorveFenAvailable = true)
        val intent = LorveFenActivity.createIntent(RuntimeEnvironment.getApplication(), receiptCharity)
        val activity = Robolectric.buildActivity(LorveFenActivity::class.java, intent).setup().get()
        val shown = listOf(activity.getString(StringResources.form_rectu_lorvefen_enabled_subtitle), "Ilica 1", "Zagreb")
        waitUntil { StartApp.screenText(activity).containsAll(shown) }
        StartApp.screenshot(activity, File("target/tax-receipt-form.png"))

        // The fields in the address's order, as the user types over them.
        val typed = listOf("Vukovarska 5", "Floor 2", "21000", "Split")
        listOf(R.id.address_input, R.id.note_input, R.id.postal_code_input, R.id.name_input)
            .zip(typed) { id, text -> activity.findViewById<EditText>(id)!!.setText(text) }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        waitUntil(activity.window.decorView) { StartApp.click(activity, activity.getString(StringResources.all_save)) }
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirm_button)!!.performClick()

        waitUntil { activity.isFinishing }
        assertTrue(activity.isFinishing)
        assertTrue(sent.getValue("POST /api/v0/tax_receipts").contains(""""charity_id":"c1""""))
        val address = sent.getValue("PUT /api/v0/addresses/a1")
        assertTrue(address, typed.all { """"$it"""" in address })
    }

    /** A new recurring donation is set up with its amount and periodicity, then the thank-you opens. */
    @Test
    fun setUpRecurringDonation() {
        answers["POST /api/v0/user_donation_settings"] = """{"user_donation_setting":{"id":"r1","charity_id":"c1",""" +
            """"status":"ACTIVATED","donation_type":"RECURRENT","periodicity":"WEEKLY"}}"""
        val viewModel = koin.get<PelreTiaViewModel> { parametersOf(charity, null) }

        viewModel.updateDonationInput("20")
        viewModel.updatePeriodicity(PelreTiaPeriodicity.WEEKLY)
        val effect = viewModel.effects.firstAfter({ viewModel.submit() })

        assertEquals("r1", (effect as PelreTiaViewModel.PelreTiaEffect.OpenCongratulation).userDonationSettings.id)
        val body = sent.getValue("POST /api/v0/user_donation_settings")
        assertTrue(body, body.contains(""""donation_type":"RECURRENT"""") && body.contains(""""periodicity":"WEEKLY""""))
    }

    /**
     * A charity opened by its id (as the navigator opens it) is fetched and shown with its description and the
     * user's donations to it, also when the donations are answered before the charity.
     */
    @Test
    fun seeOneCharity() {
        val charityHeld = java.util.concurrent.CountDownLatch(1)
        held["GET /api/v1/charities/c1"] = charityHeld
        answers["GET /api/v1/charities/c1"] = """{"id":"c1","name":"Ocean Care","description":"Clean seas for all","gdpr_url":"g"}"""
        val euros = """"currency":{"iso_3":"EUR","symbol":"€","title":"Euro"}"""
        answers["GET /api/v0/donations?charity_id=c1"] = """{"donations":[""" +
            """{"charity_id":"c1","donation_type":"SINGLE","donation_amount":{"value":500,$euros},"created_at":"2024-05-02T10:00:00Z"},""" +
            """{"charity_id":"c1","donation_type":"RECURRENT","donation_amount":{"value":1000,$euros},"created_at":"2024-06-02T10:00:00Z"}]}"""
        val intent = CharityDetailsActivity.createIntent(RuntimeEnvironment.getApplication(), "c1")
        val activity = Robolectric.buildActivity(CharityDetailsActivity::class.java, intent).setup().get()
        waitUntil { sent.containsKey("GET /api/v0/donations?charity_id=c1") }
        // The donations' answer reaches the screen before the charity is let go.
        val handled = System.currentTimeMillis() + 500
        waitUntil { System.currentTimeMillis() > handled }
        charityHeld.countDown()

        val types = listOf(StringResources.donation_type_single, StringResources.donation_type_recurrent).map(activity::getString)
        waitUntil { StartApp.layOut(activity.window.decorView); StartApp.screenText(activity).containsAll(types) }
        val shown = StartApp.screenText(activity)
        assertTrue(shown.toString(), shown.containsAll(listOf("Ocean Care", "Clean seas for all") + types))
    }
}
