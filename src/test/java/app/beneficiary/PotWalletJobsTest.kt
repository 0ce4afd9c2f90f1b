package app.beneficiary

import android.app.Application
import android.os.Looper
import app.navigation.Navigator
import app.navigation.SingleWallet
import app.wallet3.UserSessionManager
import hr.vellenex.cashflow.createtransaction.CreateTransactionActivity.BeneficiaryExtra
import hr.vellenex.client.StartApp
import hr.vellenex.client.configurationJson
import hr.vellenex.client.startAppKoin
import hr.vellenex.client.waitUntil
import hr.vellenex.core.remotemodels.userengagement.UserSelectionMetadata
import hr.vellenex.core.remotemodels.wallet.Wallet
import hr.vellenex.wallet.main.SingleWalletActivity
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.Assert.assertTrue
import org.koin.core.Koin
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The pot wallet: the view model that the app's Koin module builds for SinglePotWalletFragment loads the
 * wallet's pot (GET v0/wallets/{uuid}/pot), offers to spend it to its beneficiary or to a colleague chosen in the
 * user picker, on the NEOBANK API answered by a MockWebServer.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PotWalletJobsTest {
    private val server = MockWebServer()
    private val pot = """{"pot":{"id":"p1","name":"Gift for Bo","beneficiary_id":"m2","program_ids":["prog1"]}}"""
    private lateinit var koin: Koin
    private lateinit var viewModel: SinglePotWalletViewModel
    private val events = CopyOnWriteArrayList<PotNavigation>()
    private val states = CopyOnWriteArrayList<SpendPotEvents>()

    @Before
    fun start() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = when ("${request.method} ${request.requestUrl!!.encodedPath}") {
                "GET /api/v0/wallets/w-pot/pot" -> MockResponse().setBody(pot)
                "GET /api/v0/mates/m2" -> MockResponse().setBody("""{"mate":{"id":"m2","first_name":"Bo"}}""")
                "GET /api/v0/users/me" -> MockResponse().setBody("""{"user":{"id":1,"email":"ana@example.com","uuid":"u1","first_name":"Ana","companies":[]}}""")
                "GET /api/v0/configuration" -> MockResponse().setBody("""{"configuration":${configurationJson()}}""")
                "GET /api/v0/wallets/w-pot" -> MockResponse().setBody("""{"id":"w-pot","label":"Gift for Bo","type":"POT"}""")
                "GET /api/v3/wallets/w-pot/operations" -> MockResponse().setBody("""{"items_count":0,"items":[]}""")
                "GET /api/v0/mates/m3" -> MockResponse().setBody("""{"mate":{"id":"m3","first_name":"Cy"}}""")
                else -> MockResponse().setResponseCode(404)
            }
        }
        server.start()
        koin = startAppKoin(server)
    }

    private fun loadThePot() {
        viewModel = koin.get<SinglePotWalletViewModel> { parametersOf(Wallet(id = "w-pot", label = "Gift for Bo")) }
        CoroutineScope(Dispatchers.Unconfined).launch { viewModel.events.collect { events += it } }
        CoroutineScope(Dispatchers.Unconfined).launch { viewModel.uiState.collect { states += it } }
        var loaded: String? = null
        CoroutineScope(Dispatchers.Unconfined).launch { viewModel.selectedPot.collect { loaded = it?.id } }
        waitUntil { loaded == "p1" }
        assertEquals("p1", loaded)
    }

    @After
    fun stop() {
        stopKoin()
        server.shutdown()
    }

    @Test
    fun spendThePotToItsBeneficiary() {
        loadThePot()
        viewModel.onCopyClick()
        waitUntil { states.isNotEmpty() }

        // The spend menu ends with the pot's beneficiary, read from the server; choosing them opens the withdrawal.
        val menu = (states.single() as SpendPotEvents.ShowSpendPotBottomSheet).menuOption
        assertEquals(listOf("Remove", "Edit", "Details", "Beneficiary"), menu.map { it.javaClass.simpleName })
        viewModel.onBeneficiarySelected((menu.last() as WalletMenuItem.Beneficiary).beneficiary)
        waitUntil { events.isNotEmpty() }
        val withdraw = (events.single() as PotNavigation.GoToSpendToMate).extra
        assertEquals("Bo", (withdraw.beneficiary as BeneficiaryExtra.MateExtra).mate.firstName)
        assertEquals("p1", withdraw.pot.id)
    }

    @Test
    fun chooseAnotherBeneficiary() {
        loadThePot()
        viewModel.onDetailsClick()
        waitUntil { events.isNotEmpty() }

        // The picker is limited to the pot's program and takes one colleague, whose withdrawal then opens.
        val picker = (events.single() as PotNavigation.GoToSelectBeneficiary).settings
        assertEquals("prog1" to true, picker.programId to picker.monoSelection)
        viewModel.onUserSelectionMetadata(UserSelectionMetadata(usersIncluded = listOf("m3")))
        waitUntil { events.size == 2 }
        val withdraw = (events.last() as PotNavigation.GoToSpendToMate).extra
        assertEquals("Cy", (withdraw.beneficiary as BeneficiaryExtra.MateExtra).mate.firstName)
    }

    @Test
    fun openThePotWalletAndItsSpendMenu() {
        // The navigator opens the single wallet screen on the pot page, which draws the pot's header from the server's pot.
        runBlocking { koin.get<UserSessionManager>().fetchCurrentUser() }
        val intent = koin.get<Navigator>().intentFor(SingleWallet(Wallet(id = "w-pot", label = "Gift for Bo", typeField = "POT")))
        val activity = Robolectric.buildActivity(SingleWalletActivity::class.java, intent).setup().get()
        fun shown() = StartApp.screenText(activity).also {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            StartApp.layOut(activity.window.decorView)
        }
        waitUntil { "Wallet spend" in shown() }
        assertTrue(shown().toString(), "Wallet spend" in shown())

        // Spending asks for the pot's beneficiary (GET v0/mates/m2) and shows the spend menu.
        StartApp.click(activity, "Wallet spend")
        waitUntil { "Wallet menu details" in shown() }
        assertTrue(shown().toString(), "Wallet menu details" in shown())
    }
}
