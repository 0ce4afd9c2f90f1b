package hr.vellenex.feature.isr

import android.app.Application
import app.config.EnvironmentConfig
import app.consent.providers.ProviderRegistry
import app.di.ReleaseModules
import app.wallet3.UserSessionManager
import hr.vellenex.core.remotemodels.User
import hr.vellenex.client.StartApp
import hr.vellenex.client.waitUntil
import org.robolectric.Robolectric
import org.junit.Assert.assertTrue
import kotlinx.coroutines.runBlocking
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
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * J1: the signed-in user's ISR documents through IsrSelectionActivity and the ISR module (app.di12) on the app's documents repository, with
 * the server on MockWebServer.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class IsrJobsTest {

    private val server = MockWebServer()
    private val asked = mutableListOf<String>()

    @Before
    fun start() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse =
                if (request.requestUrl!!.encodedPath.endsWith("/documents")) {
                    asked += request.requestUrl!!.query.orEmpty()
                    MockResponse().setBody("""{"documents":[{"id":"d1","type":"ISR","name":"ISR 2025"},{"id":"d2","type":"ISR","name":"ISR 2024"}]}""")
                } else MockResponse().setResponseCode(404)
        }
        server.start()
        startKoin {
            androidContext(RuntimeEnvironment.getApplication() as Application)
            modules(ProviderRegistry.providers + ReleaseModules.koinModule + module { single { EnvironmentConfig(server.url("/").toString()) } })
        }
        runBlocking {
            GlobalContext.get().get<UserSessionManager>().saveUser(
                User(1, "ana@example.com", "u1", null, "Ana", "Horvat", null, null, null, null, null, false, null, companies = null, cgps = null)
            )
        }
    }

    @After
    fun tearDown() {
        stopKoin()
        server.shutdown()
    }

    /** J1: the ISR screen lists each ISR document that the server holds for the user. */
    @Test
    fun listMyIsrDocuments() {
        val activity = Robolectric.buildActivity(IsrSelectionActivity::class.java, IsrSelectionActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get()
        waitUntil { "ISR 2024" in StartApp.screenText(activity) }

        assertTrue(StartApp.screenText(activity).containsAll(listOf("ISR 2025", "ISR 2024")))
        assertEquals(listOf("type=ISR"), asked)
    }
}
