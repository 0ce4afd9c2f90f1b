package hr.vellenex.wallet.onboarding

import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import hr.vellenex.client.StartApp
import hr.vellenex.client.StartJobsApplication
import hr.vellenex.client.waitUntil
import hr.vellenex.wallet.multi.call
import hr.vellenex.wallet.multi.closeScreens
import hr.vellenex.wallet.multi.nextScreen
import hr.vellenex.wallet.multi.serveWallets
import hr.vellenex.wallet.multi.walletTab
import hr.vellenex.wallet.onboarding.currency.CurrencyOnBoardingActivity
import hr.vellenex.wallet.onboarding.currency.CurrencyOnBoardingResultActivity
import hr.vellenex.wallet.onboarding.mobility.MobilityOnBoardingActivity
import java.io.File
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.mockwebserver.MockResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer

/**
 * Activate a currency or a mobility wallet, from the home's wallet tab as the app starts with a stored
 * session, the currency wallet shown by the server's feature flags (WalletListJobTest's server).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = StartJobsApplication::class)
class CurrencyWalletActivationJobTest {

    @After
    fun stop() {
        closeScreens()
        stopKoin()
    }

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

    /** Bike's onboarding: the terms ticked, its attestation read and agreed to, Validate activates Bike and closes. */
    @Test
    fun validatingTheMobilityOnboardingActivatesTheWallet() {
        val requests = CopyOnWriteArrayList<String>()
        serveWallets(requests) {
            when (it.call) {
                "GET v0/wallets/m2/attestation" -> MockResponse().setBody("""{"text":"I ride to work."}""")
                "POST v0/wallets/m2/activate" -> MockResponse().setBody("""{"id":"m2","label":"Bike","type":"MOBILITY","is_activated":true}""")
                "PUT v0/wallets/m2/attestation" -> MockResponse().setBody("{}")
                else -> null
            }
        }
        val (home, _) = walletTab()
        // A frame waits for the clock from here: the last step's animation loops, so the looper is never idle otherwise.
        ShadowChoreographer.setPaused(true)
        waitUntil { StartApp.click(home, "Bike") }
        val onboarding = nextScreen()
        assertEquals(MobilityOnBoardingActivity::class.java, onboarding.javaClass)
        val root = onboarding.window.decorView
        // A second of frames: the pager's move to the next step, the sheet's rise.
        fun aSecond() = repeat(60) { StartApp.layOut(root); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)) }
        // Next to the last step.
        repeat(2) { waitUntil(root) { StartApp.click(onboarding, "Next") }; aSecond() }

        // The terms' box, then the attestation's link: its text, Agree.
        fun SemanticsNode.tick(): Boolean = config.getOrNull(SemanticsProperties.ToggleableState)
            ?.let { config[SemanticsActions.OnClick].action!!.invoke() } ?: children.any { it.tick() }
        waitUntil(root) { StartApp.composeRoot(root)!!.semanticsOwner.unmergedRootSemanticsNode.tick() }
        waitUntil(root) { StartApp.click(onboarding, "Mobility attestation checkbox description") }
        waitUntil(root) { "I ride to work." in StartApp.screenText(onboarding) }
        aSecond()
        StartApp.screenshot(onboarding, File("target/mobility-attestation.png"))
        assertTrue(StartApp.click(onboarding, "Attestation modal agree"))
        waitUntil(root) { "I ride to work." !in StartApp.screenText(onboarding) }
        assertTrue(StartApp.click(onboarding, "Mobility onboarding validate"))

        waitUntil(root) { onboarding.isFinishing }
        assertTrue(onboarding.isFinishing)
        assertEquals(listOf("POST v0/wallets/m2/activate", "PUT v0/wallets/m2/attestation"),
            requests.filter { it.endsWith("/activate") || it.startsWith("PUT") })
    }
}
