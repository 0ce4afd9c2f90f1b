package hr.vellenex.client

import app.config.EnvironmentConfig
import app.prefs.PreferenceKeys
import hr.vellenex.core.remotemodels.oauth.OAuthAccess
import hr.vellenex.landing.ActivateAccountActivity
import hr.vellenex.landing.LandingActivity
import hr.vellenex.main.activities.main.MainActivity
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.Base64

/** The app's own start (ReleaseLunchrApplication's modules, BaseApplication.onCreate), its server on this machine. */
internal class StartJobsApplication : BaseApplication() {
    override fun getModules() = ReleaseLunchrApplication().getModules() +
        module { single { EnvironmentConfig(server.url("/").toString()) } }

    companion object {
        val server = MockWebServer()
    }
}

/** The launcher's routing (SplashActivity): the landing signed out, the home with a stored session, a deep link. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartJobsApplication::class)
class StartJobsTest {

    private val server get() = StartJobsApplication.server

    @Before
    fun serve() {
        val app = RuntimeEnvironment.getApplication()
        // An installed app has an install source; the app information read at start asks for it.
        shadowOf(app.packageManager).setInstallSourceInfo(app.packageName, null, null)
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = when {
                request.path!!.endsWith("/v0/configuration") -> MockResponse().setBody("""{"configuration":${configurationJson()}}""")
                request.path!!.endsWith("/v0/users/me") -> MockResponse().setBody(
                    """{"user":{"id":1,"uuid":"u1","first_name":"Ana","last_name":"Horvat","lunchr_card_available":false}}""")
                else -> MockResponse().setResponseCode(404)
            }
        }
    }

    @After
    fun stop() {
        stopKoin()
        server.shutdown()
    }

    @Test
    fun signedOutTheLauncherOpensTheLanding() {
        assertEquals(LandingActivity::class.java, StartApp.launch("").javaClass)
    }

    @Test
    fun withAStoredSessionTheLauncherOpensTheHome() {
        // The session's token, as the app keeps it between starts.
        val encoder = Base64.getUrlEncoder().withoutPadding()
        val jwt = listOf("""{"alg":"none"}""", """{"sub":"u1"}""").joinToString(".") { encoder.encodeToString(it.toByteArray()) } + ".sig"
        GlobalContext.get().get<PreferenceKeys>().oAuthAccess().value = OAuthAccess(jwt, "r1", 3600, System.currentTimeMillis() / 1000)

        assertEquals(MainActivity::class.java, StartApp.launch("").javaClass)
    }

    /** An account activation link of the environment's host opens the landing, then the activation screen above it. */
    @Test
    fun anActivationLinkOpensTheActivationAboveTheLanding() {
        val shown = StartApp.launch(server.url("/activate?token=t1").toString())
        assertEquals(ActivateAccountActivity::class.java, shown.javaClass)
    }
}
