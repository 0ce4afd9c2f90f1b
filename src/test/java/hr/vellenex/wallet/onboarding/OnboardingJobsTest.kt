package hr.vellenex.wallet.onboarding

import android.app.Application
import android.os.Looper
import app.navigation.Navigator
import app.navigation.SubventionOnboarding
import app.prefs.PreferenceKeys
import hr.vellenex.client.StartApp
import hr.vellenex.client.startAppKoin
import hr.vellenex.core.remotemodels.wallet.Wallet
import hr.vellenex.client.R
import hr.vellenex.feature.card.list.SmartCardsActivity
import hr.vellenex.wallet.onboarding.mealvoucher.MealVoucherBalanceExplanationActivity
import hr.vellenex.wallet.onboarding.subvention.SubventionOnboardingActivity
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.Koin
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

/** The wallet onboardings (§2.4) as the navigator of the app's Koin modules (ProviderRegistry) opens them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OnboardingJobsTest {
    private val server = MockWebServer()
    private lateinit var koin: Koin

    @Before
    fun start() {
        // A frame waits for the clock instead of moving it, so the looping animation lets the looper idle.
        ShadowChoreographer.setPaused(true)
        server.start()
        koin = startAppKoin(server)
    }

    @After
    fun stop() {
        stopKoin()
        server.shutdown()
    }

    /** Moves the main looper's clock a frame at a time (the steps' animation loops, so the looper is never idle) until [condition]. */
    private fun waitUntil(condition: () -> Boolean) {
        repeat(300) {
            if (condition()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        }
    }

    /** The subvention onboarding's three steps, then the wallet's refund requests; the onboarding counts as seen. */
    @Test
    fun subventionOnboardingEndsOnTheWalletsRefundRequests() {
        val wallet = Wallet(id = "s1", typeField = "SUBVENTION")
        val intent = koin.get<Navigator>().intentFor(SubventionOnboarding(wallet))
        val activity = Robolectric.buildActivity(SubventionOnboardingActivity::class.java, intent).setup().get()
        // Each step's title shows before its button moves on; the last one validates.
        for ((step, button) in listOf("step1" to "Next", "step2" to "Next", "step3" to "Validate")) {
            waitUntil { StartApp.screenText(activity).containsAll(listOf("Onboarding subvention $step", button)) }
            assertTrue(StartApp.screenText(activity).toString(), StartApp.click(activity, button))
            // The pager's move to the next step: about a second.
            repeat(60) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)) }
        }
        waitUntil { activity.isFinishing }

        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals("hr.vellenex.wallet.main.SingleWalletActivity", next.component!!.className)
        assertEquals("s1", next.getParcelableExtra<Wallet>("extra_wallet")!!.walletId)
        assertEquals(true, koin.get<PreferenceKeys>().hasSeenSubventionOnboarding.value)
    }

    /** The meal-voucher balance explanation shows its sample days; where to spend opens the cards, and its button closes it. */
    @Test
    fun mealVoucherBalanceExplanationOpensTheCardsAndCloses() {
        val activity = Robolectric.buildActivity(MealVoucherBalanceExplanationActivity::class.java).setup().get()
        waitUntil { StartApp.screenText(activity).containsAll(listOf("Balance default", "Balance checked")) }
        assertTrue(StartApp.screenText(activity).toString(), StartApp.screenText(activity).containsAll(listOf("Balance default", "Balance checked")))

        // Its buttons let a click through once 600 ms have gone by since the clock's start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        activity.findViewById<android.view.View>(R.id.ouradviceSpendCta)!!.performClick()
        assertEquals(SmartCardsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        activity.findViewById<android.view.View>(R.id.bottomButton)!!.performClick()
        assertTrue(activity.isFinishing)
    }
}
