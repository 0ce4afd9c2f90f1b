package hr.vellenex.feature.isr

import android.app.Application
import android.os.Looper
import app.config.EnvironmentConfig
import app.consent.providers.ProviderRegistry
import app.di.ReleaseModules
import app.wallet3.UserSessionManager
import hr.vellenex.core.remotemodels.User
import hr.vellenex.feature.isr.IsrViewModel.IsrUiState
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
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * J1: the signed-in user's ISR documents through the ISR module (app.di12) on the app's documents repository, with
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

    /** J1: the list shows each ISR document that the server holds for the user. */
    @Test
    fun listMyIsrDocuments() {
        val viewModel = GlobalContext.get().get<IsrViewModel> { parametersOf(false) }
        viewModel.load()
        repeat(500) {
            if (viewModel.uiState.value !is IsrUiState.Ready) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
        }

        assertEquals(listOf("ISR 2025", "ISR 2024"), (viewModel.uiState.value as IsrUiState.Ready).documentsInfo.map { it.name })
        assertEquals(listOf("type=ISR"), asked)
    }
}
