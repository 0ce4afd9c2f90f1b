package hr.vellenex.feature.login.login.old

import android.app.Activity
import android.app.Application
import app.resources2.StringResources
import hr.vellenex.client.StartApp
import hr.vellenex.client.configurationJson
import hr.vellenex.client.startAppKoin
import hr.vellenex.client.waitUntil
import java.util.Base64
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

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

    /** With views: the sign-in button runs the bot check, then signs in with the typed credentials and its token; the screen closes. */
    @Test
    fun signInTakesTheTypedCredentialsAndTheBotCheck() {
        val jwt = listOf("""{"alg":"none"}""", """{"sub":"u1"}""").joinToString(".") { Base64.getUrlEncoder().withoutPadding().encodeToString(it.toByteArray()) } + ".sig"
        var form = ""
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = when (request.requestUrl!!.encodedPath) {
                "/oauth/token" -> MockResponse().setBody("""{"access_token":"$jwt","refresh_token":"r1","expires_in":3600,
                    "created_at":${System.currentTimeMillis() / 1000}}""").also { form = request.body.readUtf8() }
                // After the token, the sign-in loads the configuration and the user.
                "/api/v0/configuration" -> MockResponse().setBody("""{"configuration":${configurationJson()}}""")
                "/api/v0/users/me" -> MockResponse().setBody("""{"user":{"id":1,"uuid":"u1","first_name":"Ann","last_name":"Lee",
                    "phone_number":null,"avatar_picture":null,"job_title":null,"nickname":null,"title":null,"birthday":null,
                    "lunchr_card_available":false,"meal_voucher_info":null,"last_grouped_order_joined_at":null,"companies":null,"cgps":null}}""")
                else -> MockResponse().setResponseCode(404)
            }
        }
        server.start()
        startAppKoin(server)

        val activity = Robolectric.buildActivity(OldLoginActivity::class.java).setup().get()
        activity.binding.emailEditText.setText("ann@example.com")
        activity.binding.buttonText.setText("s3cret!")
        // Sign in as the screen shows it: the design system's button draws its word through Compose.
        waitUntil(activity.window.decorView) { StartApp.click(activity, activity.getString(StringResources.signInButton)) }
        waitUntil { activity.isFinishing }

        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(form, "username=ann%40example.com" in form && "password=s3cret%21" in form && "recaptcha_enterprise_token=" in form)
    }
}
