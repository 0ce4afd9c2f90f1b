/*
 * Checks the options view model and screen of a currency wallet. The first test resolves
 * BaseWalletOptionsViewModel from Koin with the screen's extra as its parameter, collects its
 * events on an unconfined scope, dispatches two actions and compares the event class names in
 * order. The second builds SingleCurrencyWalletOptionsActivity from its own intent, taps the
 * top-up text, waits for the onboarding's validate text and saves a screenshot.
 */
package hr.vellenex.wallet.main.singlecurrencywallet.options

import android.app.Application
import android.os.Looper
import app.wallet.ui.WalletActionItem
import hr.vellenex.client.StartApp
import hr.vellenex.client.startAppKoin
import hr.vellenex.client.waitUntil
import java.io.File
import hr.vellenex.core.remotemodels.wallet.Wallet
import hr.vellenex.wallet.main.singlecurrencywallet.options.BaseWalletOptionsViewModel.ScreenEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * A currency wallet's options: the view model that the app's Koin module builds for the options screen turns
 * TOP_UP_TURN_ON into a TopUpTurnOnEvent and any other action into a TopUpTurnOffEvent; on the screen, the first shows
 * the top-up onboarding.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WalletOptionsJobTest {
    /**
     * Started at construction, so each test hands startAppKoin a server that is already listening.
     */
    private val server = MockWebServer().apply { start() }

    @After
    fun stop() {
        stopKoin()
        server.shutdown()
    }

    @Test
    fun topUpTurnOnAndAnyOtherActionGiveTheirEvents() {
        val koin = startAppKoin(server)
        val extra = SingleCurrencyWalletOptionsActivity.SingleCurrencyWalletOptionsExtra(Wallet(id = "w-1", label = "Euro"))
        // parametersOf passes the extra to the view model's Koin definition.
        val viewModel = koin.get<BaseWalletOptionsViewModel> { parametersOf(extra) }
        val events = mutableListOf<ScreenEvent>()
        // Unconfined runs the collector at once in the calling thread up to its first suspension,
        // so it is subscribed before the first action is dispatched.
        CoroutineScope(Dispatchers.Unconfined).launch { viewModel.events.collect { events += it } }

        viewModel.dispatchWalletAction(WalletActionItem.TOP_UP_TURN_ON)
        // Runs any work the view model posted to the main looper before the next action is sent.
        shadowOf(Looper.getMainLooper()).idle()
        // Stands for "any other action": it must give the turn-off event.
        viewModel.dispatchWalletAction(WalletActionItem.HELP_AND_CONTACT)
        shadowOf(Looper.getMainLooper()).idle()

        // Compares class names in order, so both the kinds of events and their order are checked.
        assertEquals(listOf("TopUpTurnOnEvent", "TopUpTurnOffEvent"), events.map { it.javaClass.simpleName })
    }

    /** The options screen of a currency wallet: "Turn on automatic top-up" shows the top-up onboarding. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun turningTopUpOnShowsTheTopUpOnboarding() {
        startAppKoin(server)
        // The CURRENCY type is set here, unlike in the first test's wallet.
        val extra = SingleCurrencyWalletOptionsActivity.SingleCurrencyWalletOptionsExtra(Wallet(id = "c1", label = "Euro", typeField = "CURRENCY"))
        val intent = SingleCurrencyWalletOptionsActivity.createIntent(RuntimeEnvironment.getApplication(), extra)
        val activity = Robolectric.buildActivity(SingleCurrencyWalletOptionsActivity::class.java, intent).setup().get()
        val root = activity.window.decorView
        // The click is retried until the option's text is on screen.
        waitUntil(root) { StartApp.click(activity, "Turn on automatic top-up") }
        waitUntil(root) { "Currency topup onboarding validate" in StartApp.screenText(activity) }
        // Taken after the onboarding text appears; GraphicsMode NATIVE gives the image real
        // pixels.
        StartApp.screenshot(activity, File("target/wallet-options-topup.png"))
        assertTrue(StartApp.screenText(activity).toString(), "Currency topup onboarding validate" in StartApp.screenText(activity))
    }
}
