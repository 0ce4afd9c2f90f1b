package hr.vellenex.feature.login.login.old

import android.app.Application
import android.os.Looper
import android.view.View
import app.config.EnvironmentConfig
import app.consent.providers.ProviderRegistry
import app.di.ReleaseModules
import app.resources2.StringResources
import hr.vellenex.client.StartApp
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The sign-in on views (OldLoginActivity) through the app's Koin modules, the server a MockWebServer on this machine. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OldLoginJobTest {

    private val server = MockWebServer()

    @After
    fun stop() {
        stopKoin()
        server.shutdown()
    }

    /**
     * A1 (views): the sign-in button starts the sign-in with its bot check. This device has no Play services, so the check ends in Play services' error and the
     * screen leaves its loading state.
     */
    @Test
    fun signInTakesTheTypedCredentialsAndAsksForTheBotCheck() {
        server.start()
        startKoin {
            androidContext(RuntimeEnvironment.getApplication())
            modules(ProviderRegistry.providers + ReleaseModules.koinModule + module { single { EnvironmentConfig(server.url("/").toString()) } })
        }

        val activity = Robolectric.buildActivity(OldLoginActivity::class.java).setup().get()
        activity.binding.emailEditText.setText("ann@example.com")
        activity.binding.buttonText.setText("s3cret!")
        activity.binding.continueButton.onClick()
        val useMainApp = activity.getString(StringResources.useMainApp)
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (ShadowDialog.getLatestDialog() != null || StartApp.screenText(activity).any { useMainApp in it }) return@repeat
            Thread.sleep(20)
        }

        // Play services' own error dialog where it has one for the device's state, else the message to use the web app.
        assertTrue(StartApp.screenText(activity).toString(),
            ShadowDialog.getLatestDialog()?.isShowing == true || StartApp.screenText(activity).any { useMainApp in it })
        assertEquals(View.GONE, activity.binding.progressBar.visibility)
    }
}
