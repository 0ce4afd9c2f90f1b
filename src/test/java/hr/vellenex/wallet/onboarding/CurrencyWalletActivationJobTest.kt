package hr.vellenex.wallet.onboarding

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import hr.vellenex.client.StartApp
import hr.vellenex.client.StartJobsApplication
import hr.vellenex.client.waitUntil
import hr.vellenex.wallet.multi.nextScreen
import hr.vellenex.wallet.multi.serveWallets
import hr.vellenex.wallet.multi.walletTab
import hr.vellenex.wallet.onboarding.currency.CurrencyOnBoardingActivity
import hr.vellenex.wallet.onboarding.currency.CurrencyOnBoardingResultActivity
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Job D4, activate a currency wallet, from the home's wallet tab as the app starts with a stored session, the currency
 * wallet shown by the server's feature flags (WalletListJobTest's server).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = StartJobsApplication::class)
class CurrencyWalletActivationJobTest {

    @After
    fun stop() = stopKoin()

    /** The currency wallet's Activate, its terms accepted, activates that wallet (by its id); the result screen follows. */
    @Test
    fun activatingTheCurrencyWalletActivatesItById() {
        val requests = CopyOnWriteArrayList<String>()
        serveWallets(requests)
        val (home, _) = walletTab()
        // The currency wallet is the first that waits for its activation.
        waitUntil { StartApp.click(home, "Activate") }
        val onboarding = nextScreen()
        assertEquals(CurrencyOnBoardingActivity::class.java, onboarding.javaClass)
        StartApp.screenshot(onboarding, File("target/currency-onboarding.png"))

        // The terms' box (its label is the terms' link).
        fun SemanticsNode.tick(): Boolean = config.getOrNull(SemanticsProperties.ToggleableState)
            ?.let { config[SemanticsActions.OnClick].action!!.invoke() } ?: children.any { it.tick() }
        assertTrue(StartApp.composeRoot(onboarding.window.decorView)!!.semanticsOwner.unmergedRootSemanticsNode.tick())
        waitUntil { StartApp.click(onboarding, "Currency onboarding") }
        waitUntil { "POST v0/wallets/c1/activate" in requests }

        assertEquals(CurrencyOnBoardingResultActivity::class.java, nextScreen().javaClass)
        assertEquals(listOf("POST v0/wallets/c1/activate"), requests.filter { it.endsWith("/activate") })
    }
}
