package hr.vellenex.profile

import android.app.Application
import android.os.Looper
import app.config.EnvironmentConfig
import app.consent.providers.ProviderRegistry
import app.di.ReleaseModules
import hr.vellenex.client.R
import Pd.BaseNotificationSettingsViewModel
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import android.content.Intent
import hr.vellenex.profile.about.AboutActivity
import hr.vellenex.client.StartApp
import hr.vellenex.profile.notificationcenter.NotificationCenterActivity
import hr.vellenex.profile.success.SuccessActionActivity
import hr.vellenex.profile.user.incognito.IncognitoBaseViewModel
import hr.vellenex.profile.user.incognito.ManageIncognitoActivity
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.Robolectric
import org.koin.dsl.module
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit

/**
 * Profile and notification jobs through their screens and view models as the app's Koin modules (ProviderRegistry)
 * build them, with the environment's server URL pointed at a MockWebServer.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProfileJobsTest {
    private val server = MockWebServer()
    private val routes = mutableMapOf<String, String>()

    @Before
    fun start() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse =
                routes["${request.method} ${request.requestUrl!!.encodedPath}"]?.let { MockResponse().setBody(it) }
                    ?: MockResponse().setResponseCode(404)
        }
        // The environment's setting (environment_server_url) points at the server, on a free port of this machine.
        server.start()
        startKoin {
            androidContext(RuntimeEnvironment.getApplication())
            modules(ProviderRegistry.providers + ReleaseModules.koinModule +
                module { single { EnvironmentConfig(server.url("/").toString()) } })
        }
    }

    @After
    fun tearDown() {
        stopKoin()
        server.shutdown()
    }

    private fun waitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** All requests the server got so far, as "METHOD path body". */
    private fun requests(): List<String> = buildList {
        while (true) {
            val r = server.takeRequest(200, TimeUnit.MILLISECONDS) ?: break
            add("${r.method} ${r.requestUrl!!.encodedPath} ${r.body.readUtf8()}")
        }
    }

    @Test
    fun notificationSettingsShowTheServersTypesAndSendAChangedSwitch() {
        routes["GET /api/v0/user_notifications_preferences/configuration"] =
            """{"notifications_preferences":[{"id":"praise","name":"Praises","description":"When a colleague praises you"}]}"""
        routes["GET /api/v0/user_notifications_preferences"] =
            """{"user_notifications_preferences":[{"id":"praise","mobile_pushes":true,"emails":false}]}"""
        routes["PUT /api/v0/user_notifications_preferences"] = "{}"
        val activity = Robolectric.buildActivity(NotificationCenterActivity::class.java).setup().get()
        val viewModel = activity.getViewModel<BaseNotificationSettingsViewModel>()
        waitUntil { "Praises" in StartApp.screenText(activity) }
        assertTrue(StartApp.screenText(activity).toString(), "When a colleague praises you" in StartApp.screenText(activity))
        val praise = viewModel.settings.value.single()
        assertEquals(listOf("Praises", "When a colleague praises you"), listOf(praise.name, praise.description))
        assertEquals(listOf(true, false), listOf(praise.mobilePushesSwitch.prefValue, praise.emailsSwitch.prefValue))

        val before = requests()
        praise.emailsSwitch.onChanged("praise", true)
        waitUntil { server.requestCount >= before.size + 3 && !viewModel.loading.value }
        val put = requests().single { it.startsWith("PUT") }
        assertTrue(put, put.contains("\"praise\"") && put.contains("\"emails\":true"))
        assertEquals(false, viewModel.loading.value)
    }

    @Test
    fun incognitoSwitchSendsTheAnonymousModeAndShowsTheServersAnswer() {
        routes["GET /api/v0/mates/me"] = """{"mate":{"id":"m1","privacy":{"event_mode":"PUBLIC"}}}"""
        routes["PUT /api/v0/mates"] = """{"mate":{"id":"m1","privacy":{"event_mode":"ANONYMOUS"}}}"""
        val activity = Robolectric.buildActivity(ManageIncognitoActivity::class.java).setup().get()
        val viewModel = activity.getViewModel<IncognitoBaseViewModel>()
        waitUntil { !viewModel.screenStateFlow.value.isLoading }
        assertEquals(IncognitoBaseViewModel.ScreenState(isIncognito = false, isLoading = false), viewModel.screenStateFlow.value)

        val before = requests()
        viewModel.onIncognitoStatusChanged(true)
        waitUntil { viewModel.screenStateFlow.value.isIncognito && !viewModel.screenStateFlow.value.isLoading }
        assertTrue(before.toString(), "GET /api/v0/mates/me " in before)
        assertEquals(listOf("PUT /api/v0/mates {\"event_mode\":\"ANONYMOUS\"}"), requests())
        assertEquals(IncognitoBaseViewModel.ScreenState(isIncognito = true, isLoading = false), viewModel.screenStateFlow.value)
    }

    @Test
    fun successScreenShowsTheGivenTextsAndClosesOnItsButton() {
        val intent = Intent(RuntimeEnvironment.getApplication(), SuccessActionActivity::class.java)
            .putExtra("TITLE_EXTRA", "Password changed").putExtra("DESCRIPTION_EXTRA", "All set")
        val controller = Robolectric.buildActivity(SuccessActionActivity::class.java, intent).setup()
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600))
        val activity = controller.get()
        assertTrue(StartApp.screenText(activity).containsAll(listOf("Password changed", "All set")))

        activity.findViewById<com.almetix.designsystem.interop.DSButtonView>(app.donations.ViewIds.a)!!.onClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aboutShowsTheAppVersion() {
        val activity = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val info = activity.packageManager.getPackageInfo(activity.packageName, 0)
        val version = activity.getString(R.string.about_version_format, info.versionName, info.longVersionCode.toString())
        assertTrue(StartApp.screenText(activity).toString(), version in StartApp.screenText(activity))
    }
}
