package hr.vellenex.bankaccount

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import app.navigation.CashoutWalletToBankAccount
import app.navigation.Navigator
import app.bankaccount.add.AddBankAccountViewModel
import app.prefs.PreferenceKeys
import app.result.Ok
import app.wallet3.CardActionController
import app.wallet3.TransactionSealing
import hr.vellenex.client.startAppKoin
import hr.vellenex.core.remotemodels.bankaccount.BankAccount
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.koin.core.context.GlobalContext
import hr.vellenex.bankaccount.select.Behavior
import hr.vellenex.bankaccount.select.SelectOrAddBankAccountActivity
import hr.vellenex.client.StartApp
import hr.vellenex.client.waitUntil
import hr.vellenex.core.remotemodels.wallet.Wallet
import java.lang.reflect.Proxy
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import app.wallet3.ActivationState
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Cash a wallet out to one of my bank accounts, and add a bank account. The selection screen lists the accounts
 * that the BANKING server (MockWebServer) gives for the signed-in account, through the modules ProviderRegistry
 * registers; the chosen one goes with the wallet to the create-transaction screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BankAccountJobsTest {
    private val server = MockWebServer()
    private val destinations = mutableListOf<Any?>()
    private val posted = CopyOnWriteArrayList<RecordedRequest>()
    private val collecting = MainScope()

    @Before
    fun start() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = when ("${request.method} ${request.path}") {
                "GET /api/v0/accounts/acc-1/beneficiaries" -> MockResponse().setBody(
                    """{"beneficiaries":[{"uuid":"ba-1","account_uuid":"acc-1","iban":"HR1210010051863000160","label":"Salary","status":"VALIDATED"}]}""",
                )
                "POST /api/v1/accounts/acc-1/beneficiaries" -> (if ("Broken" in request.body.clone().readUtf8()) {
                    MockResponse().setResponseCode(422).setBody("""{"error":{"code":"invalid_iban","message":"Invalid IBAN"}}""")
                } else MockResponse().setBody(
                    """{"beneficiary":{"uuid":"ba-2","account_uuid":"acc-1","iban":"HR1723600001101234565","bic":"ZABAHR2X","label":"Savings"}}""",
                )).also { posted += request }
                else -> MockResponse().setResponseCode(404)
            }
        }
        server.start()
        startAppKoin(
            server,
            module {
                // The app's navigator stood in, to see the destinations that the screens ask for.
                single<Navigator> {
                    Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Navigator::class.java)) { _, method, args ->
                        if (method.name == "intentFor") Intent("create-transaction").also { destinations += args[0] } else null
                    } as Navigator
                }
                single(named("WITH_AUTH")) { OkHttpClient() }
                // The device's SCA enrolment (soft-token client) seals each action with this code.
                single<CardActionController> {
                    Proxy.newProxyInstance(javaClass.classLoader, arrayOf(CardActionController::class.java)) { _, method, _ ->
                        when (method.name) {
                            "handleAction" -> Ok(TransactionSealing("123456", "beneficiary"))
                            "getState" -> MutableStateFlow(ActivationState.ACTIVATED)
                            else -> null
                        }
                    } as CardActionController
                }
            },
        ).get<PreferenceKeys>().bankingAccountUuid.value = "acc-1"
    }

    @After
    fun stop() {
        collecting.cancel()
        stopKoin()
        server.shutdown()
    }

    @Test
    fun cashOutAWalletToMyBankAccount() {
        val wallet = Wallet(id = "w-1", label = "Euro")
        val intent = SelectOrAddBankAccountActivity.createIntent(
            RuntimeEnvironment.getApplication(), Behavior.GoToCreateTransaction.ForCashout(wallet),
        )
        val activity = Robolectric.buildActivity(SelectOrAddBankAccountActivity::class.java, intent).setup().get()

        waitUntil { StartApp.click(activity, "Salary") }

        waitUntil { destinations.isNotEmpty() }
        val cashout = destinations.single() as CashoutWalletToBankAccount
        assertEquals("ba-1", cashout.bankAccount.id)
        assertEquals(wallet, cashout.wallet)
        // The create-transaction screen is opened for its result.
        assertEquals("create-transaction", shadowOf(activity).nextStartedActivity.action)
    }

    @Test
    fun aNewlyAddedAccountOpensTheCreateTransactionOnce() {
        val intent = SelectOrAddBankAccountActivity.createIntent(
            RuntimeEnvironment.getApplication(), Behavior.GoToCreateTransaction.ForCashout(Wallet(id = "w-1", label = "Euro")),
        )
        val activity = Robolectric.buildActivity(SelectOrAddBankAccountActivity::class.java, intent).setup().get()
        waitUntil { "Salary" in StartApp.screenText(activity) }
        // The screen's own add view model, its terms step granted and the identity check answered.
        val viewModel = (activity.javaClass.getDeclaredField("addViewModel\$delegate").apply { isAccessible = true }
            .get(activity) as Lazy<*>).value as AddBankAccountViewModel
        collecting.launch { viewModel.activationRequests.collect { viewModel.emitActivationResult(true) } }
        collecting.launch { viewModel.identificationRequests.collect { viewModel.emitIdentificationResult(true) } }
        shadowOf(Looper.getMainLooper()).idle()

        viewModel.submitBankAccount("Savings", "HR1723600001101234565", "ZABAHR2X")

        waitUntil { destinations.isNotEmpty() }
        // The user comes back without a transaction and adds another account, which the server refuses: the screen
        // redraws with the error, and the account added before does not send them on to the create-transaction screen again.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        val messages = mutableListOf<String>()
        collecting.launch { viewModel.messageFlow.collect { messages += it } }
        viewModel.submitBankAccount("Broken", "HR1723600001101234565", "ZABAHR2X")
        waitUntil { messages.isNotEmpty() }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("ba-2", (destinations.single() as CashoutWalletToBankAccount).bankAccount.id)
    }

    @Test
    fun addABankAccount() {
        val viewModel = GlobalContext.get().get<AddBankAccountViewModel>()
        // The screen grants the terms step and answers the identity check with success.
        collecting.launch { viewModel.activationRequests.collect { viewModel.emitActivationResult(true) } }
        collecting.launch { viewModel.identificationRequests.collect { viewModel.emitIdentificationResult(true) } }
        val added = mutableListOf<BankAccount>()
        collecting.launch { viewModel.bankAccountFlow.collect { added += it } }
        shadowOf(Looper.getMainLooper()).idle()

        viewModel.submitBankAccount("Savings", "hr17 2360 0001 1012 3456 5", "zaba hr2x")

        waitUntil { added.isNotEmpty() }
        assertEquals("ba-2", added.single().id)
        // The IBAN and BIC go without spaces, in capitals, sealed with the SCA code.
        val post = posted.single()
        assertEquals("123456", post.getHeader("X-Device-OTP"))
        assertEquals("""{"beneficiary":{"bic":"ZABAHR2X","iban":"HR1723600001101234565","label":"Savings"}}""", post.body.readUtf8())
    }
}
