package hr.vellenex.bankaccount

import android.app.Application
import android.content.Intent
import app.config.EnvironmentConfig
import app.consent.providers.ProviderRegistry
import app.di.ReleaseModules
import app.navigation.CashoutWalletToBankAccount
import app.navigation.Navigator
import app.prefs.PreferenceKeys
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
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * F3 (with G1's selection): cash a wallet out to one of my bank accounts. The selection screen lists the accounts
 * that the BANKING server (MockWebServer) gives for the signed-in account, through the modules ProviderRegistry
 * registers; the chosen one goes with the wallet to the create-transaction screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BankAccountJobsTest {
    private val server = MockWebServer()
    private val destinations = mutableListOf<Any?>()

    @Before
    fun start() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse =
                if ("${request.method} ${request.path}" == "GET /api/v0/accounts/acc-1/beneficiaries") MockResponse().setBody(
                    """{"beneficiaries":[{"uuid":"ba-1","account_uuid":"acc-1","iban":"HR1210010051863000160","label":"Salary","status":"VALIDATED"}]}""",
                ) else MockResponse().setResponseCode(404)
        }
        server.start()
        val app = RuntimeEnvironment.getApplication()
        startKoin {
            androidContext(app)
            // The navigator of part shell (app.di.appModule, still out of the build) is stood in, listed first.
            modules(
                module {
                    single<Navigator> {
                        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Navigator::class.java)) { _, method, args ->
                            if (method.name == "intentFor") Intent("create-transaction").also { destinations += args[0] } else null
                        } as Navigator
                    }
                } + ProviderRegistry.providers + ReleaseModules.koinModule + module {
                    single { EnvironmentConfig(server.url("/").toString()) }
                    single(named("WITH_AUTH")) { OkHttpClient() }
                },
            )
        }.koin.get<PreferenceKeys>().bankingAccountUuid.value = "acc-1"
    }

    @After
    fun stop() {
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
}
