/*
 * Checks that the wallet action handler built by the app's Koin module starts the eligibility
 * activity when it gets a CheckEligibility event. The started intent is read back from
 * Robolectric's shadow application.
 */
package wallet.actions

import android.app.Application
import hr.vellenex.client.startAppKoin
import hr.vellenex.feature.eligibilitycomponent.EligibilityComponentActivity
import hr.vellenex.core.remotemodels.wallet.Wallet
import hr.vellenex.wallet.main.WalletEvent
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The single wallet list's onboarding row: the handler that the app's Koin module builds for the wallet screen opens a
 * wallet's eligibility check when its card is tapped.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WalletOnboardingActionJobTest {
    /**
     * Started with the instance; Koin is given it inside the test.
     */
    private val server = MockWebServer().apply { start() }

    @After
    fun stop() {
        stopKoin()
        server.shutdown()
    }

    @Test
    fun checkEligibilityCardOpensTheWalletsEligibility() {
        val app = RuntimeEnvironment.getApplication()
        val koin = startAppKoin(server)
        // The application is passed in as the handler's Koin parameter.
        val handler = koin.get<WalletActionHandler> { parametersOf(app) }

        handler.onClick(WalletEvent.CheckEligibility(Wallet(id = "w-1", label = "Mobility")))

        // Reads the next intent the shadow application recorded as started.
        val started = shadowOf(app).nextStartedActivity
        assertEquals(EligibilityComponentActivity::class.java.name, started.component?.className)
    }
}
