package hr.vellenex.feature.login.login.old

import android.app.Application
import android.view.View
import app.resources2.StringResources
import hr.vellenex.client.StartApp
import hr.vellenex.client.startAppKoin
import hr.vellenex.client.waitUntil
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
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
        startAppKoin(server)

        val activity = Robolectric.buildActivity(OldLoginActivity::class.java).setup().get()
        activity.binding.emailEditText.setText("ann@example.com")
        activity.binding.buttonText.setText("s3cret!")
        activity.binding.continueButton.onClick()
        val useMainApp = activity.getString(StringResources.useMainApp)
        waitUntil { ShadowDialog.getLatestDialog() != null || StartApp.screenText(activity).any { useMainApp in it } }

        // Play services' own error dialog where it has one for the device's state, else the message to use the web app.
        assertTrue(StartApp.screenText(activity).toString(),
            ShadowDialog.getLatestDialog()?.isShowing == true || StartApp.screenText(activity).any { useMainApp in it })
        assertEquals(View.GONE, activity.binding.progressBar.visibility)
    }
}
